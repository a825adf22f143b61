/*
 * Stores outgoing TCP messages that failed to send in a local database and resends them later. A
 * single lazily created instance holds a scope of a supervisor job on the main dispatcher. Both
 * public methods launch in that scope and move serialization and database work to the IO
 * dispatcher. saveSendFailMsg turns a NettyMsgEntity into JSON through TcpMsgJson and inserts it
 * with the location time and position. resentFailMsg reads every row, rebuilds each message, sends
 * it through TcpUtil, deletes the rows that were sent, and reports overall success to the
 * listener.
 */
package com.torsavio.module.basecommon.tcp

import com.torsavio.module.basecommon.db.AppDatabase
import com.torsavio.module.basecommon.db.TcpMsgDao
import com.torsavio.module.basecommon.entity.TcpMsgEntity
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.json.MoshiFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.CoroutineContext

/**
 * tcp信息缓存
 */
class TcpMsgCacheModel private constructor() : CoroutineScope  {

    companion object {
        /**
         * The default lazy initializer is synchronized, so concurrent first calls still create
         * only one instance and one dao.
         */
        private val lazyInstance: Lazy<TcpMsgCacheModel> = lazy { TcpMsgCacheModel() }
        @JvmStatic
        fun getInstance(): TcpMsgCacheModel {
            return lazyInstance.value
        }
    }
    /**
     * With a supervisor job, one failing launched coroutine does not cancel the others started
     * from this scope.
     */
    private val job =
        SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private var dao: TcpMsgDao

    /**
     * Runs once, when the single instance is first created, so every later call shares this dao.
     */
    init {
        val database = AppDatabase.getInstance(BaseApplication.getAppContext())
        dao = database.tcpMsgDao()
    }


    /**
     * 重新发送失败消息
     *
     * @param doSendFailMsgCallback 发送完成后的回调
     */
    fun resentFailMsg(doSendFailMsgCallback: ConnectionStateListener) {
        launch(coroutineContext) {
            val ret = withContext(Dispatchers.IO) {
                var allSent = true
                // Rows are handled one after another in the order getAll returns them.
                val cachedMsgs = dao.getAll()
                if (cachedMsgs.isNotEmpty()) {
                    for (cachedMsg in cachedMsgs) {
                        val msg = deserialize(cachedMsg.msg)
                        // A row that cannot be parsed is skipped and left in the table, and it
                        // does not change allSent.
                        if (null != msg) {
                            // sendMsg's callback may run later on the connection's thread, so each
                            // send is waited for: allSent and the delete are settled before allSent is
                            // returned below.
                            val sent = CountDownLatch(1)
                            TcpUtil.getInstance().sendMsg(msg) {
                                onResult { result, e ->
                                    if (result) {
                                        // The row is removed by the locationTime that
                                        // saveSendFailMsg stored from the location.
                                        dao.delete(cachedMsg.locationTime)
                                    } else {
                                        //有一次失败，就认为是失败
                                        allSent = false
                                    }
                                    sent.countDown()
                                }
                            }
                            // Blocks this IO thread until the send callback has counted down.
                            sent.await()
                        }
                    }
                }
                // True when nothing was cached, when no message could be read, or when every send
                // succeeded.
                allSent
            }
            // Runs on the main dispatcher once the IO block has returned.
            doSendFailMsgCallback.onStateChanged(ret)
        }
    }

    /**
     * save send fail msg
     *
     * @param msgEntity 发送失败的消息
     * @param location 本地位置信息
     */
    fun saveSendFailMsg(msgEntity: NettyMsgEntity, location: VenusLocation) {
        launch(coroutineContext) {
            withContext(Dispatchers.IO) {
                // A message that cannot be serialized is not stored.
                val msg = serialize(msgEntity)
                if (null != msg) {
                    dao.insert(
                        TcpMsgEntity(
                            msg,
                            location.locationTime,
                            "${location.latitude},${location.longitude}"
                        )
                    )
                }
            }
        }
    }

    private fun serialize(entity: NettyMsgEntity): String? {
        try {
            // Only id, confirm, type, body and time are copied, so no other field of the entity is
            // persisted.
            val json = TcpMsgJson(entity.id, entity.confirm, entity.type, entity.body, entity.time)
            return MoshiFactory.build().adapter(TcpMsgJson::class.java).toJson(json)
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Any parse exception gives null. If fromJson returns null, an entity with default fields is
     * returned instead.
     */
    private fun deserialize(msg: String): NettyMsgEntity? {
        try {
            val json = MoshiFactory.build().adapter(TcpMsgJson::class.java).fromJson(msg)
            val entity = NettyMsgEntity()
            json?.apply {
                // The id is copied only when it is non-null, so the entity keeps its default id
                // otherwise.
                id?.apply {
                    entity.id = this
                }
                entity.confirm = confirm
                entity.type = type
                entity.body = body
                entity.time = time
            }
            return entity
        } catch (e: Exception) {
        }
        return null
    }

}
