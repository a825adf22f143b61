package com.fenrano.api

import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.db.PushMessageDao
import com.torsavio.module.basecommon.entity.MessageEntity

/**
 * The pushed messages: kept in the local database, with the API for their covers.
 */
class MessageRepository(private val dao: PushMessageDao, private val api: LxApi) {

    fun getApi(): LxApi = api

    fun queryMessages(limit: Int): MutableList<MessageEntity> = dao.queryMessages(limit)

    fun countByNo(messageNo: String): Int = dao.countByNo(messageNo)

    fun insertMessage(message: MessageEntity): Long = dao.insertMessage(message)

    fun deleteByNo(messageNo: String): Int = dao.deleteByNo(messageNo)

    fun clearTopFlag() = dao.clearTopFlag()

    fun clearAll() = dao.clearAll()
}
