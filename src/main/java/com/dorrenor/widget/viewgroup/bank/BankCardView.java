/*
 * Compound card view that inflates its layout into itself; bind then fills the logo, background,
 * bank name and masked card number from BankResources lookups.
 */
package com.dorrenor.widget.viewgroup.bank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrenor.widget.R;

public class BankCardView extends RelativeLayout {
    private RelativeLayout cardBackground;
    private ImageView bankLogo;
    private TextView bankName;
    private TextView cardType;
    private TextView cardNumber;

    public BankCardView(Context context) {
        super(context);
        initViews(context);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both constructors inflate here, so the child views exist before bind is called.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bank_card_view, this);

        cardBackground = findViewById(R.id.card_bg);
        bankLogo = findViewById(R.id.iv_bank_logo);
        bankName = findViewById(R.id.tv_bank_name);
        cardType = findViewById(R.id.tv_card_type);
        cardNumber = findViewById(R.id.tv_card_num);
    }

    public void bind(String bankName, String bankCode, String cardNumber) {
        // bankCode must be non-null because getBackgroundRes switches on it, and getBackgroundRes
        // takes name then code while the other two lookups take code then name.
        cardBackground.setBackgroundResource(BankResources.getBackgroundRes(bankName, bankCode));
        bankLogo.setImageResource(BankResources.getLogoRes(bankCode, bankName));
        this.bankName.setText(BankResources.getBankName(bankCode, bankName));
        // The argument is appended as given: "1234" shows as "**** **** 1234".
        this.cardNumber.setText("**** **** " + cardNumber);

        // The card type label is fixed and does not depend on any argument.
        cardType.setText("储蓄卡");
    }
}
