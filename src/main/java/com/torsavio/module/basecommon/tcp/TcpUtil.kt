package com.torsavio.module.basecommon.tcp

import android.content.Context
import com.bralevex.library.baselibrary.base.BaseApplication
import com.bralevex.library.baselibrary.config.EnvConfigManager
import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.location.common.entity.VenusLocation
import com.bralevex.library.log.LogUtil
import com.bralevex.library.netty.data.NettyMsgEntity
import com.bralevex.library.util.json.MoshiFactory
import com.fenrano.api.SessionManager
import com.torsavio.module.basecommon.entity.PushMsgEntity
import com.torsavio.module.basecommon.event.EventTypes
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.LineBasedFrameDecoder
import io.netty.handler.codec.string.StringDecoder
import io.netty.handler.codec.string.StringEncoder
import io.netty.handler.timeout.IdleStateEvent
import io.netty.handler.timeout.IdleStateHandler
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * The long connection to the server (Netty) at EnvConfigManager.tcpHost:tcpPort, one message a
 * line as TcpMsgJson. Once connected it binds the signed-in driver (type 100, which the server
 * answers with type 100: EventTypes is posted and the messages that failed before are sent again);
 * after 30 s without a write it sends a heartbeat (type 0, answered in kind); the server's pushes
 * (negative types) go to EventBus as PushMsgEntity. A lost connection is made again after 5 s
 * until stop().
 */
class TcpUtil private constructor() {

    companion object {
        const val TYPE_HEARTBEAT = 0
        const val TYPE_BIND = 100
        private const val RECONNECT_SECONDS = 5L
        /**
         * Writer idle time: a heartbeat goes out only after 30 s with nothing written, so regular
         * sends hold it off.
         */
        private const val HEARTBEAT_SECONDS = 30
        private const val TAG = "TcpUtil"

        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: TcpUtil by lazy { TcpUtil() }

        @JvmStatic
        fun getInstance(): TcpUtil = instance
    }

    /** The result of one send: written to the connection or not (with the cause). */
    class SendCallback {
        /**
         * Stays null when the block never calls onResult; the outcome is then dropped.
         */
        internal var result: ((Boolean, Throwable?) -> Unit)? = null
        fun onResult(block: (Boolean, Throwable?) -> Unit) {
            result = block
        }
    }

    private val adapter = MoshiFactory.build().adapter(TcpMsgJson::class.java)
    private val ids = AtomicLong()
    private var group: EventLoopGroup? = null
    @Volatile
    private var channel: Channel? = null
    @Volatile
    private var started = false

    @Synchronized
    fun start(context: Context) {
        // A second start while running does nothing; context is not used.
        if (started) return
        started = true
        group = NioEventLoopGroup(1)
        connect()
    }

    @Synchronized
    fun stop(context: Context) {
        // Cleared before closing, so the channelInactive this close causes doesn't schedule a
        // reconnect.
        started = false
        channel?.close()
        channel = null
        group?.shutdownGracefully(0, 1, TimeUnit.SECONDS)
        group = null
    }

    fun isConnected(): Boolean = channel?.isActive == true

    fun send(msg: NettyMsgEntity) = sendMsg(msg) {}

    fun sendMsg(msg: NettyMsgEntity, callback: SendCallback.() -> Unit) {
        val result = SendCallback().apply(callback).result
        // 0 means unassigned; ids start at 1 and are written into the caller's msg, so a resend
        // keeps its id.
        if (msg.id == 0L) msg.id = ids.incrementAndGet()
        val current = channel
        // Nothing is queued: with no live channel the failure is reported at once, on the caller's
        // thread.
        if (current == null || !current.isActive) {
            result?.invoke(false, IllegalStateException("not connected"))
            return
        }
        // The newline ends the frame; JSON escapes any newline inside body, so one message stays
        // one line.
        current.writeAndFlush(adapter.toJson(TcpMsgJson(msg.id, msg.confirm, msg.type, msg.body, msg.time)) + "\n")
            .addListener(ChannelFutureListener { result?.invoke(it.isSuccess, it.cause()) })
    }

    /**
     * Reports a fix: with an order in service as type 103, online as type 101, else as type 102.
     * A fix that can't be sent is kept and sent again on the next bind.
     */
    fun uploadLocation(location: VenusLocation) {
        val context = BaseApplication.getAppContext()
        val session = SessionManager.instance
        val order = session.getOrder()
        val msg = when {
            // ON_SERVICE without an order falls to the last branch, type 102.
            session.workStatus == UserEntity.WorkStatus.ON_SERVICE && order != null ->
                NettyMessageFactory.buildOrderLocationMessage(context, order, session.user, location)
            session.workStatus == UserEntity.WorkStatus.ONLINE ->
                NettyMessageFactory.buildLocationMessage(context, session.user, location)
            else -> NettyMessageFactory.buildTrackMessage(context, session.user, location)
        }
        sendMsg(msg) {
            onResult { ok, _ ->
                if (!ok) TcpMsgCacheModel.getInstance().saveSendFailMsg(msg, location)
            }
        }
    }

    private fun connect() {
        // After stop, group is null, so a pending connect does nothing.
        val loop = group ?: return
        Bootstrap().group(loop).channel(NioSocketChannel::class.java)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10_000)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    // A line over 64 KiB raises an error, which exceptionCaught turns into a close
                    // and then a reconnect.
                    ch.pipeline().addLast(LineBasedFrameDecoder(64 * 1024), StringDecoder(Charsets.UTF_8),
                        StringEncoder(Charsets.UTF_8), IdleStateHandler(0, HEARTBEAT_SECONDS, 0), Handler())
                }
            })
            .connect(EnvConfigManager.tcpHost, EnvConfigManager.tcpPort)
            .addListener(ChannelFutureListener {
                if (!it.isSuccess) {
                    LogUtil.e(TAG, "connect failed: ${it.cause()}")
                    reconnect(loop)
                }
            })
    }

    private fun reconnect(loop: EventLoopGroup) {
        if (started && !loop.isShuttingDown) {
            // The group check keeps a task from a loop replaced by stop and start from connecting
            // a second time.
            loop.schedule({ if (started && group === loop) connect() }, RECONNECT_SECONDS, TimeUnit.SECONDS)
        }
    }

    private fun message(type: Int, body: String) = NettyMsgEntity().also {
        it.type = type
        it.body = body
        it.time = System.currentTimeMillis()
    }

    private inner class Handler : SimpleChannelInboundHandler<String>() {
        override fun channelActive(ctx: ChannelHandlerContext) {
            // channel is set only here, so sends before the connection is active fail.
            channel = ctx.channel()
            val user = SessionManager.instance.user
            send(message(TYPE_BIND, JSONObject().put("driverNo", user.uid).put("token", user.token).toString()))
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            // A late close of an older channel mustn't clear the current one.
            if (channel === ctx.channel()) channel = null
            group?.let { reconnect(it) }
        }

        override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
            if (evt is IdleStateEvent) send(message(TYPE_HEARTBEAT, "")) else super.userEventTriggered(ctx, evt)
        }

        override fun channelRead0(ctx: ChannelHandlerContext, line: String) {
            val msg = try {
                // A line holding JSON null also gives null; both cases drop the line.
                adapter.fromJson(line)
            } catch (e: Exception) {
                LogUtil.e(TAG, "unreadable message: $line")
                null
            } ?: return
            when {
                msg.type == TYPE_BIND -> {
                    EventBus.getDefault().post(EventTypes())
                    TcpMsgCacheModel.getInstance().resentFailMsg { LogUtil.i(TAG, "cached messages sent: $it") }
                }
                // Heartbeat replies (0) and other non-negative types besides 100 are ignored.
                msg.type < 0 -> EventBus.getDefault().post(PushMsgEntity(msg.type, msg.body))
            }
        }

        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            LogUtil.e(TAG, "connection error: $cause")
            // Closing fires channelInactive, which reconnects while started.
            ctx.close()
        }
    }
}
