package com.dorrenor.demo.personmodule

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dorrenor.demo.personmodule.fragments.BillListFragment
import com.dorrenor.demo.personmodule.presenter.BillListPresenter
import com.torsavio.module.basecommon.base.BaseKoinActivity
import com.torsavio.module.basecommon.response.wallet.BillConfig
import java.util.Calendar

/**
 * 流水: a month's bills (the month moved back and forth), filtered by the types of the bill
 * configuration ("all" first).
 */
@Route(path = "/person/walletlist")
class WalletListActivity : BaseKoinActivity() {

    /**
     * Starts at the current month; add carries across years, so January minus one is December of
     * the year before.
     */
    private val month: Calendar = Calendar.getInstance()
    /**
     * Null means all types.
     */
    private var types: Array<Int>? = null
    private lateinit var fragment: BillListFragment

    override fun getLayoutId(): Int = R.layout.activity_wallet_list

    override fun getBarTitle(): String = getString(R.string.str_bill_list)

    override fun initView() {
        // A fragment restored after recreation is reused; commitNow attaches a new one before
        // showMonth calls load.
        fragment = supportFragmentManager.findFragmentById(R.id.fl_bill_list) as? BillListFragment
            ?: BillListFragment().also { supportFragmentManager.beginTransaction().replace(R.id.fl_bill_list, it).commitNow() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // showMonth does not wait for the configuration, so the first load covers all types.
        BillListPresenter(lxApi).loadBillConfig(this, true)
        showMonth()
    }

    override fun registerListener() {
        findViewById<TextView>(R.id.tv_prev_month).setOnClickListener { month.add(Calendar.MONTH, -1); showMonth() }
        findViewById<TextView>(R.id.tv_next_month).setOnClickListener { month.add(Calendar.MONTH, 1); showMonth() }
        findViewById<RadioGroup>(R.id.rg_bill_types).setOnCheckedChangeListener { group, checkedId ->
            val type = group.findViewById<RadioButton>(checkedId)?.tag as Int?
            types = type?.let { arrayOf(it) }
            showMonth()
        }
    }

    private fun showMonth() {
        // Calendar.MONTH counts from 0; +1 gives 1..12.
        findViewById<TextView>(R.id.tv_month).text = getString(R.string.str_bill_month, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)
        fragment.load(month.get(Calendar.MONTH) + 1, types, month.time)
    }

    fun showBillConfig(config: BillConfig) {
        val group = findViewById<RadioGroup>(R.id.rg_bill_types)
        // Rebuilt from scratch each time the configuration arrives.
        group.removeAllViews()
        // The generated ids let the RadioGroup tell the buttons apart.
        group.addView(RadioButton(this).apply { text = getString(R.string.str_bill_all); id = android.view.View.generateViewId() })
        config.types?.forEach { type ->
            group.addView(RadioButton(this).apply { text = type.name; tag = type.type; id = android.view.View.generateViewId() })
        }
    }
}
