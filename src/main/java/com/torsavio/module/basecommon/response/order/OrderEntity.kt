/*
 * Holds one order's driver number, addresses, order number, status, distance and pricing codes. A
 * Moshi adapter builds it from JSON, and it can be handed between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must keep the same field order, and each
 * nullable Int is preceded by a 1/0 presence flag.
 */
package com.torsavio.module.basecommon.response.order

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderEntity(
    // 司机工号
    var driverNo: String = "",
    // 开始地址
    var startAddr: String = "",
    // 结束地址
    var endAddr: String = "",
    // 订单编号
    var orderNo: String = "",
    // 订单状态
    var orderStatus: Int = 0,
    // 距离
    var distance: String? = null,
    // 价格类型
    var priceType: Int? = null,
    // 公司抽成类型
    var companyDeductType: Int? = null
) : Parcelable {

  /**
   * 是否抽成
   */
  val isDeduct: Boolean get() {
    // True only when companyDeductType equals 1; null or any other value gives false.
    return 1 == companyDeductType
  }

  /**
   * 是否一口价（priceType 为 1 或 2）
   */
  val isOneTimePrice: Boolean get() {
    // A null priceType, or any value other than 1 or 2, gives false.
    return 1 == priceType || 2 == priceType
  }

  override fun toString(): String {
    return "OrderEntity(driverNo='$driverNo', startAddr='$startAddr', " +
            "endAddr='$endAddr', orderNo='$orderNo', orderStatus='$orderStatus', " +
            "distance=$distance')"
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(driverNo)
    parcel.writeString(startAddr)
    parcel.writeString(endAddr)
    parcel.writeString(orderNo)
    parcel.writeInt(orderStatus)
    parcel.writeString(distance)
    // A nullable Int is written as a flag, then the value only when present, so the reader can
    // restore null. For example, priceType 2 writes 1 then 2, while null writes just 0.
    val hasPriceType = priceType != null
    parcel.writeInt(if (hasPriceType) 1 else 0)
    if (hasPriceType) {
      parcel.writeInt(priceType!!)
    }
    val hasCompanyDeductType = companyDeductType != null
    parcel.writeInt(if (hasCompanyDeductType) 1 else 0)
    if (hasCompanyDeductType) {
      parcel.writeInt(companyDeductType!!)
    }
  }

  class Creator : Parcelable.Creator<OrderEntity> {

    override fun createFromParcel(parcel: Parcel): OrderEntity {
      // Reads in exactly the order writeToParcel wrote. The first four strings were written from
      // non-null properties, so the !! holds for parcels this class produced. Each flag decides
      // whether the next Int is consumed.
      return OrderEntity(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
      )
    }

    override fun newArray(size: Int): Array<OrderEntity?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OrderEntity> = Creator()
  }
}
