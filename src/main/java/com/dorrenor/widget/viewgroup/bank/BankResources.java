/*
 * Maps a bank code string to a background drawable, a logo drawable and a fallback display name
 * through three parallel switches over the same thirteen code constants. Each lookup starts from a
 * default and overwrites it only on a matching code, so unknown codes keep the default;
 * BankCardView calls all three in bind. Switching on a String throws NullPointerException for a
 * null code, except in getBankName when a non-empty name returns first.
 */
package com.dorrenor.widget.viewgroup.bank;

import android.text.TextUtils;

import com.dorrenor.widget.R;

public class BankResources {
    // 银行代码常量
    private static final String CODE_ICBC = "0102";     // 工商银行
    private static final String CODE_ABC = "0103";      // 农业银行
    private static final String CODE_BOC = "0104";      // 中国银行
    private static final String CODE_CCB = "0105";      // 建设银行
    private static final String CODE_PSBC = "0100";     // 邮政储蓄
    private static final String CODE_CITIC = "0302";    // 中信银行
    private static final String CODE_PINGAN = "0307";   // 平安银行
    private static final String CODE_CMB = "0308";      // 招商银行
    private static final String CODE_BOCOM = "0301";    // 交通银行
    private static final String CODE_SPDB = "0310";     // 浦发银行
    private static final String CODE_CZB = "0316";      // 浙商银行
    private static final String CODE_NBCB = "0408";     // 宁波银行
    private static final String CODE_NJCB = "0424";     // 南京银行

    /**
     * Only bankCode selects the drawable, and it must match a constant exactly, so "102" or "0102
     * " keep def_bg.
     */
    public static int getBackgroundRes(String bankName, String bankCode) {
        int bankBgResId = R.drawable.def_bg;

        // "0105" hits CODE_CCB and returns js_bg; "9999" matches no case and returns def_bg.
        switch (bankCode) {
            case CODE_ICBC:
                bankBgResId = R.drawable.gs_bg;
                break;
            case CODE_ABC:
                bankBgResId = R.drawable.ny_bg;
                break;
            case CODE_BOC:
                bankBgResId = R.drawable.zg_bg;
                break;
            case CODE_CCB:
                bankBgResId = R.drawable.js_bg;
                break;
            case CODE_BOCOM:
                bankBgResId = R.drawable.jt_bg;
                break;
            case CODE_CMB:
                bankBgResId = R.drawable.zx_bg;
                break;
            case CODE_CITIC:
                bankBgResId = R.drawable.zx_bg;
                break;
            case CODE_SPDB:
                bankBgResId = R.drawable.pf_bg;
                break;
            case CODE_CZB:
                bankBgResId = R.drawable.zheshang_bg;
                break;
            case CODE_PSBC:
                bankBgResId = R.drawable.yc_bg;
                break;
            case CODE_PINGAN:
                bankBgResId = R.drawable.pa_bg;
                break;
            case CODE_NJCB:
                bankBgResId = R.drawable.nj_bg;
                break;
            case CODE_NBCB:
                bankBgResId = R.drawable.nb_bg;
                break;
        }

        return bankBgResId;
    }

    public static int getLogoRes(String bankCode, String bankName) {
        // Unknown codes fall back to jt, the same drawable the CODE_BOCOM case selects, so an
        // unknown bank and that code show the same logo.
        int bankLogoResId = R.drawable.jt;

        // Here the argument order is code then name, the reverse of getBackgroundRes, and only
        // bankCode drives the choice.
        switch (bankCode) {
            case CODE_ICBC:
                bankLogoResId = R.drawable.gs;
                break;
            case CODE_ABC:
                bankLogoResId = R.drawable.ny;
                break;
            case CODE_BOC:
                bankLogoResId = R.drawable.zg;
                break;
            case CODE_CCB:
                bankLogoResId = R.drawable.js;
                break;
            case CODE_BOCOM:
                bankLogoResId = R.drawable.jt;
                break;
            case CODE_CMB:
                bankLogoResId = R.drawable.zs;
                break;
            case CODE_CITIC:
                bankLogoResId = R.drawable.zx;
                break;
            case CODE_SPDB:
                bankLogoResId = R.drawable.pf;
                break;
            case CODE_CZB:
                bankLogoResId = R.drawable.zheshang;
                break;
            case CODE_PSBC:
                bankLogoResId = R.drawable.yc;
                break;
            case CODE_PINGAN:
                bankLogoResId = R.drawable.pa;
                break;
            case CODE_NJCB:
                bankLogoResId = R.drawable.nj;
                break;
            case CODE_NBCB:
                bankLogoResId = R.drawable.nb;
                break;
        }

        return bankLogoResId;
    }

    public static String getBankName(String bankCode, String bankName) {
        // Unknown codes with an empty name give an empty string, which BankCardView shows as blank
        // text.
        String defBankName = "";

        // A non-empty caller-supplied name wins, so the table only supplies a name when bankName
        // is null or empty; this early return also lets a null bankCode through when a name is
        // given.
        if (!TextUtils.isEmpty(bankName)) return bankName;

        // With bankName "" and code "0308" the result is the name in the CODE_CMB case, while
        // bankName "X" with the same code returns "X".
        switch (bankCode) {
            case CODE_ICBC:
                defBankName = "工商银行";
                break;
            case CODE_ABC:
                defBankName = "农业银行";
                break;
            case CODE_BOC:
                defBankName = "中国银行";
                break;
            case CODE_CCB:
                defBankName = "建设银行";
                break;
            case CODE_BOCOM:
                defBankName = "交通银行";
                break;
            case CODE_CMB:
                defBankName = "招商银行";
                break;
            case CODE_CITIC:
                defBankName = "中信银行";
                break;
            case CODE_SPDB:
                defBankName = "浦发银行";
                break;
            case CODE_CZB:
                defBankName = "浙商银行";
                break;
            case CODE_PSBC:
                defBankName = "邮政储蓄银行";
                break;
            case CODE_PINGAN:
                defBankName = "平安银行";
                break;
            case CODE_NJCB:
                defBankName = "南京银行";
                break;
            case CODE_NBCB:
                defBankName = "宁波银行";
                break;
        }

        return defBankName;
    }
}
