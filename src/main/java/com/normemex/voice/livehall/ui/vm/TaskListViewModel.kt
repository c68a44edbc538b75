package com.normemex.voice.livehall.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.livehall.data.remote.SignInRepository

class TaskListViewModel : AbsViewModel<SignInRepository> {


    constructor(application: Application) : super(application)

    /**
     * Balance and make-up sign-in post under fixed keys, and the sign-in info and reward calls
     * take the caller's key.
     */
    fun getBalance() {
        mRepository!!.loadBalance(KEY_BALANCE)
    }

    fun getSignInfo(key: String) {
        mRepository!!.loadSignInData(key)
    }

    fun getTaskReward(taskId: String, key: String) {
        mRepository!!.getSignInStatus(taskId, key)
    }

    fun getTaskList() {
        mRepository!!.loadTaskList()
    }

    fun repSignIn(week: String) {
        mRepository!!.claimSignInReward(KEY_REP_SIGN_IN, week)
    }

    fun signIn() {
        mRepository!!.signIn(KEY_SIGN_IN)

    }
}
