/*
 * Reading followerCount yields Unit, not a number; each read only asks the repository to load the
 * follower count.
 */
package com.normemex.voice.ui.main

import android.app.Application
import com.normemex.voice.arch.mvvm.base.AbsViewModel
import com.normemex.voice.data.source.MainTabRepository

class MainTabViewModel(application: Application) :
    AbsViewModel<MainTabRepository>(application) {

    val followerCount: Unit
        get() {
            // The !! throws if mRepository is null when the property is read.
            mRepository!!.loadFollowerCount()
        }
}
