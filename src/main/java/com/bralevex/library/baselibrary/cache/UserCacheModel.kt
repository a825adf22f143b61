package com.bralevex.library.baselibrary.cache

import com.bralevex.library.baselibrary.entity.UserEntity
import com.bralevex.library.util.storage.SPUtil

/**
 * The signed-in driver, kept in the preferences.
 */
class UserCacheModel private constructor() {

    val isLogin: Boolean
        get() = SPUtil.getObject(KEY_LOGIN, Boolean::class.javaObjectType) == true

    val isUserAuthSuccess: Boolean
        get() = isLogin

    fun getUser(): UserEntity = SPUtil.getObject(KEY_USER, UserEntity::class.java) ?: UserEntity()

    fun saveUser(user: UserEntity, isLogin: Boolean) {
        SPUtil.saveObject(KEY_USER, user)
        SPUtil.saveObject(KEY_LOGIN, isLogin)
    }

    fun clearUser() {
        SPUtil.saveObject(KEY_USER, UserEntity())
        SPUtil.saveObject(KEY_LOGIN, false)
    }

    companion object {
        private const val KEY_USER = "user"
        private const val KEY_LOGIN = "is_login"

        @JvmStatic
        val instance = UserCacheModel()
    }
}
