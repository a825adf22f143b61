/*
 * Holds server and storage endpoints as mutable fields. They stay empty strings and port 0 until
 * something assigns them. It also lists the environments that can be selected.
 */
package com.bralevex.library.baselibrary.config

object EnvConfigManager {

    var baseUrl: String = ""
    var webUrl: String = ""
    var tcpHost: String = ""
    var tcpPort: Int = 0

    var fileUrl: String = ""
    var integralUrl: String = ""
    var ossBucketName: String = ""
    var ossEndpoint: String = ""

    /**
     * The values are explicit and skip 5, so code must map with value and never with ordinal.
     */
    enum class ENV(val value: Int){
        MOCK(0),//appium测试地址

        DEV(1),//开发地址
        DEBUG(2),//debug地址
        TEST1(3),//测试1地址
        TEST2(4),//测试2地址

        PRE_PROXY(6),//预发前缀地址
        PRO_PROXY(7),//正式前缀地址

        PRE(8),//预发地址
        PRO(9);//正式地址

    }
}
