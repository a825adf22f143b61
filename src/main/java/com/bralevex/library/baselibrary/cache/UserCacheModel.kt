package com.bralevex.library.baselibrary.cache

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil

/**
 * The signed-in user and the login flag, kept in memory and in shared preferences.
 */
class UserCacheModel private constructor() {
    companion object {
        private const val KEY_USER = "user_entity"
        private const val KEY_LOGIN = "is_login"

        @JvmStatic
        val instance: UserCacheModel by lazy { UserCacheModel() }
    }

    private var user: UserEntity? = null

    val isLogin: Boolean
        get() = SPUtil.getBoolean(KEY_LOGIN, false)

    val isUserAuthSuccess: Boolean
        get() = getUser().auditStatus == UserEntity.AuthStatus.AUTH_SUCCESS.state

    /** The cached user; an empty one when none is stored. */
    fun getUser(): UserEntity =
        user ?: (SPUtil.getObject(KEY_USER, UserEntity::class.java) ?: UserEntity()).also { user = it }

    fun saveUser(user: UserEntity, isLogin: Boolean) {
        SPUtil.saveObject(KEY_USER, user)
        // isLogin false leaves the stored flag as it was; only clearUser resets it.
        if (isLogin) SPUtil.putBoolean(KEY_LOGIN, true)
        this.user = user
    }

    fun clearUser() {
        SPUtil.remove(KEY_USER)
        SPUtil.putBoolean(KEY_LOGIN, false)
        user = null
    }
}
