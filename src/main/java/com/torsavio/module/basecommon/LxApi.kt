/*
 * Declares a Retrofit service for the driver app's backend, where each method maps one GET or POST
 * path to a call returning an RxJava Single of HttpResult around the parsed payload. An
 * implementation comes from Retrofit's create, which builds each request from the annotations.
 * @Path fills a brace placeholder in the relative URL, @Query and @QueryMap become URL parameters,
 * @Body objects pass through the configured converter, and RequestBody arguments are sent
 * unchanged. Relative paths resolve against the base URL, but uploadFirstNavRoute's path starts
 * with a slash, so it replaces the base URL's path and keeps only its host.
 */
package com.torsavio.module.basecommon

import com.fenrano.api.SessionManager
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Body
import retrofit2.http.GET
import com.torsavio.module.basecommon.request.BillListRequest
import com.torsavio.module.basecommon.request.BindAliPayAccountRequest
import com.torsavio.module.basecommon.request.BindBankCardRequest
import com.torsavio.module.basecommon.request.CancelOrderRequest
import com.torsavio.module.basecommon.request.CoordinateRequest
import com.torsavio.module.basecommon.request.DriverProtocolSaveRequest
import com.torsavio.module.basecommon.request.GeneratePresignedUrlRequest
import com.torsavio.module.basecommon.request.HomeAddressRequest
import com.torsavio.module.basecommon.request.MessageIdRequest
import com.torsavio.module.basecommon.request.MessageNoRequest
import com.torsavio.module.basecommon.request.MessageReadRequest
import com.torsavio.module.basecommon.request.PushReadRequest
import com.torsavio.module.basecommon.request.SendBillRequest
import com.torsavio.module.basecommon.request.UpdateDriverClientRequest
import com.torsavio.module.basecommon.request.WithdrawRequest
import com.torsavio.module.basecommon.response.account.CheckCity
import com.torsavio.module.basecommon.response.driver.AppConfigResponse
import com.torsavio.module.basecommon.response.driver.BannerResponse
import com.torsavio.module.basecommon.response.driver.DriverProtocolResponse
import com.torsavio.module.basecommon.response.driver.DriversPhoto
import com.torsavio.module.basecommon.response.driver.EventMessage
import com.torsavio.module.basecommon.response.driver.EventMessageResponse
import com.torsavio.module.basecommon.response.driver.HomePageMessageResponse
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.response.driver.ModeSettingResponse
import com.torsavio.module.basecommon.response.driver.ProvinceBean
import com.torsavio.module.basecommon.response.driver.QueryToolsResponse
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.basecommon.response.driver.WithdrawRuleResponse
import com.torsavio.module.basecommon.response.order.BillDetail
import com.torsavio.module.basecommon.response.order.CancelOrderResponse
import com.torsavio.module.basecommon.response.order.CancelRuleCountResponse
import com.torsavio.module.basecommon.response.order.CancelRuleResponse
import com.torsavio.module.basecommon.response.order.DriverStatusResponse
import com.torsavio.module.basecommon.response.order.OrderDetail
import com.torsavio.module.basecommon.response.order.OrderEntity
import com.torsavio.module.basecommon.response.order.OrderReportResponse
import com.torsavio.module.basecommon.response.order.OrderTrackResponse
import com.torsavio.module.basecommon.response.order.RealFeeResponse
import com.torsavio.module.basecommon.response.order.list.OrderBean
import com.torsavio.module.basecommon.response.wallet.AccountData
import com.torsavio.module.basecommon.response.wallet.Bill
import com.torsavio.module.basecommon.response.wallet.BillConfig
import com.torsavio.module.basecommon.response.wallet.BillMonthly
import com.torsavio.module.basecommon.response.wallet.WithdrawInfo
import com.torsavio.module.basecommon.response.wallet.WithdrawListResponse
import com.torsavio.module.basecommon.response.wallet.WithdrawResponse
import com.bralevex.library.activity.ui.list.bean.ActivityWeekBean
import com.bralevex.library.activity.ui.mine.bean.MineRewardResult
import com.bralevex.library.activity.view.item.bean.ActivityItemBean
import com.bralevex.library.appeal.edit.bean.AppealCauseBean
import com.bralevex.library.appeal.edit.bean.AppealResult
import com.bralevex.library.appeal.list.bean.PunishDetail
import com.bralevex.library.appeal.list.bean.PunishOrderBean
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.http.HttpResult
import com.bralevex.library.covid.entity.CovidReportCheckFaceBean
import com.bralevex.library.covid.entity.CovidReportEditRequestBean
import com.bralevex.library.covid.entity.CovidReportEditResponseBean
import com.bralevex.library.covid.entity.HealthCountBean
import com.bralevex.library.covid.entity.HealthReportRuleBean
import com.bralevex.library.covid.entity.HealthStatusBean
import com.bralevex.library.order.report.entity.ReportEditRequestBean
import com.bralevex.library.order.report.entity.ReportEditResponseBean
import com.bralevex.library.order.report.entity.ReportListBean
import com.bralevex.library.order.report.entity.ReportListItemBean
import com.bralevex.library.order.report.entity.ReportReasonItemBean

import io.reactivex.Single

import java.util.ArrayList
import java.util.LinkedHashMap

import okhttp3.RequestBody

interface LxApi {

    /** 生成预签名URL */
    @POST("v1/web/generatePresignedUrl")
    fun generatePresignedUrl(@Body request: GeneratePresignedUrlRequest): Single<HttpResult<List<String>>>

    /** 获取banner */
    @GET("v1/getBanner")
    fun getBanner(): Single<HttpResult<List<BannerResponse>>>

    /** 获取工具 */
    @GET("v1/query/tool")
    fun queryTools(): Single<HttpResult<List<QueryToolsResponse>>>

    /** 获取司机应用库设置 */
    @GET("v1/config")
    fun getAppConfig(): Single<HttpResult<AppConfigResponse>>

    /** 获取省市区县数据 */
    @GET("v1/province/tree")
    fun getProvinceCity(): Single<HttpResult<List<ProvinceBean>>>

    /** 获取司机信息 */
    @GET("v1/drivers/info")
    fun getDriverInfo(): Single<HttpResult<UserEntity>>

    /** 获取订单今日数据 */
    @GET("v1/today")
    fun getTodaySummary (): Single<HttpResult<TodaySummary>>

    /** 上报司机工作状态 */
    @POST("v1/report")
    fun reportWorkStatus(@Body body: RequestBody): Single<HttpResult<Any>>

    /** 获取司机工作状态 */
    @GET("v1/driver_status")
    fun queryDriverWorkStatus(): Single<HttpResult<DriverStatusResponse>>

    /** 查询城市是否允许接单 */
    @GET("v1/checkCity")
    fun checkCityEnable(
        @Query("mapType") mapType: Int,
        @Query("cityCode") cityCode:String): Single<HttpResult<CheckCity>>

    /** 司机出车 */
    @POST("v1/cars/start")
    fun startWork(@Body request: CoordinateRequest): Single<HttpResult<Any>>

    /** 司机收车 */
    @POST("v1/cars/stop")
    fun stopWork(@Body request: CoordinateRequest): Single<HttpResult<Any>>

    /** 获取进行中的订单 */
    @GET("v1/drivers/orders/current")
    fun currentOrders(): Single<HttpResult<OrderEntity>>

    /** 查询是否可以司机取消订单 */
    @GET("v1/orders/driverCancel/enable")
    fun queryCancelEnable(@Query("cityCode") cityCode: String): Single<HttpResult<Int>>

    /** 查询司机取消订单的规则 */
    @GET("v1/orders/driverCancel/rule")
    fun queryCancelRule(@Query("orderNo") orderNo: String): Single<HttpResult<CancelRuleResponse>>

    /** 查询司机取消订单的剩余次数 */
    @GET("v1/orders/driverCancel/allowTimes")
    fun queryCancelTimes(@Query("ruleId") ruleId: String): Single<HttpResult<CancelRuleCountResponse>>

    /** 更新司机取消订单的原因 */
    @POST("v1/orders/driverCancel/reason")
    fun updateDriverCancelReason(@Body request: CancelOrderRequest): Single<HttpResult<Any>>

    /** 司机取消行程申请 */
    @POST("v1/orders/driverCancel")
    fun driverCancelOrder(@Body body: RequestBody): Single<HttpResult<CancelOrderResponse>>

    /** 更新司机的信息 */
    @POST("v1/message/save/driverCid")
    fun updateDriverClientId(@Body request: UpdateDriverClientRequest): Single<HttpResult<Any>>

    /** 查询司机审核结果 */
    @GET("v1/auditResult")
    fun getAuditResult(): Single<HttpResult<UserInfoAudit>>

    /** 查询司机照片 */
    @GET("v1/drivers/photo")
    fun getDriversPhoto(@Query("type") type: String): Single<HttpResult<DriversPhoto>>

    /** 检查司机能否修改手机号码 */
    @GET("v1/checkUpdatePhone")
    fun checkUpdatePhone(): Single<HttpResult<Int>>

    /** 司机端获取订单详情 */
    @GET("v1/orders/{orderNo}")
    fun orderDetail(@Path("orderNo") orderNo: String): Single<HttpResult<OrderDetail>>

    /** 司机端获取订单状态 */
    @GET("v1/orders/{orderNo}/status")
    fun getOrderStatus(@Path("orderNo") orderNo: String): Single<HttpResult<Int>>

    /** 司机获取订单列表 */
    @GET("v1/orders")
    fun getOrders(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Single<HttpResult<OrderBean>>

    /**
     * 获取订单行程轨迹
     */
    @GET("v1/orders/{orderNo}/locus")
    fun getTripTrack(@Path("orderNo") orderNo: String): Single<HttpResult<OrderTrackResponse>>


    /**
     * 上报到达起点
     */
    @POST("v1/orders/ready")
    fun arriveStartAddress(@Body body:RequestBody): Single<HttpResult<Any>>

    //上报开始送乘客
    @POST("v1/orders/start")
    fun pickUpPassenger(@Body body:RequestBody): Single<HttpResult<Any>>

    //上报到达目的地
    @POST("v1/orders/finish")
    fun arriveDestination(@Body body:RequestBody): Single<HttpResult<Any>>

    //获取首页消息列表
    @GET("v1/message/index/getList")
    fun getHomepageMessageList(): Single<HttpResult<HomePageMessageResponse>>

    //获取消息中心
    @GET("v1/message/list")
    fun getMessageList(@Query("pageNum") pageNum: Int?,
                       @Query("pageSize") pageSize: Int?): Single<HttpResult<MessageListResponse>>

    //消息已读
    @POST("v1/message/setRead")
    fun messageSetRead(@Body request: MessageReadRequest): Single<HttpResult<Any>>

    //全部消息设为已读
    @POST("v1/message/updateAllRead")
    fun updateAllReadMsg(): Single<HttpResult<Any>>

    //获取活动消息列表
    @GET("v1/message/activity/getList")
    fun getEventMessageList(@Query("pageNum") pageNum: Int?,
                       @Query("pageSize") pageSize: Int?): Single<HttpResult<EventMessageResponse>>
    //删除信息
    @POST("v1/message/index/pushMsgDelete")
    fun deletePushMsg(@Body request: MessageIdRequest): Single<HttpResult<Any>>

    //获取活动消息详情
    @GET("v1/message/activity/detail")
    fun getEventMessageDetail(@Query("messageNo") messageNo: String?): Single<HttpResult<EventMessage>>

    //删除信息
    @POST("v1/message/delete")
    fun deleteTcpMsg(@Body request: MessageNoRequest): Single<HttpResult<Any>>

    //推送消息已读
    @POST("v1/message/push/setRead")
    fun pushSetRead(@Body request: PushReadRequest): Single<HttpResult<Any>>

    /** 添加家的地址 */
    @POST("v1/drivers/homeAddress")
    fun homeAddress(@Body request: HomeAddressRequest): Single<HttpResult<Any>>

    /** 获取账户余额 */
    @GET("v1/accounts/real")
    fun accountsReal(): Single<HttpResult<AccountData>>

    /** 获取账单配置 */
    @GET("v1/accounts/getConfig")
    fun getBillConfig(): Single<HttpResult<BillConfig>>

    /** 获取账单列表 */
    @POST("v1/accounts/getTransactionsList")
    fun getBillList(@Body request: BillListRequest): Single<HttpResult<BillMonthly>>

    /**  获取账单详情 */
    @GET("v1/orders/{orderNo}/fare")
    fun getBillDetail(@Path("orderNo") orderNo: String): Single<HttpResult<BillDetail>>

    /**上传订单导航路线  **/
    @POST("/app-bff/v1/orders/{orderNo}/route")
    fun uploadFirstNavRoute(@Path("orderNo") orderNo: String, @Body body: RequestBody): Single<HttpResult<Any>>

    /** 获取账单详情 */
    @GET("v1/accounts/trans/{transNo}/detail")
    fun transNoDetail(@Path("transNo") transNo: String): Single<HttpResult<Bill>>

    /** 发送账单 */
    @POST("v1/orders/pay")
    fun sendBillToPassenger(@Body request: SendBillRequest): Single<HttpResult<Any>>

    /** 发送账单(分) */
    @POST("v1/orders/payFen")
    fun sendBillToPassengerByFen(@Body request: SendBillRequest): Single<HttpResult<Any>>

    /** 获取实时金额 */
    @GET("v1/orders/realFee")
    fun realFee(@Query("orderNo") orderNo: String): Single<HttpResult<RealFeeResponse>>

    /** 查询提现规则 */
    @GET("v1/accounts/queryRule")
    fun queryWithdrawRule(): Single<HttpResult<WithdrawRuleResponse>>

    /** 获取提现记录 */
    @GET("v1/accounts/getExtractList")
    fun withdrawlist(@Query("driverNo") driverNo: String,
                     @Query("pageNum") pageNum: Int,
                     @Query("pageSize") pageSize: Int):Single<HttpResult<WithdrawListResponse>>

    /** 获取提现详情 */
    @GET("v1/accounts/extract/details")
    fun withdrawInfo(@Query("withdrawNo") withdrawNo: String): Single<HttpResult<WithdrawInfo>>

    /** 申请提取 */
    @POST("v1/accounts/extract")
    fun withdraw(@Body request: WithdrawRequest): Single<HttpResult<WithdrawResponse>>

    /** 解绑账户 */
    @POST("v1/accounts/unbind")
    fun unbind(): Single<HttpResult<String>>

    /** 绑定支付宝 */
    @POST("v1/accounts/alipay/binding")
    fun bindAliPayAccount(@Body request: BindAliPayAccountRequest): Single<HttpResult<Any>>

    /** 绑定银行卡 */
    @POST("v1/accounts/bindingCard")
    fun bindCard(@Body request: BindBankCardRequest): Single<HttpResult<String>>

    /**查询司机的工作模式  */
    @GET("v2/drivers/screen")
    fun loadModeSetting(): Single<HttpResult<ModeSettingResponse>>

    /** 修改司机的工作模式 */
    @POST("v2/drivers/put/screen")
    fun saveModeSetting(@Body body:RequestBody): Single<HttpResult<Any>>

    /** 司机协议详情 */
    @GET("v1/driver_protocol/content")
    fun getDriverProtocol(): Single<HttpResult<Map<Int,DriverProtocolResponse>>>

    /** 保存司机协议状态 */
    @POST("v1/driver_protocol/save")
    fun saveProtocolStatus(@Body request: DriverProtocolSaveRequest): Single<HttpResult<Any>>

    /** 获取司机当前受罚记录列表 */
    @GET("v1/risk/punish/orderList")
    fun querySelectAppealOrderList(@Query("orderNos")orderNos:ArrayList<String>):Single<HttpResult<com.bralevex.library.appeal.edit.bean.OrderBean>>

    /**查询奖励活动列表*/
    @GET("v1/rewardActivity/list")
    fun queryActivityList(@QueryMap params: Map<String, String>):Single<HttpResult<List<ActivityItemBean>>>

    /**查询奖励活动日期*/
    @GET("v1/rewardActivity/getActivationDay")
    fun queryActivityWeek():Single<HttpResult<List<ActivityWeekBean>>>

    /**查询奖励配置详情*/
    @GET("v1/rewardActivity/getRewardActivityDetail")
    fun getActivityDetail(@Query("activityId") activityId:String,
                          @Query("activityDate") activityDate:String,
                          @Query("driverNo") driverNo:String? = SessionManager.get().getUser().driverNo):Single<HttpResult<ActivityItemBean>>

    /**查询受罚上诉订单列表*/
    @GET("v1/risk/punish/appSearch")
    fun queryAppealOrderList(@Query("pageNum") pageNum:Int,
                             @Query("pageSize") pageSize:Int):Single<HttpResult<PunishOrderBean>>

    /**查询增减奖励记录*/
    @GET("v1/rewardActivity/rewardList")
    fun queryRewardList(@Query("type") type:Int,
                        @Query("pageNum") pageNum:Int,
                        @Query("pageSize") pageSize:Int):Single<HttpResult<MineRewardResult>>

    /**查询奖励活动订单列表*/
    @GET("v1/rewardActivity/getOrderList")
    fun queryOrderList(@Query("pageNum") pageNum:Int,
                       @Query("pageSize") pageSize:Int,
                       @QueryMap params: Map<String, String>):Single<HttpResult<OrderBean>>

    /**查询上诉类型*/
    @GET("v1/risk/appeal_type/option")
    fun queryAppealCauseList(): Single<HttpResult<List<AppealCauseBean>>>

    /**发起上诉*/
    @POST("v1/risk/appeal/create")
    fun uploadAppeal(@Body body:RequestBody): Single<HttpResult<AppealResult>>

    /**查询上诉详情*/
    @GET("v1/risk/appeal/appDetails/{id}")
    fun queryAppealDetail(@Path("id")id:Long):Single<HttpResult<PunishDetail>>

    /**查询受罚记录详情*/
    @GET("v1/risk/punish/appDetails/{id}")
    fun queryPunishDetail(@Path("id")id:Long):Single<HttpResult<PunishDetail>>

    /**人脸核验*/
    @GET("v1/web/checkFace")
    fun checkFace(@QueryMap params: Map<String, String>): Single<HttpResult<CovidReportCheckFaceBean>>

    /**防疫上报*/
    @GET("v1/drivers/health/rule")
    fun queryHealthReportRule () : Single<HttpResult<HealthReportRuleBean>>

    /**防疫上报*/
    @GET("v1/drivers/health/count")
    fun queryHealthComplainCount () : Single<HttpResult<HealthCountBean>>

    /**提交防疫上报*/
    @POST("v1/drivers/health/insert")
    fun createReport(@Body request:CovidReportEditRequestBean):Single<HttpResult<CovidReportEditResponseBean>>

    /**查询防疫上报状态*/
    @GET("v1/drivers/health/queryStatus")
    fun queryHealthStatus(@QueryMap params: Map<String, String>? = LinkedHashMap()):Single<HttpResult<HealthStatusBean>>

    /**查询防疫上报详情*/
    @GET("v1/drivers/health/query")
    fun queryReportDetail(@QueryMap params: Map<String, String>):Single<HttpResult<CovidReportEditRequestBean>>

    /**查询防疫上报前置数据*/
    @GET("v1/drivers/health/queryBefor")
    fun queryBeforeReportDetail(@QueryMap params: Map<String, String>):Single<HttpResult<CovidReportEditRequestBean>>

    /**查询工单列表*/
    @GET("v1/workOrder/list")
    fun queryReportList(@QueryMap params: Map<String, String>):Single<HttpResult<ReportListBean>>

    /**查询工单详情*/
    @GET("v1/workOrder/details")
    fun queryReportDetails(@QueryMap params: Map<String, String>):Single<HttpResult<ReportListItemBean>>

    /**查询举报类型*/
    @GET("v1/workOrder/getReason")
    fun queryReportReasonList():Single<HttpResult<List<ReportReasonItemBean>>>

    /**创建工单*/
    @POST("v1/workOrder")
    fun createReport(@Body request:ReportEditRequestBean):Single<HttpResult<ReportEditResponseBean>>

    /**查询是否可新建工单*/
    @GET("v1/workOrder/check")
    fun checkIfReportOrder(@Query("orderNo")orderNo:String):Single<HttpResult<OrderReportResponse>>
}
