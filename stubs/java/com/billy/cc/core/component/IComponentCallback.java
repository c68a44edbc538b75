// Stand-in for the CC component bus's IComponentCallback.
package com.billy.cc.core.component;

public interface IComponentCallback {

    void onResult(CC cc, CCResult result);
}
