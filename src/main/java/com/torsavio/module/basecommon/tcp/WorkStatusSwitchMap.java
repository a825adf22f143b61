/*
 * Maps each UserEntity.WorkStatus ordinal to a case number, set once when the class loads; any
 * status not assigned below reads as 0.
 */
package com.torsavio.module.basecommon.tcp;

import com.bralevex.library.baselibrary.entity.UserEntity;

public final class WorkStatusSwitchMap {

    // Case index for each work status, used by switches over UserEntity.WorkStatus
    public static final int[] WORK_STATUS_CASES = new int[UserEntity.WorkStatus.values().length];

    static {
        // Ordinals are looked up at load time, so reordering the enum still leaves ONLINE at 1 and
        // OFFLINE at 2.
        WORK_STATUS_CASES[UserEntity.WorkStatus.ONLINE.ordinal()] = 1;
        WORK_STATUS_CASES[UserEntity.WorkStatus.OFFLINE.ordinal()] = 2;
        WORK_STATUS_CASES[UserEntity.WorkStatus.ON_SERVICE.ordinal()] = 3;
        WORK_STATUS_CASES[UserEntity.WorkStatus.UNKNOWN_PASSIVE.ordinal()] = 4;
        WORK_STATUS_CASES[UserEntity.WorkStatus.UNKNOWN_INITIATIVE.ordinal()] = 5;
    }
}
