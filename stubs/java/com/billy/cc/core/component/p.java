// Stand-in for the CC component bus's IMainThread under its obfuscated name p:
// a(actionName, cc) = shouldActionRunOnMainThread (TRUE main Looper, FALSE worker thread,
// null the caller's thread for call() and a worker thread for the async calls).
package com.billy.cc.core.component;

public interface p {

    Boolean a(String actionName, CC cc);
}
