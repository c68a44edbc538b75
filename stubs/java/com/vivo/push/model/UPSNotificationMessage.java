// Stand-in for the vivo push SDK UPSNotificationMessage: a notification (title, content, params).
package com.vivo.push.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Only title, content and params; vivo's class also carries a message id.
 */
public class UPSNotificationMessage implements Serializable {
    private String title = "";
    private String content = "";
    private HashMap<String, String> params = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
