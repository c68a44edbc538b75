/*
 * Forwards balance, sign-in and task requests from the UI to SignInRepository, reached through the
 * inherited mRepository, and returns nothing. Three calls pass fixed event keys from the companion
 * object, two take the key from the caller, and loadTaskList passes none.
 */
package com.normemex.voice.livehall.ui.vm

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.livehall.data.remote.SignInRepository

class TaskListViewModel : AbsViewModel<SignInRepository> {


    constructor(application: Application) : super(application)

    companion object {
        // Aliases of HallEventUtil event names, fixed when the companion object initializes.
        val KEY_BALANCE: String = HallEventUtil.EVENT_BALANCE
        val KEY_SIGN_IN: String = HallEventUtil.EVENT_SIGN_IN_RESULT
        val KEY_REP_SIGN_IN: String = HallEventUtil.EVENT_SIGN_IN_DAY_RESULT
    }

    fun loadBalance() {
        mRepository!!.loadBalance(KEY_BALANCE)
    }

    fun loadSignInInfo(key: String) {
        mRepository!!.loadSignInData(key)
    }

    fun requestTaskReward(taskId: String, key: String) {
        mRepository!!.requestTaskReward(taskId, key)
    }

    fun loadTaskList() {
        mRepository!!.loadTaskList()
    }

    fun makeUpSignIn(week: String) {
        mRepository!!.makeUpSignIn(KEY_REP_SIGN_IN, week)
    }

    fun signIn() {
        mRepository!!.signIn(KEY_SIGN_IN)

    }
}
