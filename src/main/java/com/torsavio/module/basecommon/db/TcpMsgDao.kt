package com.torsavio.module.basecommon.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.torsavio.module.basecommon.entity.TcpMsgEntity

@Dao
interface TcpMsgDao {

    @Query("SELECT * FROM tcp_msg")
    fun getAll(): List<TcpMsgEntity>

    /**
     * Deletes by locationTime, so every row with that same time goes, not just one.
     */
    @Query("DELETE FROM tcp_msg WHERE locationTime = :locationTime")
    fun delete(locationTime: Long)

    @Insert
    fun insert(entity: TcpMsgEntity)
}
