/*
 * Holds the relative request paths that FriendApi uses as @GET annotation values, under the
 * /chara/userSlide and /chara/userSound prefixes. They must stay compile-time constants for the
 * annotations to accept them.
 */
package com.normemex.voice.friend.data.api;

public class ApiPaths {
    public final static String addSlideUserPath = "/chara/userSlide/addSlideUser";
    public final static String getUserSoundPath = "/chara/userSound/getUserSound";
    public final static String deleteUserSoundPath = "/chara/userSound/deleteUserSound";
    public final static String getUploadUserSoundTokenPath = "/chara/userSound/getUploadUserSoundToken";
    public final static String getSoundCopywritingPath = "/chara/userSound/getSoundCopywriting";
    public final static String getUserSlideListPath = "/chara/userSlide/getUserSlideList";
    public final static String getGreetWritingPath = "/chara/userSlide/getGreetWriting";
}
