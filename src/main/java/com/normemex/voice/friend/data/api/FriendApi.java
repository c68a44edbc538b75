package com.normemex.voice.friend.data.api;

import com.normemex.voice.common.data.model.BaseResponse;
import com.normemex.voice.common.data.model.FindFriendUserEntity;
import com.normemex.voice.common.data.model.QiniuTokenEntity;
import com.normemex.voice.common.data.model.UserInfoVoiceEntity;
import com.normemex.voice.friend.data.model.GreetWriting;
import com.normemex.voice.friend.data.model.RecordVoiceEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Func: 搜友相关接口
 */
public interface FriendApi {
    // 获取录音上传凭证
    @GET(ApiPaths.getUploadUserSoundTokenPath)
    Observable<BaseResponse<List<QiniuTokenEntity>>> fetchUploadTokens(@Query("type") int type);

    // 添加用户、喜欢过的人
    @GET(ApiPaths.addSlideUserPath)
    Observable<BaseResponse> addSlideUser(@Query("uid") int userId, @Query("status") int s);

    // 获取声音信息
    @GET(ApiPaths.getUserSoundPath)
    Observable<BaseResponse<UserInfoVoiceEntity>> fetchUserSound(@Query("uid") String userId);

    // 录音文案
    @GET(ApiPaths.getSoundCopywritingPath)
    Observable<BaseResponse<RecordVoiceEntity>> fetchSoundCopywriting();

    // 打招呼文案
    @GET(ApiPaths.getGreetWritingPath)
    Observable<BaseResponse<GreetWriting>> fetchGreetWriting();

    // 搜友列表
    @GET(ApiPaths.getUserSlideListPath)
    Observable<BaseResponse<FindFriendUserEntity>> fetchSlideUserList(@Query("page") int pageNo);


}
