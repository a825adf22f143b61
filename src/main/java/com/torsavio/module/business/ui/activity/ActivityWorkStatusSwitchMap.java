package com.torsavio.module.business.ui.activity;

import com.bralevex.library.baselibrary.entity.UserEntity;

/**
 * Maps WorkStatus ordinals to case numbers for switches in this package.
 */
public final class ActivityWorkStatusSwitchMap {

    // Case index for each work status, used by switches over UserEntity.WorkStatus
    public static final int[] workStatusCase = new int[UserEntity.WorkStatus.values().length];

    static {
        // Only ONLINE and OFFLINE get cases. Every other status stays 0 and takes the default
        // branch.
        workStatusCase[UserEntity.WorkStatus.ONLINE.ordinal()] = 1;
        workStatusCase[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
    }
}
