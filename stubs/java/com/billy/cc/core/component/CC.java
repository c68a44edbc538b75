// Stand-in for the CC component bus's call object (com.billy.cc.core.component.CC), real-named
// side: what a component reads from a call. Every call object is really a c (the obfuscated name
// of CC, which adds the builder and the calling API), so CC and c are one type.
package com.billy.cc.core.component;

import android.content.Context;

import java.util.Map;

public class CC {

    final String componentName;
    final String actionName;
    final Map<String, Object> params;
    final Context context;
    final String callId;

    CC(String componentName, String actionName, Map<String, Object> params, Context context, String callId) {
        this.componentName = componentName;
        this.actionName = actionName;
        this.params = params;
        this.context = context;
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getActionName() {
        return actionName;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }
}
