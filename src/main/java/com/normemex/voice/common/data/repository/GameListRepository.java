/*
 * Loads the game list for a LiveBus key in two steps. Any cached JSON list is posted at once. Then
 * the list is fetched from the server, and a non-empty 200 reply overwrites the cache. The network
 * result is posted only when no cached list was found. A cache hit clears liveBusEnabled, and
 * nothing shown sets it back for the life of this instance. dispose cancels any request still
 * pending.
 */
package com.normemex.voice.common.data.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.data.api.ApiService;
import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.network.RetrofitClient;
import com.normemex.voice.common.network.rx.ApiObserver;
import com.normemex.voice.common.network.rx.SchedulerTransformer;
import com.normemex.voice.common.utils.MainTabHelper.AppConfigPrefs;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class GameListRepository {

    protected ApiService api;
    private CompositeDisposable disposables;
    /**
     * Starts true. loadCachedGames sets it false after posting a cached list, and from then on
     * every network outcome only updates the cache.
     */
    private boolean liveBusEnabled = true;

    public GameListRepository() {
        if (api == null) {
            api = RetrofitClient.getInstance().createService(ApiService.class);
        }
    }

    /**
     * The composite is created on first use. Once it has been disposed, RxJava disposes any
     * Disposable added to it at once.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void dispose() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * The cache is read first so the cached list is posted before the request starts. The request
     * then clears liveBusEnabled.
     */
    public void loadGameList(final String key) {
        loadCachedGames(key);
        addDisposable(
                api.getGameList()
                   .compose(SchedulerTransformer.applySchedulers())
                   .subscribeWith(new ApiObserver<BaseResponse<List<GameInfoEntity>>>() {
                       @Override
                       public void onSuccess(BaseResponse<List<GameInfoEntity>> response) {
                           handleResponse(response);
                       }

                       public void handleResponse(BaseResponse<List<GameInfoEntity>> response) {
                           // Takes success only when code is 200 and the list has at least one
                           // entry. An empty list posts null and leaves the old cache in place.
                           if (response.getCode() == 200 && response.getData().size() > 0) {
                               // Caches the list as JSON, which loadCachedGames turns back into
                               // GameInfoEntity objects on the next load.
                               AppConfigPrefs.getInstance().setGameList(new Gson().toJson(response.getData()));
                               if (liveBusEnabled) {
                                   LiveBus.getInstance().post2(key, response.getData());
                               }
                           } else {
                               // With nothing cached, an empty or non-200 reply posts null to the
                               // key, so observers can end a loading state.
                               if (liveBusEnabled) {
                                   LiveBus.getInstance().post2(key, (Object) null);
                               }
                           }
                       }

                       @Override
                       public void onFailure(String errMsg, int errCode) {
                           // Posts null on failure only when no cached list was sent earlier.
                           // Otherwise observers keep the cached list.
                           if (liveBusEnabled) {
                               LiveBus.getInstance().post2(key, (Object) null);
                           }
                       }
                   })
        );
    }

    private void loadCachedGames(String key) {
        String gameListJson = AppConfigPrefs.getInstance().getGameList();
        if (!TextUtils.isEmpty(gameListJson)) {
            // Cleared before posting, so the network reply for this load updates the cache without
            // posting a second list.
            liveBusEnabled = false;
            // The TypeToken keeps the List<GameInfoEntity> generic type, which a plain List.class
            // would lose, so Gson builds GameInfoEntity objects and not maps.
            List<GameInfoEntity> gameList = new Gson().fromJson(gameListJson, new TypeToken<List<GameInfoEntity>>() {
            }.getType());
            LiveBus.getInstance().post2(key, gameList);
        }
    }

}
