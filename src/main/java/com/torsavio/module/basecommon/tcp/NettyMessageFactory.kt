/*
 * Builds the messages sent over the Netty channel. Three builders join user, fix, device and car
 * fields into comma-separated bodies and then call appendAppInfo, which must run last so its
 * app-state tail ends the body. One builder wraps an order number and the session driver's uid in
 * a JSON body. Every builder hands its body and a type code to buildMessage, which stamps the
 * current server time. The builders keep no shared state, since each call uses its own
 * StringBuilder.
 */
package com.torsavio.module.basecommon.tcp

import android.content.Context
import com.fenrano.api.CommonHelper
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.ParamConfig
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.http.util.VenusTimeManager
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.app.ActivityLifecycleManager
import com.bralevex.library.util.device.DeviceUtil
import org.json.JSONObject

/**
 * 创建NettyMsg
 */
class NettyMessageFactory {
   /**
    * The builders are stateless, so they can be called from any caller without setup. A null field
    * value is written as the text null by StringBuilder.append rather than being skipped, so the
    * field count stays fixed.
    */
   companion object{

       private fun buildMessage(
               type: Int,
               body: String
       ): NettyMsgEntity {
           // The entity's time is read when the message is built, not taken from the fix, so a
           // late-built message carries a later time than its locationTime.
           return NettyMsgEntity().apply {
               this.type = type
               this.body = body
               this.time = VenusTimeManager.getINSTANCE().serverTime
           }
       }

       /**
        * 构建位置报文
        * 类型101，字段以逗号分隔
        */
       fun buildLocationMessage(context: Context,userEntity: UserEntity,locationEntity: VenusLocation): NettyMsgEntity {
           // The field order is the wire layout: 16 fields, from the leading 101 token to
           // rideTypeCode, with no trailing comma. appendAppInfo then adds two more fields, giving
           // a shape like "101,<uid>,<mapType>,<lat>,...,<rideTypeCode>,1,<activity>_<appState>".
           val builder = StringBuilder()
           builder.append("101")
           builder.append(",")
           builder.append(userEntity.uid)
           builder.append(",")
           builder.append(locationEntity.mapType)
           builder.append(",")
           builder.append(locationEntity.latitude)
           builder.append(",")
           builder.append(locationEntity.longitude)
           builder.append(",")
           builder.append(locationEntity.bearing)
           builder.append(",")
           builder.append(locationEntity.accuracy)
           builder.append(",")
           builder.append(locationEntity.altitude)
           builder.append(",")
           builder.append(locationEntity.speed)
           builder.append(",")
           builder.append(locationEntity.locationType)
           builder.append(",")
           builder.append(locationEntity.locationTime)
           builder.append(",")
           builder.append(locationEntity.cityCode)
           builder.append(",")
           builder.append(locationEntity.mark)
           builder.append(",")
           builder.append(DeviceUtil.getDeviceId(context))
           builder.append(",")
           builder.append(userEntity.carNo)
           builder.append(",")
           builder.append(userEntity.rideTypeCode)

           //追加app状态字段
           appendAppInfo(builder)

           // The entity type 101 matches the leading body token here.
           return buildMessage(
                   101,
                   builder.toString()
           )
       }

       /**
        * 构建类型102的位置报文
        */
       fun buildTrackMessage(context: Context,userEntity: UserEntity,locationEntity: VenusLocation): NettyMsgEntity {
           // This body has 10 fields, and it has no bearing, accuracy, altitude, speed,
           // locationType or mark. Its leading token is the same as in buildLocationMessage, and
           // only the entity type passed below differs.
           val builder = StringBuilder()
           builder.append("101")
           builder.append(",")
           builder.append(userEntity.uid)
           builder.append(",")
           builder.append(locationEntity.mapType)
           builder.append(",")
           builder.append(locationEntity.latitude)
           builder.append(",")
           builder.append(locationEntity.longitude)
           builder.append(",")
           builder.append(locationEntity.locationTime)
           builder.append(",")
           builder.append(locationEntity.cityCode)
           builder.append(",")
           builder.append(DeviceUtil.getDeviceId(context))
           builder.append(",")
           builder.append(userEntity.carNo)
           builder.append(",")
           builder.append(userEntity.rideTypeCode)

           //追加app状态字段
            appendAppInfo(builder)
           return buildMessage(
                   102,
                   builder.toString()
           )
       }

       /**
        * 构建含有订单号的定位报文，类型103
        *
        */
       fun buildOrderLocationMessage(context: Context,orderEntity: OrderEntity,userEntity: UserEntity, locationEntity: VenusLocation): NettyMsgEntity {
           // This body has 19 fields. orderNo sits third, so every later field moves one place to
           // the right compared with the 101 body. phoneType and orderStatus are extra fields.
           val builder = StringBuilder()
           builder.append("101")
           builder.append(",")
           builder.append(userEntity.uid)     //司机id
           builder.append(",")
           builder.append(orderEntity.orderNo)
           builder.append(",")
           builder.append(locationEntity.mapType)   //当前手机定位类型
           builder.append(",")
           builder.append(locationEntity.latitude)
           builder.append(",")
           builder.append(locationEntity.longitude)
           builder.append(",")
           builder.append(locationEntity.bearing)
           builder.append(",")
           builder.append(locationEntity.accuracy)
           builder.append(",")
           builder.append(locationEntity.altitude)
           builder.append(",")
           builder.append(locationEntity.speed)
           builder.append(",")
           builder.append(locationEntity.locationType)
           builder.append(",")
           builder.append(locationEntity.locationTime)
           builder.append(",")
           builder.append(locationEntity.cityCode)
           builder.append(",")
           builder.append(locationEntity.mark)
           builder.append(",")
           builder.append(DeviceUtil.getDeviceId(context))
           builder.append(",")
           // This field comes from global configuration, not from the arguments.
           builder.append(ParamConfig.phoneType)
           builder.append(",")
           builder.append(userEntity.carNo)
           builder.append(",")
           builder.append(userEntity.rideTypeCode)
           builder.append(",")
           builder.append(orderEntity.orderStatus)

           //追加app状态字段
           appendAppInfo(builder)

           return buildMessage(
                   103,
                   builder.toString()
           )
       }

    /**
     * Mutates the caller's builder in place and returns it, and callers ignore the return value.
     * It reads the server time again on its own, so the time in the body can trail the entity time
     * that buildMessage sets afterwards by the time it takes to build.
     */
    private fun appendAppInfo(builder: StringBuilder): StringBuilder {
        /*必须放在旧字段最后，
        * 第一个字段标识app是否在前台，1/0，
        * 0标识app在后台时，第二个字段为b，
        * 1标识app在前台时，第二个字段为此刻处于前台Activity的名字，名字中的 .字符替换为空字符串""
        * 之后为CommonHelper.getAppStatus(context)、会话状态和服务器时间，以_分隔 */
                builder.append(",")
                val activityName: String?
                if (ActivityLifecycleManager.isForeground()) {
                    builder.append("1")
                    // Example: a top activity a.b.MainActivity becomes abMainActivity. If the
                    // stack top is null, activityName stays null and is appended as null.
                    activityName = ActivityLifecycleManager.getActivityStack().peek()?.javaClass?.name
                            ?.replace(".", "")
                } else {
                    builder.append("0")
                    activityName = "b"
                }
                // Five values are joined by "_" through string concatenation: the app status, the
                // three session flags in this order, and the server time, giving
                // "<status>_<autoAccept>_<authPending>_<serviceStarted>_<time>".
                val appState = (CommonHelper.getAppStatus(BaseApplication.getAppContext()) + "_" + SessionManager.getInstance().isAutoAccept()
                        + "_" + SessionManager.getInstance().isAuthPending() + "_" + SessionManager.getInstance().isServiceStarted()
                        + "_" + VenusTimeManager.getINSTANCE().serverTime)
                // Yields ",<fg>,<activity>_<appState>", for example ",0,b_..." when in the background.
                builder.append(",")
                builder.append(activityName)
                builder.append("_")
                builder.append(appState)

               return builder
    }

    /**
        * 构建绑定订单和司机的报文
        * 类型104，JSON格式
        */
       fun buildDriverOrderMessage(orderNo: String): NettyMsgEntity {
           // driverNo comes from the session user, not from an argument. If that uid is null,
           // org.json drops the key instead of writing null.
           val jsonObject = JSONObject()
           jsonObject.put("orderNo", orderNo)
           jsonObject.put("driverNo", SessionManager.getInstance().user.uid)
           return buildMessage(
                  104,
                   jsonObject.toString()
           )
       }
    }

}
