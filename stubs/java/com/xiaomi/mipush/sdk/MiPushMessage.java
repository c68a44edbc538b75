// Stand-in for the Xiaomi MiPush SDK MiPushMessage: a push message (title, description, extras).
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only title, description and extras; the SDK's class also carries message id and content.
 */
public class MiPushMessage implements Serializable {
    private String title = "";
    private String description = "";
    private HashMap<String, String> extra = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", extra=" + extra + "}";
    }
}
