// Stand-in for the CC component bus's IMainThread, real-named side; it is a p (the obfuscated name).
package com.billy.cc.core.component;

public interface IMainThread extends p {

    Boolean shouldActionRunOnMainThread(String actionName, CC cc);

    @Override
    default Boolean a(String actionName, CC cc) {
        return shouldActionRunOnMainThread(actionName, cc);
    }
}
