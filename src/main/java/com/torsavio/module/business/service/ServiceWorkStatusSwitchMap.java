package com.torsavio.module.business.service;

import com.bralevex.library.baselibrary.entity.UserEntity;

/**
 * Maps WorkStatus ordinals to case numbers for switches in this package.
 */
public final class ServiceWorkStatusSwitchMap {

    // Case index for each work status, used by switches over UserEntity.WorkStatus
    public static final int[] workStatusCase = new int[UserEntity.WorkStatus.values().length];

    static {
        // Only three statuses are mapped. The two UNKNOWN statuses stay 0 and reach the default
        // branch.
        workStatusCase[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 1;
        workStatusCase[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        workStatusCase[UserEntity.WorkStatus.ONLINE.ordinal()] = 3;
    }
}
