package com.torsavio.module.basecommon.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torsavio.module.basecommon.entity.MessageEntity
import com.torsavio.module.basecommon.entity.TcpMsgEntity

/**
 * The app's local database: the pushed messages, and the TCP messages that failed to send.
 */
@Database(entities = [MessageEntity::class, TcpMsgEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun pushMessageDao(): PushMessageDao

    abstract fun tcpMsgDao(): TcpMsgDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(AppDatabase::class.java) {
            // Checked again under the lock, so two threads passing the first check still build one
            // database; applicationContext keeps an Activity out of the singleton.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "driver.db")
                .build().also { instance = it }
        }
    }
}
