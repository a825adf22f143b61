/*
 * Groups the app's fixed preference keys, broadcast action strings, mode numbers, codes, package
 * names and status values into nested interfaces, each keeping its values in a companion object.
 * Kotlin callers reach them as AppConstants.Group.NAME, and nothing here holds state or needs
 * setup.
 */
package com.fenrano.api

object AppConstants {

    interface NaviTagConstants {
        companion object {
            const val NAVI_TAG = "NAVI_TAG"
        }
    }

    interface PreferenceKeys {
        /**
         * The const values here compile to static fields that Java can read directly, so the
         * companion's name matters to Java callers only for the two non-const properties below.
         */
        companion object PreferenceKeysHolder {
            const val ENV = "env"
            const val USER = "user"
            const val NEW_MESSAGE = "new_message"
            const val BILL_CONFIG = "bill_config"
            const val COMMON_CONFIG = "common_config"
            const val P_S = "p_s"
            const val N_S = "n_s"
            const val B_A = "b_a"
            const val B_B = "b_b"
            const val PROMPT_HEALTH_REPORT = "PROMPT_HEALTH_REPORT"
            const val PROMPT_HEALTH_COMMITMENT = "PROMPT_HEALTH_COMMITMENT"
            const val WINDOW_X = "WINDOW_X"
            const val WINDOW_Y = "WINDOW_Y"
            const val WINDOW_TIP_DATE = "WINDOW_TIP_DATE"
            const val NAV_SETTING_CONFIG = "nav_setting_config"

            /**
             * These are plain vals, not const, so they cannot be used where a compile-time
             * constant is required, such as annotation arguments.
             */
            val location: String = "location"
            val homeAddress: String = "homeAddress"
        }
    }

    interface ActionConstants {
        companion object ActionConstantsHolder {
            const val GPS_SIGNAL_CHANGED_ACTION = "cn.skio.ldcx.driver.action.gps_signal_changed"
            const val MEDIA_VOLUME_CHANGED_ACTION = "cn.skio.ldcx.driver.action.media_volume_changed"
            /**
             * Unlike the two custom actions above, this is the platform's own volume-change
             * broadcast string.
             */
            const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"
        }
    }

    interface ModeConstants {
        companion object ModeConstantsHolder {
            const val GPS = "gps"
            const val VOLUME = "volume"
            const val MODE_1 = 1
            const val MODE_2 = 2
            const val MODE_3 = 3
            const val MODE_4 = 4
            const val MODE_5 = 5
            const val MODE_6 = 6
            const val MODE_7 = 7
        }
    }

    interface CodeConstants {
        companion object {
            const val CODE_1101 = 1101
            const val CODE_1102 = 1102
            const val CODE_1103 = 1103
            const val CODE_1104 = 1104
        }
    }

    interface MapPackageNames {
        companion object MapPackageNamesHolder {
            /**
             * These must match the installed apps' package names exactly.
             */
            const val BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap"
            const val AUTONAVI_MAP_PACKAGE = "com.autonavi.minimap"
        }
    }

    interface StatusConstants {
        companion object {
            const val STATUS_0 = 0
            const val STATUS_1 = 1
            const val STATUS_2 = 2
        }
    }
}
