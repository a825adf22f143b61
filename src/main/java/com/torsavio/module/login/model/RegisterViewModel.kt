package com.torsavio.module.login.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralevex.library.baselibrary.entity.UserInfoAudit
import com.bralevex.library.baselibrary.http.exec
import com.bralevex.library.http.entity.VenusApiException
import com.bralevex.library.http.entity.VenusHttpError

/** The registration screen's audit status, loaded through [LoginModel]. */
class RegisterViewModel(val loginModel: LoginModel) : ViewModel() {

    /**
     * Only a non-null audit is posted. A success with a null body posts nothing.
     */
    val auditLiveData: MutableLiveData<UserInfoAudit> = MutableLiveData()

    /** Error messages of a failed load. */
    val errorLiveData: MutableLiveData<String?> = MutableLiveData()

    /**
     * postValue lets the callbacks run off the main thread, and LiveData delivers on the main
     * thread.
     */
    fun loadAuditResult(owner: LifecycleOwner) {
        loginModel.getAuditResult().exec(owner, true,
            success = { it?.let { audit -> auditLiveData.postValue(audit) } },
            httpError = { e: VenusHttpError -> errorLiveData.postValue(e.msg) },
            apiError = { e: VenusApiException -> errorLiveData.postValue(e.msg) })
    }
}
