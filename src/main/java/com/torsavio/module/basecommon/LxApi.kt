package com.torsavio.module.basecommon

import com.fenrano.api.SessionManager
import retrofit2.http.POST as gj1
import retrofit2.http.Path as kj1
import retrofit2.http.Query as lj1
import retrofit2.http.QueryMap as mj1
import retrofit2.http.Body as si1
import retrofit2.http.GET as xi1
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

import io.reactivex.Single as i0

import java.util.ArrayList
import java.util.LinkedHashMap

import okhttp3.RequestBody as f0

interface LxApi {

    /** 生成预签名URL */
    @gj1("v1/web/generatePresignedUrl")
    fun generatePresignedUrl(@si1 request: GeneratePresignedUrlRequest): i0<HttpResult<List<String>>>

    /** 获取banner */
    @xi1("v1/getBanner")
    fun getBanner(): i0<HttpResult<List<BannerResponse>>>

    /** 获取工具 */
    @xi1("v1/query/tool")
    fun queryTools(): i0<HttpResult<List<QueryToolsResponse>>>

    /** 获取司机应用库设置 */
    @xi1("v1/config")
    fun getAppConfig(): i0<HttpResult<AppConfigResponse>>

    /** 获取省市区县数据 */
    @xi1("v1/province/tree")
    fun getProvinceCity(): i0<HttpResult<List<ProvinceBean>>>

    /** 获取司机信息 */
    @xi1("v1/drivers/info")
    fun getDriverInfo(): i0<HttpResult<UserEntity>>

    /** 获取订单今日数据 */
    @xi1("v1/today")
    fun getTodaySummary (): i0<HttpResult<TodaySummary>>

    /** 上报司机工作状态 */
    @gj1("v1/report")
    fun reportWorkStatus(@si1 body: f0): i0<HttpResult<Any>>

    /** 获取司机工作状态 */
    @xi1("v1/driver_status")
    fun queryDriverWorkStatus(): i0<HttpResult<DriverStatusResponse>>

    /** 查询城市是否允许接单 */
    @xi1("v1/checkCity")
    fun checkCityEnable(
        @lj1("mapType") mapType: Int,
        @lj1("cityCode") cityCode:String): i0<HttpResult<CheckCity>>

    /** 司机出车 */
    @gj1("v1/cars/start")
    fun startWork(@si1 request: CoordinateRequest): i0<HttpResult<Any>>

    /** 司机收车 */
    @gj1("v1/cars/stop")
    fun stopWork(@si1 request: CoordinateRequest): i0<HttpResult<Any>>

    /** 获取进行中的订单 */
    @xi1("v1/drivers/orders/current")
    fun currentOrders(): i0<HttpResult<OrderEntity>>

    /** 查询是否可以司机取消订单 */
    @xi1("v1/orders/driverCancel/enable")
    fun queryCancelEnable(@lj1("cityCode") cityCode: String): i0<HttpResult<Int>>

    /** 查询司机取消订单的规则 */
    @xi1("v1/orders/driverCancel/rule")
    fun queryCancelRule(@lj1("orderNo") orderNo: String): i0<HttpResult<CancelRuleResponse>>

    /** 查询司机取消订单的剩余次数 */
    @xi1("v1/orders/driverCancel/allowTimes")
    fun queryCancelTimes(@lj1("ruleId") ruleId: String): i0<HttpResult<CancelRuleCountResponse>>

    /** 更新司机取消订单的原因 */
    @gj1("v1/orders/driverCancel/reason")
    fun updateDriverCancelReason(@si1 request: CancelOrderRequest): i0<HttpResult<Any>>

    /** 司机取消行程申请 */
    @gj1("v1/orders/driverCancel")
    fun driverCancelOrder(@si1 body: f0): i0<HttpResult<CancelOrderResponse>>

    /** 更新司机的信息 */
    @gj1("v1/message/save/driverCid")
    fun updateDriverClientId(@si1 request: UpdateDriverClientRequest): i0<HttpResult<Any>>

    /** 查询司机审核结果 */
    @xi1("v1/auditResult")
    fun getAuditResult(): i0<HttpResult<UserInfoAudit>>

    /** 查询司机照片 */
    @xi1("v1/drivers/photo")
    fun getDriversPhoto(@lj1("type") type: String): i0<HttpResult<DriversPhoto>>

    /** 检查司机能否修改手机号码 */
    @xi1("v1/checkUpdatePhone")
    fun checkUpdatePhone(): i0<HttpResult<Int>>

    /** 司机端获取订单详情 */
    @xi1("v1/orders/{orderNo}")
    fun orderDetail(@kj1("orderNo") orderNo: String): i0<HttpResult<OrderDetail>>

    /** 司机端获取订单状态 */
    @xi1("v1/orders/{orderNo}/status")
    fun getOrderStatus(@kj1("orderNo") orderNo: String): i0<HttpResult<Int>>

    /** 司机获取订单列表 */
    @xi1("v1/orders")
    fun getOrders(
        @lj1("pageNum") pageNum: Int,
        @lj1("pageSize") pageSize: Int
    ): i0<HttpResult<OrderBean>>

    /**
     * 获取订单行程轨迹
     */
    @xi1("v1/orders/{orderNo}/locus")
    fun getTripTrack(@kj1("orderNo") orderNo: String): i0<HttpResult<OrderTrackResponse>>


    /**
     * 上报到达起点
     */
    @gj1("v1/orders/ready")
    fun arriveStartAddress(@si1 body:f0): i0<HttpResult<Any>>

    //上报开始送乘客
    @gj1("v1/orders/start")
    fun pickUpPassenger(@si1 body:f0): i0<HttpResult<Any>>

    //上报到达目的地
    @gj1("v1/orders/finish")
    fun arriveDestination(@si1 body:f0): i0<HttpResult<Any>>

    //获取首页消息列表
    @xi1("v1/message/index/getList")
    fun getHomepageMessageList(): i0<HttpResult<HomePageMessageResponse>>

    //获取消息中心
    @xi1("v1/message/list")
    fun getMessageList(@lj1("pageNum") pageNum: Int?,
                       @lj1("pageSize") pageSize: Int?): i0<HttpResult<MessageListResponse>>

    //消息已读
    @gj1("v1/message/setRead")
    fun messageSetRead(@si1 request: MessageReadRequest): i0<HttpResult<Any>>

    //全部消息设为已读
    @gj1("v1/message/updateAllRead")
    fun updateAllReadMsg(): i0<HttpResult<Any>>

    //获取活动消息列表
    @xi1("v1/message/activity/getList")
    fun getEventMessageList(@lj1("pageNum") pageNum: Int?,
                       @lj1("pageSize") pageSize: Int?): i0<HttpResult<EventMessageResponse>>
    //删除信息
    @gj1("v1/message/index/pushMsgDelete")
    fun deletePushMsg(@si1 request: MessageIdRequest): i0<HttpResult<Any>>

    //获取活动消息详情
    @xi1("v1/message/activity/detail")
    fun getEventMessageDetail(@lj1("messageNo") messageNo: String?): i0<HttpResult<EventMessage>>

    //删除信息
    @gj1("v1/message/delete")
    fun deleteTcpMsg(@si1 request: MessageNoRequest): i0<HttpResult<Any>>

    //推送消息已读
    @gj1("v1/message/push/setRead")
    fun pushSetRead(@si1 request: PushReadRequest): i0<HttpResult<Any>>

    /** 添加家的地址 */
    @gj1("v1/drivers/homeAddress")
    fun homeAddress(@si1 request: HomeAddressRequest): i0<HttpResult<Any>>

    /** 获取账户余额 */
    @xi1("v1/accounts/real")
    fun accountsReal(): i0<HttpResult<AccountData>>

    /** 获取账单配置 */
    @xi1("v1/accounts/getConfig")
    fun getBillConfig(): i0<HttpResult<BillConfig>>

    /** 获取账单列表 */
    @gj1("v1/accounts/getTransactionsList")
    fun getBillList(@si1 request: BillListRequest): i0<HttpResult<BillMonthly>>

    /**  获取账单详情 */
    @xi1("v1/orders/{orderNo}/fare")
    fun getBillDetail(@kj1("orderNo") orderNo: String): i0<HttpResult<BillDetail>>

    /**上传订单导航路线  **/
    @gj1("/app-bff/v1/orders/{orderNo}/route")
    fun uploadFirstNavRoute(@kj1("orderNo") orderNo: String, @si1 body: f0): i0<HttpResult<Any>>

    /** 获取账单详情 */
    @xi1("v1/accounts/trans/{transNo}/detail")
    fun transNoDetail(@kj1("transNo") transNo: String): i0<HttpResult<Bill>>

    /** 发送账单 */
    @gj1("v1/orders/pay")
    fun sendBillToPassenger(@si1 request: SendBillRequest): i0<HttpResult<Any>>

    /** 发送账单(分) */
    @gj1("v1/orders/payFen")
    fun sendBillToPassengerByFen(@si1 request: SendBillRequest): i0<HttpResult<Any>>

    /** 获取实时金额 */
    @xi1("v1/orders/realFee")
    fun realFee(@lj1("orderNo") orderNo: String): i0<HttpResult<RealFeeResponse>>

    /** 查询提现规则 */
    @xi1("v1/accounts/queryRule")
    fun queryWithdrawRule(): i0<HttpResult<WithdrawRuleResponse>>

    /** 获取提现记录 */
    @xi1("v1/accounts/getExtractList")
    fun withdrawlist(@lj1("driverNo") orderNo: String,
                     @lj1("pageNum") pageNum: Int,
                     @lj1("pageSize") pageSize: Int):i0<HttpResult<WithdrawListResponse>>

    /** 获取提现详情 */
    @xi1("v1/accounts/extract/details")
    fun withdrawInfo(@lj1("withdrawNo") withdrawNo: String): i0<HttpResult<WithdrawInfo>>

    /** 申请提取 */
    @gj1("v1/accounts/extract")
    fun withdraw(@si1 request: WithdrawRequest): i0<HttpResult<WithdrawResponse>>

    /** 解绑账户 */
    @gj1("v1/accounts/unbind")
    fun unbind(): i0<HttpResult<String>>

    /** 绑定支付宝 */
    @gj1("v1/accounts/alipay/binding")
    fun bindAliPayAccount(@si1 request: BindAliPayAccountRequest): i0<HttpResult<Any>>

    /** 绑定银行卡 */
    @gj1("v1/accounts/bindingCard")
    fun bindCard(@si1 request: BindBankCardRequest): i0<HttpResult<String>>

    /**查询司机的工作模式  */
    @xi1("v2/drivers/screen")
    fun loadModeSetting(): i0<HttpResult<ModeSettingResponse>>

    /** 修改司机的工作模式 */
    @gj1("v2/drivers/put/screen")
    fun saveModeSetting(@si1 body:f0): i0<HttpResult<Any>>

    /** 司机协议详情 */
    @xi1("v1/driver_protocol/content")
    fun getDriverProtocol(): i0<HttpResult<Map<Int,DriverProtocolResponse>>>

    /** 保存司机协议状态 */
    @gj1("v1/driver_protocol/save")
    fun saveProtocolStatus(@si1 request: DriverProtocolSaveRequest): i0<HttpResult<Any>>

    /** 获取司机当前受罚记录列表 */
    @xi1("v1/risk/punish/orderList")
    fun querySelectAppealOrderList(@lj1("orderNos")orderNos:ArrayList<String>):i0<HttpResult<com.bralevex.library.appeal.edit.bean.OrderBean>>

    /**查询奖励活动列表*/
    @xi1("v1/rewardActivity/list")
    fun queryActivityList(@mj1 params: Map<String, String>):i0<HttpResult<List<ActivityItemBean>>>

    /**查询奖励活动日期*/
    @xi1("v1/rewardActivity/getActivationDay")
    fun queryActivityWeek():i0<HttpResult<List<ActivityWeekBean>>>

    /**查询奖励配置详情*/
    @xi1("v1/rewardActivity/getRewardActivityDetail")
    fun getActivityDetail(@lj1("activityId") activityId:String,
                          @lj1("activityDate") activityDate:String,
                          @lj1("driverNo") driverNo:String? = SessionManager.get().getUser().driverNo):i0<HttpResult<ActivityItemBean>>

    /**查询受罚上诉订单列表*/
    @xi1("v1/risk/punish/appSearch")
    fun queryAppealOrderList(@lj1("pageNum") pageNum:Int,
                             @lj1("pageSize") pageSize:Int):i0<HttpResult<PunishOrderBean>>

    /**查询增减奖励记录*/
    @xi1("v1/rewardActivity/rewardList")
    fun queryRewardList(@lj1("type") type:Int,
                        @lj1("pageNum") pageNum:Int,
                        @lj1("pageSize") pageSize:Int):i0<HttpResult<MineRewardResult>>

    /**查询奖励活动订单列表*/
    @xi1("v1/rewardActivity/getOrderList")
    fun queryOrderList(@lj1("pageNum") pageNum:Int,
                       @lj1("pageSize") pageSize:Int,
                       @mj1 params: Map<String, String>):i0<HttpResult<OrderBean>>

    /**查询上诉类型*/
    @xi1("v1/risk/appeal_type/option")
    fun queryAppealCauseList(): i0<HttpResult<List<AppealCauseBean>>>

    /**发起上诉*/
    @gj1("v1/risk/appeal/create")
    fun uploadAppeal(@si1 body:f0): i0<HttpResult<AppealResult>>

    /**查询上诉详情*/
    @xi1("v1/risk/appeal/appDetails/{id}")
    fun queryAppealDetail(@kj1("id")id:Long):i0<HttpResult<PunishDetail>>

    /**查询受罚记录详情*/
    @xi1("v1/risk/punish/appDetails/{id}")
    fun queryPunishDetail(@kj1("id")id:Long):i0<HttpResult<PunishDetail>>

    /**人脸核验*/
    @xi1("v1/web/checkFace")
    fun checkFace(@mj1 params: Map<String, String>): i0<HttpResult<CovidReportCheckFaceBean>>

    /**防疫上报*/
    @xi1("v1/drivers/health/rule")
    fun queryHealthReportRule () : i0<HttpResult<HealthReportRuleBean>>

    /**防疫上报*/
    @xi1("v1/drivers/health/count")
    fun queryHealthComplainCount () : i0<HttpResult<HealthCountBean>>

    /**提交防疫上报*/
    @gj1("v1/drivers/health/insert")
    fun createReport(@si1 request:CovidReportEditRequestBean):i0<HttpResult<CovidReportEditResponseBean>>

    /**查询防疫上报状态*/
    @xi1("v1/drivers/health/queryStatus")
    fun queryHealthStatus(@mj1 params: Map<String, String>? = LinkedHashMap()):i0<HttpResult<HealthStatusBean>>

    /**查询防疫上报详情*/
    @xi1("v1/drivers/health/query")
    fun queryReportDetail(@mj1 params: Map<String, String>):i0<HttpResult<CovidReportEditRequestBean>>

    /**查询防疫上报前置数据*/
    @xi1("v1/drivers/health/queryBefor")
    fun queryBeforeReportDetail(@mj1 params: Map<String, String>):i0<HttpResult<CovidReportEditRequestBean>>

    /**查询工单列表*/
    @xi1("v1/workOrder/list")
    fun queryReportList(@mj1 params: Map<String, String>):i0<HttpResult<ReportListBean>>

    /**查询工单详情*/
    @xi1("v1/workOrder/details")
    fun queryReportDetails(@mj1 params: Map<String, String>):i0<HttpResult<ReportListItemBean>>

    /**查询举报类型*/
    @xi1("v1/workOrder/getReason")
    fun queryReportReasonList():i0<HttpResult<List<ReportReasonItemBean>>>

    /**创建工单*/
    @gj1("v1/workOrder")
    fun createReport(@si1 request:ReportEditRequestBean):i0<HttpResult<ReportEditResponseBean>>

    /**查询是否可新建工单*/
    @xi1("v1/workOrder/check")
    fun checkIfReportOrder(@lj1("orderNo")orderNo:String):i0<HttpResult<OrderReportResponse>>
}
