/*
 * Groups route paths and extra-key names by feature, as compile-time constants in companion
 * objects of interfaces, so callers reach them as RouterConstant.LOGIN.PATH_LOGIN. Each group
 * pairs a feature's page paths with the keys for values passed to those pages. Paths have two
 * segments, and the first one names the feature.
 */
package com.bralevex.library.baselibrary.constants

object RouterConstant {
    /**
     * Kotlin allows const val only in objects or at top level, so each interface wraps its
     * constants in a companion object and serves only as a name.
     */
    interface PATH {
        companion object {
            const val HOME = "/app/home"

            const val SPLASH = "/app/splash"

            const val WEBVIEW = "/app/webview"

            /**
             * 安全协议
             */
            const val PATH_SECURE_PROTOCOL = "/app/secure_protocol"
            /**
             * This extra key sits in the PATH group next to its page rather than in a group of its
             * own.
             */
            const val EXTRA_SECURE_PROTOCOL = "EXTRA_SECURE_PROTOCOL"
        }
    }

    interface WEBVIEW {
        companion object {

            const val INTERFACE_NAME = "interface_name"

        }
    }


    interface REPORT {
        companion object {

            /** 页面地址.  */
            const val PATH_LIST = "/report/list"
            /**
             * REPORT and ORDER both declare PATH_LIST and PATH_DETAIL with different strings, so
             * the group name must always be written to pick the right one.
             */
            const val PATH_DETAIL = "/report/detail"
            const val PATH_EDIT = "/report/edit"

            /** 参数.  */
            const val EXTRA_REPORT_DATA = "EXTRA_REPORT_DATA"
            /**
             * Report data and order data travel as two separate extras.
             */
            const val EXTRA_ORDER_DATA = "EXTRA_ORDER_DATA"
        }
    }

    interface QUERY {
        companion object {
            /**
             * Query keys carry an r_ prefix, except EXTRA_DRAWER_CLOSE.
             */
            const val PAGE_FROM_TYPE = "r_page_from_type"
            const val URL = "r_url"
            const val TITLE = "r_title"

            /**
             * The string is DRAWER_CLOSE, without the EXTRA_ prefix that the constant name
             * carries.
             */
            const val EXTRA_DRAWER_CLOSE = "DRAWER_CLOSE"
        }
    }

    /**
     * 登录注册
     */
    interface LOGIN {
        companion object {
            /** 页面地址.  */
            const val PATH_LOGIN = "/login/code"
            const val PATH_INPUT_MOBILE = "/login/mobile"
            const val PATH_PERMISSION = "/login/permission"
            const val PATH_REGISTER = "/login/register"
            /**
             * PATH_LOGIN above resolves to /login/code, not to a path named after login.
             */
            const val PATH_UPDATE_MOBILE = "/login/updateMobile"


            //存储手机号的key值
            const val EXTRA_MOBILE = "mobile"
            /**
             * EXTRA_MOBILE is the lowercase word mobile, while these flags use upper-case strings
             * equal to their names.
             */
            const val EXTRA_IS_UPDATE_MOBILE = "IS_UPDATE_MOBILE"
            const val EXTRA_ACTIVITY_SHOWED = "ACTIVITY_SHOWED"
        }
    }

    /**
     *订单详情
     */
    interface ORDER {
        companion object {

            /** 页面地址.  */
            const val PATH_LIST = "/order/list"
            const val PATH_DETAIL = "/order/detail"
            const val PATH_OPERATION = "/order/operation"


            /** 参数.  */
            const val ORDER_NO_EXTRA = "ORDER_NO_EXTRA"
            const val FROM_ACTIVITY = "FROM_ACTIVITY"
            const val ACTIVITY_ID = "ACTIVITY_ID"
            /**
             * The source-page codes that follow are the ints 0 and 1, so a new source needs its
             * own distinct number.
             */
            const val START_DATE = "START_DATE"

            /** 默认从哪个页面打开的订单详情页.  */
            const val FROM_DEFAULT_PAGE = 0

            /** 从选择预约日期页跳到订单详情页.  */
            const val FROM_THE_OPTION_REPORT_ORDER_PAGE = 1
        }
    }


    /**
     *个人中心
     */
    interface PERSON {
        companion object {
            /** 页面地址.  */
            const val PATH_CENTER = "/person/center"
            /**
             * Person paths mix camelCase, lowercase and snake_case segments, so each string must
             * be copied exactly.
             */
            const val PATH_SETTING = "/person/setting"
            const val PATH_ACCOUNT = "/person/account"
            const val PATH_BIND_ALIPAY = "/person/bindAlipay"
            const val PATH_SELF_TEST = "/person/selftest"
            const val PATH_ABOUT_US = "/person/aboutus"
            const val PATH_WALLET_HOME = "/person/wallethome"
            const val PATH_WALLET_LIST = "/person/walletlist"
            const val PATH_WALLET_DETAIL = "/person/walletdetail"
            const val PATH_WITHDRAW_DETAIL = "/person/withdrawdetail"
            const val PATH_MODE_SETTING = "/person/mode_setting"
            const val PATH_USER = "/person/user"

            const val EXTRA_IS_INCOME = "is_income"
            /** 参数.  */
            const val EXTRA_SHOW_BUTTON = "show_button"
            /**
             * withdrawNo is camelCase, while the keys above it are snake_case.
             */
            const val EXTRA_WITHDRAW_NO = "withdrawNo"

            const val EXTRA_ID = "ID"
        }
    }

    /**
     *新冠
     */
    interface COVID {
        companion object {
            /** 页面地址.  */

            const val PATH_EDIT = "/covid/edit"
            const val PATH_RESULT = "/covid/result"
            const val PATH_DETAIL = "/covid/detail"
            /**
             * Commitment has both this route and the extra key PROMPT_COMMITMENT, two different
             * strings for different uses.
             */
            const val PATH_COMMITMENT = "/covid/commitment"


            /** 参数.  */
            /** 是否重新上传  */
            const val EXTRA_AGAIN = "EXTRA_AGAIN"

            /** 数据 */
            const val EXTRA_DATA = "EXTRA_DATA"

            /** 品牌名称 */
            const val EXTRA_BRAND_NAME = "EXTRA_BRAND_NAME"

            /** 检测类型 */
            const val EXTRA_REPORT_TYPE = "EXTRA_REPORT_TYPE"

            /** 承诺书 */
            const val PROMPT_COMMITMENT = "PROMPT_COMMITMENT"

        }
    }

    /**
     *申诉
     */
    interface APPEAL{
        companion object{
            /**  页面地址 **/
            const val SELECT_APPEAL_ORDER_LIST = "/appeal/select"//选择申诉订单
            const val APPEAL_ORDER_LIST = "/appeal/order"//申诉订单列表
            const val APPEAL_EDIT_DETAIL = "/appeal/edit"//订单申诉编辑页
            const val APPEAL_DETAIL = "/appeal/detail"//申诉详情
            const val SELECT_APPEAL_CAUSE = "/appeal/cause"//选择申诉原因

            /** 参数 **/
            const val PARAMS_ORDER_LIST = "PARAMS_ORDER_LIST"//提交申诉订单列表
            const val PARAMS_ID = "PARAMS_ID"//订单申诉id
            /**
             * Only the order list key and the id key carry the PARAMS_ prefix.
             */
            const val ORDER_WITHDRAWN_MEMO = "ORDER_WITHDRAWN_MEMO"//撤回申诉原因
            const val REFRESH = "REFRESH"//是否刷新
        }
    }
}
