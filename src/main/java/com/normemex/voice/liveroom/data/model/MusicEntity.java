package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/**
 * One song: a local file (MediaStore row) or an online one, with its place in the user's play list
 * and its upload state. Two entries are the same song when they point at the same file or address
 * (url); list look-ups rely on that.
 */
public class MusicEntity extends BaseEntity {
    private long id;
    private String title;
    private String artist;
    private String album;
    private long album_id;
    private long duration;
    private long size;
    private String sizeStr;
    private String url;
    private long addTime;
    private int musicType;
    private boolean onlineMusic;
    private boolean playStatus;
    private boolean select;
    private boolean isAddMyList;
    private String uploadNickName;
    private int uploadProgress;
    private int uploadState;

    public long getId() {
        return id;
    }

    public long getAlbum_id() {
        return album_id;
    }

    public long getSize() {
        return size;
    }

    public String getSizeStr() {
        return sizeStr;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSizeStr(String sizeStr) {
        this.sizeStr = sizeStr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public boolean isOnlineMusic() {
        return onlineMusic;
    }

    public void setOnlineMusic(boolean onlineMusic) {
        this.onlineMusic = onlineMusic;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isAddMyList() {
        return isAddMyList;
    }

    public String getUploadNickName() {
        return uploadNickName;
    }

    public void setUploadNickName(String uploadNickName) {
        this.uploadNickName = uploadNickName;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public boolean getIsAddMyList() {
        return isAddMyList;
    }

    public void setIsAddMyList(boolean isAddMyList) {
        this.isAddMyList = isAddMyList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicEntity)) {
            return false;
        }
        String other = ((MusicEntity) o).url;
        return url == null ? other == null : url.equals(other);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
