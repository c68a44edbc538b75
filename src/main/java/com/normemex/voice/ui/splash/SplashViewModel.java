/*
 * Gives the splash screen a privacy check, an app-data init step and a set of startup requests.
 * Each request is forwarded to the ConfigRepository that AbsViewModel holds in mRepository. None
 * of the methods returns or handles a result.
 */
package com.normemex.voice.ui.splash;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.session.AppSession;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.data.remote.ConfigRepository;

/**
 * Each method that calls the repository is named after the ConfigRepository call it makes.
 */
public class SplashViewModel extends AbsViewModel<ConfigRepository> {
    public SplashViewModel(Application application) {
        super(application);
    }

    public boolean isPrivacyAgreed() {
        // The privacy check reads only whether AppContext has a cached user. No separate consent
        // flag is read.
        return AppContext.hasCachedUser();
    }

    public void initAppData() {

        ComponentRouter.runJgCheck();

    }

    public void activateDevice() {
        // Sends the channel name, the device id and the four extra device-info values from
        // AppSession, with fixed empty strings and 1 in the other slots.
        mRepository.activateDevice(AppContext.channelName, "", 1, AppSession.getInstance().getDeviceId(), "", AppSession.getInstance().deviceInfo.firstExtra, AppSession.getInstance().deviceInfo.secondExtra, AppSession.getInstance().deviceInfo.thirdExtra, AppSession.getInstance().deviceInfo.fourthExtra);
    }

    public void loadRecommendRoom() {
        mRepository.loadRecommendRoom();
    }

    public void loadFriendTabs() {
        mRepository.loadFriendTabs();
    }

    public void loadAdvertises() {
        mRepository.loadAdvertises();
    }

    public void loadRoomStatus(int rid) {
        mRepository.loadRoomStatus(rid);
    }


    public void loadAppConfig() {
        mRepository.loadAppConfig();
    }

    public void loadCustomerService() {
        mRepository.loadCustomerService(LiveBusKeys.CUSTOMER_SERVICE);
    }
}
