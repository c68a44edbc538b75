// Stand-in for the CC component bus's IComponentCallback, real-named side; it is an m (the
// obfuscated name), so it can be passed wherever the code takes an m.
package com.billy.cc.core.component;

public interface IComponentCallback extends m {

    void onResult(CC cc, CCResult result);

    @Override
    default void onResult(c cc, CCResult result) {
        onResult((CC) cc, result);
    }
}
