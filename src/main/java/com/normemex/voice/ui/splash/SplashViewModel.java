package com.normemex.voice.ui.splash;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;
import com.normemex.voice.common.base.AppContext;
import com.normemex.voice.common.utils.LiveBusKeys;
import com.normemex.voice.common.utils.session.AppSession;
import com.normemex.voice.common.utils.links.ComponentRouter;
import com.normemex.voice.data.remote.ConfigRepository;

/**
 * Method names here do not match the repository calls they make, so go by the call each one
 * forwards to.
 */
public class SplashViewModel extends AbsViewModel<ConfigRepository> {
    public SplashViewModel(Application application) {
        super(application);
    }

    public boolean isPrivacyAgreed() {
        // Agreement is taken as "a cached user exists", so a cleared user cache shows the privacy
        // dialog again.
        return AppContext.hasCachedUser();
    }

    public void initAppData() {

        ComponentRouter.runJgCheck();

    }

    public void loadAppConfig() {
        // Device activation sends the channel name, device id and four extra device fields; the
        // empty strings and the 1 are passed through unchanged.
        mRepository.activateDevice(AppContext.channelName, "", 1, AppSession.getInstance().getDeviceId(), "", AppSession.getInstance().deviceInfo.firstExtra, AppSession.getInstance().deviceInfo.secondExtra, AppSession.getInstance().deviceInfo.thirdExtra, AppSession.getInstance().deviceInfo.fourthExtra);
    }

    public void loadBanner() {
        mRepository.loadCurrentRoom();
    }

    public void loadStartup() {
        mRepository.loadFriendTabs();
    }

    public void loadUserInfo() {
        mRepository.loadAdvertises();
    }

    public void loadAd(int amount) {
        mRepository.loadRoomStatus(amount);
    }


    public void checkUpdate() {
        mRepository.loadAppConfig();
    }

    public void loadNotice() {
        mRepository.loadCustomerService(LiveBusKeys.CUSTOMER_SERVICE);
    }
}
