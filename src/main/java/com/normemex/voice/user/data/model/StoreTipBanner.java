/*
 * Immutable banner entry whose time, user name, image and name are fixed by the one constructor
 * and read back through getters, while toString prints every field in quotes.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class StoreTipBanner extends BaseEntity {

    private final String time;
    private final String userName;
    private final String img;
    private final String name;

    /**
     * Arguments are stored as given with no null checks, so a null passed here comes back from the
     * matching getter.
     */
    public StoreTipBanner(String time, String userName, String img, String name) {
        this.time = time;
        this.userName = userName;
        this.img = img;
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "StoreTipBanner{" +
                "time='" + time + '\'' +
                ", userName='" + userName + '\'' +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
