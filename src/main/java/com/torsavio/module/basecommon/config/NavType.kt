/*
 * Navigation providers; value holds a mutable Chinese display label.
 */
package com.torsavio.module.basecommon.config

enum class NavType(var value: String) {
    INSIDE("内置导航"),
    BAIDU("百度地图"),
    GAODE("高德地图")
}
