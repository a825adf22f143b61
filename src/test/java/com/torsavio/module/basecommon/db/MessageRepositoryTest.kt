package com.torsavio.module.basecommon.db

import com.fenrano.api.MessageRepository
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.MessageEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MessageRepositoryTest {

    private val api = Proxy.newProxyInstance(LxApi::class.java.classLoader, arrayOf(LxApi::class.java)) { _, _, _ -> null } as LxApi

    @Test
    fun thePinnedMessageComesFirstThenTheNewest() = Executors.newSingleThreadExecutor().submit {
        // Room keeps its queries off the main thread.
        val repository = MessageRepository(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).pushMessageDao(), api)
        repository.insertMessage(MessageEntity(messageNo = "a"))
        repository.insertMessage(MessageEntity(messageNo = "b", topFlag = 1, topInvalidTime = 1L))
        repository.insertMessage(MessageEntity(messageNo = "c"))
        assertEquals(listOf("b", "c"), repository.queryMessages(2).map { it.messageNo })

        repository.clearTopFlag()
        assertEquals(listOf("c", "b", "a"), repository.queryMessages(10).map { it.messageNo })
        assertEquals(1, repository.countByNo("a"))
        assertEquals(1, repository.deleteByNo("a"))
        assertEquals(0, repository.countByNo("a"))
    }.get().let { }
}
