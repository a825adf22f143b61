package com.bralevex.library.baselibrary.base.mvp

import android.os.Bundle
import com.bralevex.arch.mvp.BasePresenter
import com.bralevex.arch.mvp.MvpView
import com.bralevex.arch.mvp.createPresenter
import com.bralevex.library.baselibrary.base.BaseBarActivity

/** A bar screen with the presenter its @CreatePresenter names, ready for initData. */
abstract class MvpBaseBarActivity<V : MvpView, P : BasePresenter<V>> : BaseBarActivity() {
    var presenter: P? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Created before super.onCreate, so the presenter is already set while the base screen
        // sets itself up.
        presenter = createPresenter<V, P>(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Detached before the base teardown runs.
        presenter?.detach()
        super.onDestroy()
    }
}
