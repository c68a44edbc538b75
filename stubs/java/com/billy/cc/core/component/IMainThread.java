// Stand-in for the CC component bus's IMainThread: shouldActionRunOnMainThread(actionName, cc)
// gives TRUE for the main Looper, FALSE for a worker thread, null for the caller's thread for call()
// and a worker thread for the async calls.
package com.billy.cc.core.component;

public interface IMainThread {

    Boolean shouldActionRunOnMainThread(String actionName, CC cc);
}
