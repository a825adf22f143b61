package com.torsavio.module.basecommon.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A TCP message that failed to send, kept to be sent again; latLng is "latitude,longitude". */
@Entity(tableName = "tcp_msg")
class TcpMsgEntity(val msg: String, val locationTime: Long, val latLng: String) {
    /**
     * Room sets id on insert; build new rows with 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
