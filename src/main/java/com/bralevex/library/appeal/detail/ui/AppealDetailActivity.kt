/*
 * Shows one appeal's detail, opened by route with an id, the list item it came from and a refresh
 * flag. After ARouter fills those fields, initData asks the presenter to load the detail. The
 * presenter calls showMvpLoading, then setAppealDetail and dismissMvpLoading, which map onto the
 * base activity's loading dialog. setAppealDetail fills the text fields, shows or hides the
 * order-number and photo sections, and may post the list item on EventBus.
 */
package com.bralevex.library.appeal.detail.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.toDateText
import com.fenrano.api.toTimeText
import com.bralevex.arch.mvp.CreatePresenter
import com.bralevex.library.appeal.R
import com.bralevex.library.appeal.detail.presenter.AppealDetailContract
import com.bralevex.library.appeal.detail.presenter.AppealDetailPresenter
import com.bralevex.library.appeal.edit.adapter.AppealOrderNoAdapter
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.view.AppealInfoView
import com.bralevex.library.baselibrary.base.mvp.MvpBaseBarActivity
import com.bralevex.library.baselibrary.viewgroup.gallerycamera.GalleryCameraView
import org.greenrobot.eventbus.EventBus

@Route(path = "/appeal/detail")
@CreatePresenter(presenter = AppealDetailPresenter::class)
class AppealDetailActivity : MvpBaseBarActivity<AppealDetailContract.View, AppealDetailPresenter>(), AppealDetailContract.View {
    /**
     * Defaults to -1 when the route carries no id; because the field is non-null, that value still
     * reaches the presenter's query.
     */
    @JvmField
    @Autowired(name = "PARAMS_ID")
    var mPunishId: Long = -1L

    /**
     * The list item the appeal came from; here it is only forwarded on EventBus, never shown.
     */
    @JvmField
    @Autowired(name = "POSITION_DATA")
    var mPunishDetail: PunishDetail? = null

    /**
     * When true, the list item is posted on EventBus once a non-null detail arrives.
     */
    @JvmField
    @Autowired(name = "REFRESH")
    var mRefresh = false

    override fun initView() {

    }

    override fun getBarTitle(): String {
        return "申诉详情"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_appeal_detail_layout
    }

    override fun getNavigationIcon(): Int {
        return R.drawable.ic_white_back
    }

    override fun getNavigationListener(): (() -> Unit)? {
        return { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the route fields already hold their values when
        // the base setup runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun registerListener() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Starts the only request in this screen; nothing here triggers a reload.
        presenter?.getAppealDetail(mPunishId, mPunishDetail)

    }

    override fun dismissMvpLoading() {
        dismissLoading()
    }

    override fun showMvpLoading() {
        showLoadingDialog()
    }

    @SuppressLint("SetTextI18n")
    override fun setAppealDetail(detail: PunishDetail?, punishDetail: PunishDetail?) {
        // A null response leaves every view untouched, so no section is hidden and nothing is
        // posted.
        detail?.let { detail ->
            (findViewById<AppealInfoView>(R.id.punish_detail)).setNewData(detail, true)

            (findViewById<ImageView>(R.id.audit_status)).apply {
                setImageResource(detail.iconRes)
            }

            (findViewById<TextView>(R.id.audit_status_hint)).apply {
                text = detail.appealStateShow
            }

            (findViewById<TextView>(R.id.audit_content)).apply {
                text = detail.auditContent
            }

            // The order section is visible only for a non-empty list; null and empty both hide it,
            // so its visibility is set on every path.
            detail.appealOrderNoList?.let {
                if (it.isNotEmpty()) {
                    //订单
                    val adapter = AppealOrderNoAdapter(true, textColor = R.color.black_222222)
                    (findViewById<LinearLayout>(R.id.detail_order_list_root)).apply {
                        visibility = View.VISIBLE

                        (this@AppealDetailActivity.findViewById<RecyclerView>(R.id.appeal_order_list)).apply {
                            // Each call builds a fresh adapter and attaches it, so rows from an
                            // earlier response are not kept.
                            layoutManager = LinearLayoutManager(this@AppealDetailActivity)
                            this.adapter = adapter

                            adapter.setNewData(detail.appealOrderNoList ?: arrayListOf())
                        }
                    }
                } else {
                    (findViewById<LinearLayout>(R.id.detail_order_list_root)).apply {
                        visibility = View.GONE

                    }
                }
            } ?: kotlin.run {
                (findViewById<LinearLayout>(R.id.detail_order_list_root)).apply {
                    visibility = View.GONE

                }
            }

            (findViewById<TextView>(R.id.appeal_cause)).apply {
                text = detail.appealTypeName
            }

            (findViewById<TextView>(R.id.appeal_date)).apply {
                // With no appeal date the field stays empty.
                text = detail.appealDate?.let { "${it.toDateText()} ${it.toTimeText()}" }
            }

            (findViewById<TextView>(R.id.appeal_content)).apply {
                text = detail.appealContent
            }

            (findViewById<GalleryCameraView>(R.id.upload_image)).apply {
                // The gallery is configured on every response, before the photo check below, so it
                // is set up even when the photo section ends up hidden.
                init("upload_image", "PREVIEW_IMAGE", false, 6)
            }

            // Photos follow the same rule as orders: only a non-empty list shows the section and
            // loads the images into the gallery.
            detail.appealPhotoList?.let { photos ->
                if (photos.isNotEmpty()) {
                    //申诉照片
                    (findViewById<LinearLayout>(R.id.photo_list_root)).apply {
                        visibility = View.VISIBLE


                        (this@AppealDetailActivity.findViewById<GalleryCameraView>(R.id.upload_image)).apply {
                            setNewData(detail.appealPhotoList)
                        }
                    }
                } else {
                    (findViewById<LinearLayout>(R.id.photo_list_root)).apply {
                        visibility = View.GONE
                    }
                }
            } ?: kotlin.run {
                (findViewById<LinearLayout>(R.id.photo_list_root)).apply {
                    visibility = View.GONE
                }
            }

            // Posts the item passed in from the list, not the fetched detail, when the route asked
            // for a refresh or the fetched appealState is -1. A null item posts nothing.
            if (mRefresh || detail.appealState == -1) {
                punishDetail?.let {  item->
                    EventBus.getDefault().post(item)
                }
            }


        }

    }


}
