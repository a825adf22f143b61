package com.fenrano.api

import android.os.Bundle

/**
 * An entry of the personal centre: the route it opens (with [routerBundle] as extras), its title
 * and icon, and whether a red dot marks it. A banner entry has only its image.
 */
class MenuItem<T>(
    val routerPath: String,
    val title: String?,
    val icon: T,
    val showRedDot: Boolean = false,
    val routerBundle: Bundle? = null
) {
    constructor(routerPath: String, image: T, routerBundle: Bundle? = null) : this(routerPath, null, image, false, routerBundle)
}
