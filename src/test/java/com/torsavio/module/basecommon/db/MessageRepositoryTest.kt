package com.torsavio.module.basecommon.db

import com.fenrano.api.MessageRepository
import com.talrivan.driver.waitFor
import com.torsavio.module.basecommon.LxApi
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.event.AuthStatusEvent
import com.torsavio.module.business.viewmodel.MessageViewModel
import io.reactivex.Single
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MessageRepositoryTest {

    /**
     * Every LxApi call answers null; these queries never go to the network.
     */
    private val api = Proxy.newProxyInstance(LxApi::class.java.classLoader, arrayOf(LxApi::class.java)) { _, _, _ -> null } as LxApi

    /**
     * get() rethrows an assert failed on the executor, and let makes the test return Unit as JUnit
     * needs.
     */
    @Test
    fun thePinnedMessageComesFirstThenTheNewest() = Executors.newSingleThreadExecutor().submit {
        // Room keeps its queries off the main thread.
        val repository = MessageRepository(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).pushMessageDao(), api)
        repository.insertMessage(MessageEntity(messageNo = "a"))
        // Pinned by topFlag 1.
        repository.insertMessage(MessageEntity(messageNo = "b", topFlag = 1, topInvalidTime = 1L))
        repository.insertMessage(MessageEntity(messageNo = "c"))
        // The limit of 2 keeps the pinned message first, then the newest.
        assertEquals(listOf("b", "c"), repository.queryMessages(2).map { it.messageNo })

        repository.clearTopFlag()
        // After clearTopFlag, newest first.
        assertEquals(listOf("c", "b", "a"), repository.queryMessages(10).map { it.messageNo })
        assertEquals(1, repository.countByNo("a"))
        // deleteByNo returns the number of rows removed.
        assertEquals(1, repository.deleteByNo("a"))
        assertEquals(0, repository.countByNo("a"))
    }.get().let { }

    @Test
    fun aMessageWhoseCoverCannotBeSignedIsKeptAndAnEndedSessionEmptiesTheShownList() {
        // Every LxApi call fails with an IOException, so the cover cannot be signed.
        val offline = Proxy.newProxyInstance(LxApi::class.java.classLoader, arrayOf(LxApi::class.java)) { _, _, _ -> Single.error<Any>(IOException("offline")) } as LxApi
        val repository = MessageRepository(AppDatabase.getInstance(RuntimeEnvironment.getApplication()).pushMessageDao(), offline)
        val room = Executors.newSingleThreadExecutor()
        // Counts run on this executor, because Room refuses queries on the main thread.
        val stored = { room.submit<Int> { repository.countByNo("p") }.get() }
        val model = MessageViewModel(repository)

        model.handleNewMessage(MessageEntity(messageNo = "p", coverPicture = "covers/p.png"))
        waitFor { model.messageList.value?.size == 1 }
        assertEquals(listOf("p"), model.messageList.value?.map { it.messageNo })
        assertEquals(1, stored())

        // An AuthStatusEvent(false) empties both the shown list and the stored rows.
        EventBus.getDefault().post(AuthStatusEvent(false))
        waitFor { model.messageList.value?.isEmpty() == true }
        assertEquals(emptyList<String>(), model.messageList.value?.map { it.messageNo })
        assertEquals(0, stored())
        // The model subscribed itself; unregistering stops it from receiving later tests' events.
        EventBus.getDefault().unregister(model)
        room.shutdown()
    }
}
