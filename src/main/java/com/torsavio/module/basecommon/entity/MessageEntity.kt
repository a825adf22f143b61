package com.torsavio.module.basecommon.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A pushed message, as kept on the device; topFlag 1 pins it until topInvalidTime.
 */
@Entity(tableName = "push_message")
class MessageEntity(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var messageNo: String? = null,
    var topFlag: Int? = null,
    var topInvalidTime: Long? = null,
    var coverPicture: String? = null
)
