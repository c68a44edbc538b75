// Stand-in for the CC component bus's component registry. The real bus registered components at
// build time; this stand-in loads a fixed list of component classes once (missing ones are
// skipped), makes one instance of each and keys it by its name (IComponent.getName()).
package com.billy.cc.core.component;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class ComponentRegistry {

    private static final String[] COMPONENT_CLASSES = {
            "com.normemex.voice.PushRouteComponent",
            "com.normemex.voice.msg.ImComponent",
            "com.normemex.voice.friend.FriendComponent",
            "com.normemex.voice.user.UserComponent",
            "com.normemex.voice.liveroom.LiveRoomComponent",
            "com.normemex.voice.livehall.HallComponent",
    };

    private static Map<String, IComponent> components;

    private ComponentRegistry() {
    }

    static synchronized IComponent find(String name) {
        if (components == null) {
            components = load();
        }
        return components.get(name);
    }

    private static Map<String, IComponent> load() {
        Map<String, IComponent> found = new HashMap<>();
        for (String className : COMPONENT_CLASSES) {
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                Log.w(CC.TAG, "component class not present: " + className);
                continue;
            }
            try {
                IComponent component = (IComponent) type.getDeclaredConstructor().newInstance();
                found.put(component.getName(), component);
            } catch (ReflectiveOperationException e) {
                Log.e(CC.TAG, "cannot create component " + className, e);
            }
        }
        return found;
    }
}
