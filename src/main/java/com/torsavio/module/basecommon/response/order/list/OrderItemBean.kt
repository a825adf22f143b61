/*
 * Holds one order-list entry and lets Android pass it between components as a Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * because a Parcel is read back in sequence. Nullable Int and Long fields are written as a 1 or 0
 * presence flag, with the value following only when the flag is 1.
 */
package com.torsavio.module.basecommon.response.order.list

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class OrderItemBean(
    var totalAmount: BigDecimal?, //合计金额
    var orderNo: String?,
    var orderStatus : Int?,
    var orderStatusShow :String?,
    var startAddr: String?, //起始地
    var endAddr: String?, //目的地
    var category: String?, //订单分类
    var driverPayRequestAddr: String?,//请求地址
    var tripEndAddr: String?,//行程终点
    var providerId:Int? ,
    var publishOrderTime: Long?, //订单发布时间
    var companyDeductType: Int? = null) : Parcelable {

    companion object CREATOR : Parcelable.Creator<OrderItemBean> {
        override fun createFromParcel(source: Parcel): OrderItemBean {
            // Kotlin evaluates these arguments left to right, so they follow the write order, and
            // each flag read decides whether the next value is consumed.
            return OrderItemBean(
                source.readSerializable() as BigDecimal?,
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readLong() else null,
                if (source.readInt() != 0) source.readInt() else null)
        }

        override fun newArray(size: Int): Array<OrderItemBean?> {
            return arrayOfNulls(size)
        }
    }

    // 公司扣款类型为1时表示扣款
    val isDeduct : Boolean
        get() = companyDeductType != null && 1 == companyDeductType

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // totalAmount goes through Java serialization, and readSerializable casts it back to
        // BigDecimal?.
        dest.writeSerializable(this.totalAmount)
        dest.writeString(orderNo)
        if (orderStatus != null) {
            dest.writeInt(1)
            dest.writeInt(orderStatus!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(orderStatusShow)
        dest.writeString(startAddr)
        dest.writeString(endAddr)
        dest.writeString(category)
        dest.writeString(driverPayRequestAddr)
        dest.writeString(tripEndAddr)
        if (providerId != null) {
            dest.writeInt(1)
            dest.writeInt(providerId!!)
        } else {
            dest.writeInt(0)
        }
        if (publishOrderTime != null) {
            dest.writeInt(1)
            dest.writeLong(publishOrderTime!!)
        } else {
            dest.writeInt(0)
        }
        // companyDeductType is written last, so any new field must be added at the same position
        // in both writeToParcel and createFromParcel.
        if (companyDeductType != null) {
            dest.writeInt(1)
            dest.writeInt(companyDeductType!!)
        } else {
            dest.writeInt(0)
        }
    }
}
