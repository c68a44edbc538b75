/*
 * Retrofit builds the HTTP calls from these declarations. The three token lookups return a raw
 * Call<ResponseBody> that the caller runs and parses itself. The room-lock and game-list calls
 * return RxJava Observables whose JSON body is wrapped in BaseResponse.
 */
package com.normemex.voice.common.data.api;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.GameInfoEntity;
import com.normemex.voice.common.data.model.LockStatusEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    @POST(ApiUrls.musicUploadTokenPath)
    Call<ResponseBody> getMusicUploadToken();
    
    @GET(ApiUrls.imageUploadTokenPath)
    Call<ResponseBody> getImageUploadToken(@Query("suffix") String suffix, @Query("type") int type);

    @GET(ApiUrls.logTokenPath)
    Call<ResponseBody> getLogToken(@Query("name") String name, @Query("suffix") String suffix);

    @FormUrlEncoded
    @POST(ApiUrls.roomLockStatusPath)
    Observable<BaseResponse<LockStatusEntity>> getRoomLockStatus(@Field("rid") String rid);

    @FormUrlEncoded
    @POST(ApiUrls.roomLockVerifyPath)
    Observable<BaseResponse> verifyRoomLock(@Field("rid") String rid, @Field("pass") String password);

    @GET(ApiUrls.gameListPath)
    Observable<BaseResponse<List<GameInfoEntity>>> getGameList();
}
