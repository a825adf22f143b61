/*
 * Keeps a local message store and an in-memory page of messages in step, and publishes changes
 * through LiveData. New messages arrive over EventBus and are saved; if a message has a cover
 * picture, the picture is first swapped for a presigned URL. After each save the page is trimmed
 * to pageSize by deleting its oldest entry. Coroutines run on the main dispatcher under one
 * SupervisorJob, and repository calls move to IO, so the messages list is only changed on the main
 * thread. The EventBus registration made in init is undone in onCleared.
 */
package com.torsavio.module.business.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.TimeUtils
import com.fenrano.api.MessageRepository
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.event.AuthStatusEvent
import com.torsavio.module.basecommon.request.GeneratePresignedUrlRequest
import com.bralevex.library.baselibrary.http.exec
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageViewModel(messageRepository: MessageRepository) : ViewModel(), CoroutineScope {
    private var repository: MessageRepository = messageRepository
    var messageList = MutableLiveData<List<MessageEntity>>()
    var currentMessage = MutableLiveData<MessageEntity>()
    var unreadInfo = MutableLiveData<Pair<Int, Long>>()
    private var messages = mutableListOf<MessageEntity>()
    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others.
     */
    private val scope = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main
    init {
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
        EventBus.getDefault().unregister(this)
    }

    val pageSize = 10

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReceived(messageEntity: MessageEntity) {
        handleNewMessage(messageEntity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenExpired(@Suppress("UNUSED_PARAMETER") event: AuthStatusEvent) {
        // An auth status event wipes stored messages, then empties the in-memory list and posts it,
        // as loadAll posts its page.
        launch {
            withContext(Dispatchers.IO){
                repository.clearAll()
            }
            messages.clear()
            messageList.value = messages
        }
    }

    fun loadAll() {
        launch {
            // The list returned here replaces messages, so later save and delete calls change this
            // loaded page.
            messages= withContext(Dispatchers.IO) {
                // A query for just one message is used to check whether the first result is a pin
                // that has expired.
                var latest = repository.queryMessages(1)
                if (latest.isNotEmpty()) {
                    val messageEntity = latest[0]
                    // Drop the pinned message once its pin has expired
                    if (1 == messageEntity.topFlag) {
                        val current = TimeUtils.getNowMills()
                        // A null expiry counts as 0, so a pinned message with no expiry is deleted
                        // on the next load.
                        if (current > (messageEntity.topInvalidTime ?: 0L)) {
                            messageEntity.messageNo?.let { repository.deleteByNo(it) }
                        }
                    }
                }
                // The page is queried after the possible delete, so an expired pin does not show
                // up in it.
                return@withContext repository.queryMessages(pageSize)
            }
            messageList.value = messages
        }
    }

    fun deleteMessage(messageEntity: MessageEntity) {
        launch {
            val rows = withContext(Dispatchers.IO) {
                return@withContext  messageEntity.messageNo?.let { repository.deleteByNo(it) }
            }
            // rows is null when messageNo is null, so only a delete that removed exactly one row
            // changes memory and currentMessage.
            if (rows == 1) {
                messages.remove(messageEntity)
                currentMessage.value = messageEntity
            }
        }
    }


    fun save(messageEntity: MessageEntity) {
        launch {
            val id=withContext(Dispatchers.IO){
                messageEntity.messageNo?.let {
                    // A messageNo that is already stored returns the -1 sentinel and skips the
                    // insert. A null messageNo skips this check.
                    if (repository.countByNo(it) != 0) {
                        return@withContext -1L
                    }
                }
                // Clearing older pins first leaves the new message as the only pinned one.
                if(messageEntity.topFlag==1){
                    repository.clearTopFlag()
                }
                val insertId=repository.insertMessage(messageEntity)
              return@withContext  insertId
            }
            if (id!= -1L) {
                messages.add(0, messageEntity)
                // Observers get only the newly added entity, while loadAll posts the whole page.
                messageList.postValue(listOf(messageEntity))
                // With pageSize 10, the eleventh add deletes messages[10], which is the oldest
                // entry.
                if (messages.size > pageSize) {
                    val deleteMsg = messages[messages.lastIndex]
                    deleteMessage(deleteMsg)
                }

            }
        }
    }


    fun handleNewMessage(messageEntity: MessageEntity) {
        SessionManager.instance.getNewMessage().setNewMessageType(true)

        if (messageEntity.coverPicture.isNullOrEmpty()) { save(messageEntity) }
        else { uploadCoverAndSave(messageEntity) }

    }

    private fun uploadCoverAndSave(messageEntity: MessageEntity) {
        // A message without a messageNo is neither uploaded nor saved.
        messageEntity.messageNo?.let {

            repository.getApi().generatePresignedUrl(
                GeneratePresignedUrlRequest(listOf(messageEntity.coverPicture!!))
            )
                .exec(entity = null,{ result->
                    if (result != null) {
                        messageEntity.coverPicture = result[0]
                        save(messageEntity)
                    }
                },{ save(messageEntity) },{ save(messageEntity) })
        }

    }

}
