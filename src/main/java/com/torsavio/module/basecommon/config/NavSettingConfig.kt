/*
 * Navigation preferences, defaulting to the INSIDE NavType with auto-open off.
 */
package com.torsavio.module.basecommon.config

class NavSettingConfig {
    var navType = NavType.INSIDE

    var isAutoOpenNavigation = false
}
