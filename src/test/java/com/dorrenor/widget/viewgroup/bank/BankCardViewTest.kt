package com.dorrenor.widget.viewgroup.bank

import android.view.ContextThemeWrapper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dorrenor.widget.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BankCardViewTest {

    private val view = BankCardView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.common_dialog))

    @Test
    fun bindShowsTheBankOfTheCodeAndTheMaskedNumber() {
        // The empty name makes the code 0102 pick the bank. Only the given last digits follow the
        // mask.
        view.bind("", "0102", "6789")
        assertEquals("工商银行", view.findViewById<TextView>(R.id.tv_bank_name).text.toString())
        assertEquals("**** **** 6789", view.findViewById<TextView>(R.id.tv_card_num).text.toString())
        assertEquals("储蓄卡", view.findViewById<TextView>(R.id.tv_card_type).text.toString())
    }

    @Test
    fun aGivenNameWinsOverTheCode() {
        // A given name is shown even with an unknown code.
        view.bind("某银行", "9999", "1")
        assertEquals("某银行", view.findViewById<TextView>(R.id.tv_bank_name).text.toString())
    }
}
