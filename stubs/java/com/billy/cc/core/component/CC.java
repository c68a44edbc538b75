// Stand-in for the CC component bus's call object (com.billy.cc.core.component.CC).
// CC.obtainBuilder(componentName) gives a Builder; call() runs the component and waits for its
// result, callAsyncCallbackOnMainThread(callback) and callAsync() do not wait.
// A component answers with CC.sendCCResult(callId, result), during onCall (and returns false) or
// later (and returns true). The first answer counts; later ones are ignored. A component that
// returns false without answering, throws, is unknown, or answers null gives an error result.
package com.billy.cc.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CC {

    static final String TAG = "ComponentBus";
    /** How long call() on the main thread waits for a component that answers later. */
    private static final long MAIN_THREAD_CALL_TIMEOUT_MS = 2000;

    private static final Map<String, CC> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static volatile boolean verboseLog;
    private static volatile boolean debug;
    private static volatile boolean remoteCC;

    private final AtomicBoolean finished = new AtomicBoolean();
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile CCResult result;
    private IComponentCallback callback;
    private boolean callbackOnMainThread;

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

    private CC(Builder builder) {
        this(builder.componentName, builder.actionName, builder.params,
                builder.context != null ? builder.context : application(),
                "cc_" + SEQ.incrementAndGet());
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public static final class Builder {
        private final String componentName;
        private String actionName;
        private final Map<String, Object> params = new HashMap<>();
        private Context context;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }

    public static void sendCCResult(String callId, CCResult result) {
        CC call = callId == null ? null : PENDING.get(callId);
        if (call == null) {
            if (verboseLog) {
                Log.i(TAG, "result for " + callId + " has no waiting call: " + result);
            }
            return;
        }
        call.finish(result);
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    /**
     * Here this only adds " remote" to the verbose log, and no call ever leaves this process. In
     * the library, enableRemoteCC lets calls reach components in other apps.
     */
    public static void enableRemoteCC(boolean enable) {
        remoteCC = enable;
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

    public CCResult call() {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        dispatch(true, onMain);
        try {
            if (onMain) {
                done.await(MAIN_THREAD_CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } else {
                done.await();
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "no result from " + componentName + "/" + actionName));
        return result;
    }

    public void callAsyncCallbackOnMainThread(IComponentCallback callback) {
        this.callback = callback;
        this.callbackOnMainThread = true;
        dispatch(false, Looper.myLooper() == Looper.getMainLooper());
    }

    public void callAsync() {
        dispatch(false, Looper.myLooper() == Looper.getMainLooper());
    }

    private void dispatch(boolean sync, boolean onMain) {
        if (verboseLog) {
            Log.i(TAG, callId + " -> " + componentName + "/" + actionName + " " + params
                    + (debug ? " debug" : "") + (remoteCC ? " remote" : ""));
        }
        PENDING.put(callId, this);
        final IComponent component = ComponentRegistry.find(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "component not found: " + componentName));
            return;
        }
        Boolean runOnMain = component instanceof IMainThread ? ((IMainThread) component).shouldActionRunOnMainThread(actionName, this) : null;
        Runnable invoke = new Runnable() {
            @Override
            public void run() {
                boolean answersLater;
                try {
                    answersLater = component.onCall(CC.this);
                } catch (RuntimeException ex) {
                    Log.e(TAG, callId + " " + componentName + "/" + actionName + " threw", ex);
                    finish(CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, String.valueOf(ex)));
                    return;
                }
                if (!answersLater) {
                    finish(CCResult.error(CCResult.CODE_ERROR_CALLBACK_NOT_INVOKED,
                            componentName + "/" + actionName + " sent no result"));
                }
            }
        };
        if (Boolean.TRUE.equals(runOnMain)) {
            if (onMain) {
                invoke.run();
            } else {
                MAIN.post(invoke);
            }
        } else if (Boolean.FALSE.equals(runOnMain) ? onMain || !sync : !sync) {
            POOL.execute(invoke);
        } else {
            invoke.run();
        }
    }

    private void finish(CCResult answer) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        PENDING.remove(callId);
        result = answer != null ? answer
                : CCResult.error(CCResult.CODE_ERROR_NULL_RESULT, componentName + "/" + actionName + " sent a null result");
        if (verboseLog) {
            Log.i(TAG, callId + " <- " + result);
        }
        done.countDown();
        final IComponentCallback target = callback;
        if (target == null) {
            return;
        }
        if (callbackOnMainThread && Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    target.onResult(CC.this, result);
                }
            });
        } else {
            target.onResult(this, result);
        }
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }
}
