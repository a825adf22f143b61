package com.dorrenor.demo.personmodule.view;

/**
 * Maps each WithdrawStatusView.STATUS ordinal to a small case number (unknow 1, error 2, successed
 * 3); any other constant keeps 0.
 */
public final class WithdrawStatusSwitchMap {
    /**
     * Sized from values() so that every ordinal has a slot; reordering or adding constants changes
     * only the ordinals, not the case numbers.
     */
    public static final int[] $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS = new int[WithdrawStatusView.STATUS.values().length];
    public static final int[] $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$;
    public static final int[] $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$$;

    static {
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS[WithdrawStatusView.STATUS.unknow.ordinal()] = 1;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS[WithdrawStatusView.STATUS.error.ordinal()] = 2;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS[WithdrawStatusView.STATUS.successed.ordinal()] = 3;
        // The three arrays hold identical contents and are filled in order during class
        // initialisation.
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$ = new int[WithdrawStatusView.STATUS.values().length];
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$[WithdrawStatusView.STATUS.unknow.ordinal()] = 1;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$[WithdrawStatusView.STATUS.error.ordinal()] = 2;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$[WithdrawStatusView.STATUS.successed.ordinal()] = 3;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$$ = new int[WithdrawStatusView.STATUS.values().length];
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$$[WithdrawStatusView.STATUS.unknow.ordinal()] = 1;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$$[WithdrawStatusView.STATUS.error.ordinal()] = 2;
        $SwitchMap$com$skio$demo$personmodule$view$WithdrawStatusView$STATUS$$[WithdrawStatusView.STATUS.successed.ordinal()] = 3;
    }
}
