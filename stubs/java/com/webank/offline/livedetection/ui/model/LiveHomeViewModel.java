// Stand-in for the WeBank offline live-detection SDK LiveHomeViewModel (a licensed native face SDK,
// can't run here): the licence check refuses and the face SDK does not start.
package com.webank.offline.livedetection.ui.model;

import androidx.lifecycle.ViewModel;

public class LiveHomeViewModel extends ViewModel {
    public boolean checkAuthorization() {
        return false;
    }

    public boolean initFaceSdk() {
        return false;
    }
}
