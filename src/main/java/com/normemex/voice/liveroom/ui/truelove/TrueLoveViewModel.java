/*
 * Forwards screen requests to TrueLoveRepository. The two ranking fetches use fixed LiveBus paths,
 * while follow and cancelFollow take the path from the caller, who must observe that same path to
 * see the result.
 */
package com.normemex.voice.liveroom.ui.truelove;

import android.app.Application;

import com.normemex.voice.arch.mvvm.base.AbsViewModel;

public class TrueLoveViewModel extends AbsViewModel<TrueLoveRepository> {

    public TrueLoveViewModel(Application application) {
        super(application);

    }

    public void fetchCharmRank(){
        mRepository.fetchCharmRank("/room/trueLove/getCharmRank");
    }
    /**
     * p is passed through unchanged as the page number.
     */
    public void fetchFansRankList(String uid,int p){
        mRepository.fetchFansRankList("/room/trueLove/fansRankList",uid,p);
    }
    public void follow(String path,String puid){
        mRepository.follow(path, puid);
    }
    public void cancelFollow(String path, String cuid) {
        mRepository.cancelFollow(path, cuid);
    }
}
