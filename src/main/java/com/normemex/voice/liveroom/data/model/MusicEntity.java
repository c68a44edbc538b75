/*
 * Describes one song as a mutable bean that can also be written to a Parcel. Equality and hashing
 * look only at url, so list and set look-ups treat two entries with the same url as one song,
 * whatever their other fields hold. The Parcel constructor and writeToParcel read and write the 18
 * fields in the same fixed order. That shared order is what makes a song survive being carried in
 * an Intent.
 */
package com.normemex.voice.liveroom.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song: a local file (MediaStore row) or an online one, with its place in the user's play list
 * and its upload state. Two entries are the same song when they point at the same file or address
 * (url); list look-ups rely on that.
 */
public class MusicEntity implements Parcelable {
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
    /**
     * A bare int kind with no constants here. Its meaning rests with the callers that set it.
     */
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

    /**
     * Returns the same field as isAddMyList. The two getters can't disagree.
     */
    public boolean getIsAddMyList() {
        return isAddMyList;
    }

    public void setIsAddMyList(boolean isAddMyList) {
        this.isAddMyList = isAddMyList;
    }

    /**
     * Compares by url alone. A local and an online entry with the same url, but different id or
     * title, count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Also returns false for null, because instanceof is false for null.
        if (!(o instanceof MusicEntity)) {
            return false;
        }
        String other = ((MusicEntity) o).url;
        // Two entries that both have a null url are equal. A null url is never equal to a non-null
        // one.
        return url == null ? other == null : url.equals(other);
    }

    /**
     * Hashes the same single field equals uses, which keeps equal songs in the same hash bucket.
     * If url changes while the song sits in a HashSet or is a HashMap key, look-ups will miss it.
     */
    @Override
    public int hashCode() {
        // A null url hashes to 0, which matches the null-equals-null case above.
        return url == null ? 0 : url.hashCode();
    }

    public MusicEntity() {
    }

    /** The intents to the upload page and the upload service carry the song ("music"). */
    protected MusicEntity(Parcel in) {
        // Must read exactly the order writeToParcel writes. A swapped or missing read shifts every
        // later field. For example, reading title before id would take id's 8 bytes as a string.
        id = in.readLong();
        title = in.readString();
        artist = in.readString();
        album = in.readString();
        album_id = in.readLong();
        duration = in.readLong();
        size = in.readLong();
        sizeStr = in.readString();
        // url comes back through the Parcel too, so a carried song still equals and hashes like
        // the one that was sent.
        url = in.readString();
        addTime = in.readLong();
        musicType = in.readInt();
        // The four booleans travel as single bytes: 1 for true, 0 for false. Any non-zero byte
        // reads back as true.
        onlineMusic = in.readByte() != 0;
        playStatus = in.readByte() != 0;
        select = in.readByte() != 0;
        isAddMyList = in.readByte() != 0;
        uploadNickName = in.readString();
        uploadProgress = in.readInt();
        uploadState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeLong(album_id);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(sizeStr);
        dest.writeString(url);
        dest.writeLong(addTime);
        dest.writeInt(musicType);
        // Parcel is written with writeByte rather than a boolean method, and the constructor reads
        // it back with readByte.
        dest.writeByte((byte) (onlineMusic ? 1 : 0));
        dest.writeByte((byte) (playStatus ? 1 : 0));
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeByte((byte) (isAddMyList ? 1 : 0));
        dest.writeString(uploadNickName);
        dest.writeInt(uploadProgress);
        dest.writeInt(uploadState);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR. Unparcelling finds it by that
     * name.
     */
    public static final Creator<MusicEntity> CREATOR = new Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel in) {
            return new MusicEntity(in);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };
}
