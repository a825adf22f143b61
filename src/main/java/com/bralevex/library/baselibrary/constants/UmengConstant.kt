/*
 * Holds a single key, api, reachable as UmengConstant.api through the interface's companion
 * object.
 */
package com.bralevex.library.baselibrary.constants

interface UmengConstant {
    companion object {
        const val api = "api"
    }
}
