/*
 * Declares a Retrofit service with one call that posts device identifiers as form fields to
 * /app/active/device and returns the raw response body. EventTracker.reportDeviceActivation builds
 * the call and enqueues it through HttpHelper.
 */
package com.normemex.voice.common.utils.statistics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DeviceActiveApi {

    /**
     * 设备激活
     */
    @FormUrlEncoded
    @POST("/app/active/device")
    Call<ResponseBody> deviceActivate(@Field("channel") String channel,
                                      @Field("sub_channel") String sub_channel,
                                      @Field("os") int os,
                                      @Field("mid") String mid,
                                      @Field("idfa") String idfa,
                                      @Field("android_id") String android_id,
                                      @Field("imei") String imei,
                                      @Field("mac") String mac,
                                      @Field("oaid") String oaid);

}
