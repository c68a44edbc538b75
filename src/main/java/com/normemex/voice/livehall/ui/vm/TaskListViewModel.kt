package com.normemex.voice.livehall.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.livehall.data.remote.SignInRepository

class TaskListViewModel : AbsViewModel<SignInRepository> {


    constructor(application: Application) : super(application)

    companion object {
        val KEY_BALANCE: String = HallEventUtil.EVENT_BALANCE
        val KEY_SIGN_IN: String = HallEventUtil.EVENT_SIGN_IN_RESULT
        val KEY_REP_SIGN_IN: String = HallEventUtil.EVENT_SIGN_IN_DAY_RESULT
    }

    /**
     * Balance and make-up sign-in post under fixed keys, and the sign-in info and reward calls
     * take the caller's key.
     */
    fun loadDailyStatus() {
        mRepository!!.loadBalance(KEY_BALANCE)
    }

    fun loadSignInInfo(key: String) {
        mRepository!!.loadSignInData(key)
    }

    fun requestTaskReward(taskId: String, key: String) {
        mRepository!!.getSignInStatus(taskId, key)
    }

    fun loadTaskList() {
        mRepository!!.loadTaskList()
    }

    fun signIn(week: String) {
        mRepository!!.claimSignInReward(KEY_REP_SIGN_IN, week)
    }

    fun retrySignIn() {
        mRepository!!.signIn(KEY_SIGN_IN)

    }
}
