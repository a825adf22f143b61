/*
 * Serves as the native side of a JavaScript bridge for a web view. Page script calls these methods
 * to run a native action: routing, closing, dialing, location, sharing, saving or picking images,
 * or reporting expired authorization. Where a callback function name is passed, the method replies
 * through webView.sendResponse with a WebViewResponse holding success, data and msg. For location,
 * sharing, saving and image capture, the reply is sent from inside the library callback, so it can
 * arrive after the method has returned. All methods work on the activity, webView and bridgeName
 * held by BaseWebJsBridge.
 */
package com.torsavio.module.business.webview.bridge

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.Postcard
import com.fenrano.api.ViewClickBinder
import com.fenrano.api.SessionManager
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrano.api.CommonHelper
import com.fenrano.api.Base64BitmapUtil
import com.fenrano.api.UrlBuilder
import com.torsavio.module.basecommon.event.AuthStatusEvent
import com.torsavio.module.business.R
import com.torsavio.module.business.webview.WebViewActivity
import com.torsavio.module.business.webview.dto.AppInfoDTO
import com.torsavio.module.business.webview.dto.BridgeNavigationNativeParams
import com.torsavio.module.business.webview.dto.ConfigDTO
import com.bralevex.library.baselibrary.cache.BuildInfoCacheModel
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.location.amap.LocationManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.share.api.VenusShare
import com.bralevex.library.share.api.VenusShareChannel
import com.bralevex.library.share.api.VenusShareEntity
import com.bralevex.library.takephoto.TakePhotoHelper
import com.bralevex.library.takephoto.TakePhotoUtil
import com.bralevex.library.util.base.ColorUtil
import com.bralevex.library.util.device.DeviceUtil
import com.bralevex.library.util.file.FileManager
import com.bralevex.library.util.image.ImageUtil
import com.bralevex.library.util.json.MoshiFactory
import com.bralevex.library.webview.bridge.BaseWebJsBridge
import com.bralevex.library.webview.response.WebViewResponse
import com.bralevex.library.webview.view.VenusWebView
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.HashMap

/**
 * Kept from shrinking because its methods are reached by name from page script rather than from
 * Kotlin call sites.
 */
@Keep
open class WebJsBridge(activity: Activity, webView: VenusWebView, bridgeName: String) :
        BaseWebJsBridge(activity, webView, bridgeName), BridgeInterface {

    override fun callHandler(name: String, params: String) {
        // Passes WebJsBridge::class.java explicitly, not the runtime class of a subclass, to the
        // base dispatcher.
        exeCallHandler(name, params, WebJsBridge::class.java)
    }

    override fun callHandler(name: String, params: String?, call: String?) {
        // Same dispatch as the two-argument form, also forwarding the optional call string and
        // again fixing the class to WebJsBridge.
        exeCallHandler(name, params, call, WebJsBridge::class.java)
    }

    /**
     * Parses params as JSON into BridgeNavigationNativeParams and routes to its url. Malformed
     * JSON can throw IOException from the adapter; a null parse result leaves postcard null, so
     * nothing navigates.
     */
    @Throws(IOException::class)
    override fun nativePush(params: String) {
        var postcard: Postcard? = null
        val adapter = MoshiFactory.build().adapter(BridgeNavigationNativeParams::class.java)
        val navigationParams = adapter.fromJson(params)
        if (navigationParams != null) {
            postcard = ARouter.getInstance().build(navigationParams.url)
            // Only the "/order/list" route gets extras (a title string and r_page_from_type 1);
            // any other url navigates with none.
            when (navigationParams.url) {
                "/order/list" -> {
                    postcard
                            ?.withString("r_title", "请选择要报备的行程")
                            ?.withInt("r_page_from_type", 1)
                }
            }
        }

        if (postcard != null) {
            postcard.navigation()
        }
    }

    override fun nativeCloseWebView(forceRefresh: Boolean) {
        // RESULT_OK is set before finish so the launching screen sees a success result; with false
        // the result stays at its default.
        if (forceRefresh) {
            activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
    }

    override fun nativeDial(phoneNumber: String) {
        ViewClickBinder.dial(activity, phoneNumber)
    }

    /**
     * Builds the whole AppInfoDTO synchronously from config, device and the current session's uid
     * and token, and always replies success.
     */
    override fun nativeAppInfo(callbackFunction: String) {
        val response = WebViewResponse<AppInfoDTO>()
        response.success = true
        val app = AppInfoDTO()
        app.appId = ParamConfig.appId
        app.brandNo = ParamConfig.brandNo
        app.appName = activity.getString(R.string.app_name)
        app.appBuild = DeviceUtil.getVersionCode(activity)
        app.appVersion = DeviceUtil.getVersionName(activity)
        app.phoneType = ParamConfig.phoneType
        app.deviceId = DeviceUtil.getDeviceId(activity)
        app.phoneRelease = android.os.Build.VERSION.RELEASE
        app.phoneBrand = android.os.Build.BRAND
        app.phoneModel = android.os.Build.MODEL
        app.uid = SessionManager.instance.user.uid
        app.token = SessionManager.instance.user.token
        response.data = app
        response.msg = "success"
        webView.sendResponse(callbackFunction, response)
    }

    override fun nativeConfig(callbackFunction: String) {
        val response = WebViewResponse<ConfigDTO>()
        response.success = true
        val config = ConfigDTO()
        // The colorPrimary resource is resolved to an int and turned into a hex string, the form
        // the page receives.
        config.primaryColor = ColorUtil.color2HexColor(
                ContextCompat.getColor(activity, R.color.colorPrimary)
        )
        response.data = config
        response.msg = "success"
        webView.sendResponse(callbackFunction, response)
    }

    override fun nativeLocation(callbackFunction: String) {
        // Mock locations are disabled before a single one-off request; the reply comes only when
        // the listener fires.
        LocationManager.getInstance()
                .mockEnable(false)
                .requestLocationOnce(activity) {
                    // The leading Int argument is ignored and the reply is marked success even
                    // when location is null, so the page must check data itself.
                    onLocationChanged { _: Int, location: VenusLocation? ->
                        val response = WebViewResponse<Any?>()
                        response.success = true
                        response.data = location
                        response.msg = "success"
                        webView.sendResponse(callbackFunction, response)
                    }
                }
    }

    override fun nativeContactCustomerService() {
        CommonHelper.contactCustomerService(activity)
    }

    override fun nativeOpenWebView(url: String, callbackFunction: String) {
        // The new web view is launched and success is reported at once with empty data, without
        // waiting for that page to load or close.
        WebViewActivity.Launcher.openUrl(activity, url)
        val response = WebViewResponse<String>()
        response.success = true
        response.data = ""
        response.msg = "success"
        webView.sendResponse(callbackFunction, response)
    }

    @JavascriptInterface
    override fun nativeShareUrlByWechat(scene: Int, title: String, description: String, thumbBase64: String, url: String, callbackFunction: String) {
        // Scene values 0, 1 and 2 map to session, timeline and favorite; any other value yields
        // null.
        val shareChannel: VenusShareChannel? = when (scene) {
            0 -> VenusShareChannel.WX_SESSION
            1 -> VenusShareChannel.WX_TIMELINE
            2 -> VenusShareChannel.WX_FAVORITE
            else -> {
                null
            }
        }
        // An unknown scene replies with failure and returns before any share entity is built.
        if (shareChannel == null) {
            val response = WebViewResponse<Any>()
            response.success = false
            response.data = ""
            response.msg = "未知渠道"
            webView.sendResponse(callbackFunction, response)
            return
        }
        val shareEntity = VenusShareEntity()
        shareEntity.appId = BuildInfoCacheModel.getInstance().getBuildInfo("WX_APP_ID")
        shareEntity.channel = shareChannel
        shareEntity.title = title
        shareEntity.description = description

        var shareUrl = url
        // Points mall links carry the app source and brand as query parameters
        if (this.bridgeName == "pointsMallBridge") {
            // Removes every dot and then every "com": "com.demo.app" becomes "comdemoapp" and then
            // "demoapp".
            val appName = activity.application.packageName.replace(".", "").replace("com", "")
            val urlParams: MutableMap<String, String?> = HashMap()
            urlParams["lx_s"] = appName
            urlParams["lx_b"] = ParamConfig.brandNo
            val uri = UrlBuilder(url, urlParams)
            shareUrl = UrlBuilder.build(uri)
        }
        shareEntity.url = shareUrl
        // If the page's base64 thumbnail cannot be decoded, the round launcher icon is used
        // instead.
        var bmpThumb = Base64BitmapUtil.instance.base64ToBitmap(activity, thumbBase64)
        if (bmpThumb == null) {
            bmpThumb = ImageUtil.getBitmap(activity, R.mipmap.ic_launcher_round)
        }
        // The thumbnail is compressed with a 32000L limit only when some bitmap was obtained;
        // otherwise thumbData stays unset.
        if (bmpThumb != null) {
            shareEntity.thumbData = ImageUtil.getBitmapAfterCompress(bmpThumb, 32000L)
        }
        // The reply depends on the share outcome: success sends empty data, and failure forwards
        // the library's msg while ignoring code.
        VenusShare.share(activity, shareEntity) {
            success {
                val response = WebViewResponse<Any?>()
                response.success = true
                response.data = ""
                response.msg = "success"
                webView.sendResponse(callbackFunction, response)
            }
            fail { code: Int, msg: String? ->
                val response = WebViewResponse<Any?>()
                response.success = false
                response.data = ""
                response.msg = msg
                webView.sendResponse(callbackFunction, response)
            }
        }
    }

    override fun nativeSaveToGallery(base64: String, callbackFunction: String) {
        // The base64 string is decoded first; a decode failure skips saving and replies failure
        // straight away.
        val bitmap = Base64BitmapUtil.instance.base64ToBitmap(activity, base64)
        if (bitmap != null) {
            FileManager.getInstance().saveToGallery(activity, bitmap, null) {
                onSaveToGallery {
                    val response = WebViewResponse<Any>()
                    // A non-null result from the save callback counts as success; null counts as
                    // failure.
                    if (it != null) {
                        response.success = true
                        response.data = ""
                        response.msg = "图片已保存到下载目录"
                    } else {
                        response.success = false
                        response.data = ""
                        response.msg = "保存失败"
                    }
                    webView.sendResponse(callbackFunction, response)
                }
            }
        } else {
            val response = WebViewResponse<Any>()
            response.success = false
            // Unlike the other failure replies, the explanation goes in data while msg carries the
            // generic save-failed text.
            response.data = "图片解码错误"
            response.msg = "保存失败"
            webView.sendResponse(callbackFunction, response)
        }
    }

    override fun nativePickImage(callbackFunction: String) {
        // Opens the gallery picker; the chosen uri is turned into a bitmap and then re-encoded as
        // base64 for the page.
        TakePhotoHelper.getInstance()
                .pickPictureFromGallery(activity) {
                    onTakePhoto {
                        val bmp: Bitmap? = TakePhotoUtil.uri2Bitmap(activity, it)
                        if (bmp != null) {
                            val base64 = Base64BitmapUtil.instance.bitmapToBase64(activity, bmp)
                            val response = WebViewResponse<String>()
                            response.success = true
                            response.data = base64
                            response.msg = "success"
                            webView.sendResponse(callbackFunction, response)
                        }
                    }
                }
    }

    override fun nativeTakePhoto(callbackFunction: String) {
        // Same flow as nativePickImage, but the image comes from the camera.
        TakePhotoHelper.getInstance()
                .takePhoto(activity) {
                    onTakePhoto {
                        val bmp: Bitmap? = TakePhotoUtil.uri2Bitmap(activity, it)
                        if (bmp != null) {
                            val base64 = Base64BitmapUtil.instance.bitmapToBase64(activity, bmp)
                            val response = WebViewResponse<String>()
                            response.success = true
                            response.data = base64
                            response.msg = "success"
                            webView.sendResponse(callbackFunction, response)
                        }
                    }
                }
    }

    override fun nativeCloseWebView() {
        // This overload finishes without setting a result, so the caller keeps the default result.
        activity.finish()
    }

    override fun nativeTokenExpired(code: String, msg: String) {
        // Non-numeric input falls back to 0, which lands in the else branch.
        val codeNum = try {
            Integer.parseInt(code)
        } catch (e: Exception) {
            0
        }
        // Example: "999" posts AuthStatusEvent(true, msg), "998" posts (false, msg), and "abc"
        // parses to 0 and posts (false, null), dropping the page's message.
        val event = when (codeNum) {
            999 -> AuthStatusEvent(true, msg)
            998 -> AuthStatusEvent(false, msg)
            else -> {
                AuthStatusEvent(false, null)
            }
        }
        // The event goes to the default EventBus, so any subscriber registered there receives it.
        EventBus.getDefault().post(event)
    }

}
