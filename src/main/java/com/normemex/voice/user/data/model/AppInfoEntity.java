/*
 * Holds one app-version record as plain fields with getters and setters and no logic of its own;
 * the two update flags are ints rather than booleans, so callers compare their values themselves.
 */
package com.normemex.voice.user.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class AppInfoEntity extends BaseEntity {

    /**
     * Numeric version, kept separate from the display string app_version; nothing here relates or
     * compares the two.
     */
    private int version_code;
    private String app_version;
    private String version_info;
    private String app_download_url;
    private int is_force_update;    // 是否强制更新
    private int is_show_update;     // 是否显示更新

    public int getVersion_code() {
        return version_code;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public String getApp_download_url() {
        return app_download_url;
    }

    public void setApp_download_url(String app_download_url) {
        this.app_download_url = app_download_url;
    }

    /**
     * Returns the raw int; unlike DressBean's canBuy, no helper here turns a flag into a boolean.
     */
    public int getIs_force_update() {
        return is_force_update;
    }

    public void setIs_force_update(int is_force_update) {
        this.is_force_update = is_force_update;
    }

    public int getIs_show_update() {
        return is_show_update;
    }

    public void setIs_show_update(int is_show_update) {
        this.is_show_update = is_show_update;
    }


}
