package com.bralevex.arch.mvp

/** The view side of a contract. */
interface BaseView : MvpView
