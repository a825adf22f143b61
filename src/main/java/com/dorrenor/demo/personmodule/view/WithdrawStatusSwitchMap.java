/*
 * Maps each WithdrawStatusView.STATUS constant's ordinal to a case number from 1 to 3, filled once
 * in the static initializer; any constant not set here keeps 0.
 */
package com.dorrenor.demo.personmodule.view;

public final class WithdrawStatusSwitchMap {
    public static final int[] STATUS_CASES = new int[WithdrawStatusView.STATUS.values().length];

    static {
        STATUS_CASES[WithdrawStatusView.STATUS.unknow.ordinal()] = 1;
        STATUS_CASES[WithdrawStatusView.STATUS.error.ordinal()] = 2;
        STATUS_CASES[WithdrawStatusView.STATUS.successed.ordinal()] = 3;
    }
}
