package com.torsavio.module.basecommon.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torsavio.module.basecommon.entity.MessageEntity

@Dao
interface PushMessageDao {

    /** The pinned message first, then the newest. */
    @Query("SELECT * FROM push_message ORDER BY topFlag IS 1 DESC, id DESC LIMIT :limit")
    fun queryMessages(limit: Int): MutableList<MessageEntity>

    /**
     * messageNo has no unique index, so this count can exceed one, and deleteByNo removes every
     * row with that number.
     */
    @Query("SELECT COUNT(*) FROM push_message WHERE messageNo = :messageNo")
    fun countByNo(messageNo: String): Int

    @Insert
    fun insertMessage(message: MessageEntity): Long

    @Query("DELETE FROM push_message WHERE messageNo = :messageNo")
    fun deleteByNo(messageNo: String): Int

    /**
     * Touches only rows with topFlag 1; rows with a null topFlag stay null.
     */
    @Query("UPDATE push_message SET topFlag = 0 WHERE topFlag = 1")
    fun clearTopFlag()

    @Query("DELETE FROM push_message")
    fun clearAll()
}
