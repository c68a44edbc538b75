/*
 * Queues incoming gift messages and hands them out one per request, using two HandlerThreads and a
 * callback Handler supplied by init. addToCache and removeCacheKey post to the message thread,
 * which is the only place entries are added and key queues dropped. A non-combo gift, or the first
 * combo gift for a key, goes to the shared gift queue; later combo gifts with a cached key go to
 * that key's own queue. dispatchGiftMsg has the animation thread poll one of these queues, and
 * sendToCallback forwards the result, possibly null. init must run first, and clearAll stops both
 * threads, so init is needed again after it.
 */
package com.normemex.voice.liveroom.ui.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 礼物消息分发器
 */
public class GiftMsgDispatcher {
    private static final String TAG = "LiveGiftMsgDispatcher";
    private static GiftMsgDispatcher instance;
    /**
     * 等待分发的礼物消息队列
     */
    private final LinkedBlockingQueue<BaseMsgBodyEntity> giftQueue;

    /**
     * 1003 and 1004 are handled on the animation thread and are passed unchanged as what to the
     * callback Handler: 1003 polls the shared gift queue, 1004 polls the queue of the key sent as
     * obj.
     */
    public static final int WHAT_ANIM_QUEUE = 1003;
    public static final int WHAT_ANIM_KEY = 1004;
    /**
     * 1001 and 1002 are handled on the message thread: 1001 adds a gift, 1002 drops one key's
     * queue.
     */
    public static final int WHAT_CACHE_ADD = 1001;
    public static final int WHAT_CACHE_REMOVE = 1002;

    /**
     * 消息队列中消息的最大数量
     */
    public static final int MAX_QUEUE_SIZE = 30;

    /**
     * Message thread and its Handler; adds and key removals all run here in send order, while
     * polling happens on the animation thread and clearing happens on the caller's thread.
     */
    private HandlerThread msgThread = null;
    private Handler msgHandler = null;

    private HandlerThread animThread = null;
    private Handler animHandler = null;
    /**
     * 礼物消息缓存队列(cacheKey, queue<消息>)
     */
    private final LruCache<String, LinkedBlockingQueue<BaseMsgBodyEntity>> queueCache;

    /**
     * Receives every polled result; set by init and set to null by releaseThreads, after which
     * results are dropped.
     */
    private Handler callbackHandler;

    public static GiftMsgDispatcher getInstance() {
        if (instance == null) {
            instance = new GiftMsgDispatcher();
        }
        return instance;
    }

    private GiftMsgDispatcher() {
        giftQueue = new LinkedBlockingQueue<>();
        // LruCache's default sizeOf counts each entry as one, so at most 30 key queues are kept,
        // and a 31st key evicts the least recently used queue.
        queueCache = new LruCache<>(MAX_QUEUE_SIZE);
    }

    /**
     * 设置回调Handler并初始化线程
     */
    public void init(Handler messageHandler) {
        this.callbackHandler = messageHandler;
        // addToCache only needs msgHandler, but dispatchGiftMsg sends nothing unless both Handlers
        // exist.
        initMsgThread();
        initAnimThread();
    }


    /**
     * 移除key对应的缓存队列
     *
     * @param key
     */
    public void removeCacheKey(String key) {
        // Before init or after clearAll, msgHandler is null and the request is dropped without a
        // log.
        if (msgHandler != null) {
            Message message = msgHandler.obtainMessage();
            message.what = WHAT_CACHE_REMOVE;
            message.obj = key;
            msgHandler.sendMessage(message);
        }
    }

    /**
     * 把礼物消息交给消息线程加入缓存
     */
    public void addToCache(BaseMsgBodyEntity msgBodyEntity) {
        if (null != msgHandler) {
            Message message = msgHandler.obtainMessage();
            message.what = WHAT_CACHE_ADD;
            message.obj = msgBodyEntity;
            msgHandler.sendMessage(message);
        } else {
            LogUtil.errorWithBfTag("---addGiftMsg2Cache---流程异常");
        }
    }

    /**
     * 通知动画线程按what从礼物队列或key对应的连击队列取礼物
     *
     * @param what
     * @param key
     */
    public void dispatchGiftMsg(int what, String key) {
        LogUtil.errorWithTag("createAnim", " dispatcherGiftMsg----chanel--- " + what + "--key--" + key);
        if (null != animHandler && null != msgHandler) {
            // The lambda captures this local Handler, so it uses the one present at call time even
            // if releaseThreads later sets the field to null.
            Handler anim = animHandler;
            Message message = anim.obtainMessage();
            message.what = what;
            message.obj = key;
            // Passed on from the message thread, after the gifts it was given before, so the poll
            // finds them; each poll happens at least 35 ms after that.
            msgHandler.post(() -> anim.sendMessageDelayed(message, 35));
        } else {
            LogUtil.errorWithBfTag("---dispatcherGiftMsg---流程异常");
        }
    }

    /**
     * 获取连击礼物的缓存key，非连击礼物返回空串
     */
    public String getCacheKey(BaseMsgBodyEntity msgBodyEntity) {
        // An empty key marks a non-combo gift: it is never put in queueCache, and pollFromCache
        // returns null for it. Example: a combo GiftMsgBodyEntity with streamer id 42 yields "42",
        // while a gift box always yields "".
        String cacheKey = "";
        if (isGroupGift2(msgBodyEntity)) {
            if (msgBodyEntity instanceof GiftMsgBodyEntity) {
                GiftMsgBodyEntity giftMsgBodyEntity = (GiftMsgBodyEntity) msgBodyEntity;
                cacheKey = getGiftKey(giftMsgBodyEntity, true);
            } else if (msgBodyEntity instanceof GiftMsgMoreBodyEntity) {
                GiftMsgMoreBodyEntity giftMsgMoreBodyEntity = (GiftMsgMoreBodyEntity) msgBodyEntity;
                cacheKey = getGiftMoreKey(giftMsgMoreBodyEntity, true);
            }
        }
        return cacheKey;
    }


    public String getGiftKey(GiftMsgBodyEntity giftMsgBodyEntity, boolean useDomain) {
        if (useDomain) {
            // Concatenation with "" turns the streamer id into a string, so all combo single gifts
            // to the same streamer share one queue.
            return giftMsgBodyEntity.getGift().getStreamerId() + "";
        }
        return "";
    }

    public String getGiftMoreKey(GiftMsgMoreBodyEntity giftMsgMoreBodyEntity, boolean useDomain) {
        if (useDomain) {
            StringBuilder sb = new StringBuilder();
            Map<String, String> streamerIds = giftMsgMoreBodyEntity.getGift().getStreamerId();
            for (String streamerId : streamerIds.keySet()) {
                sb.append(streamerId);
                sb.append(streamerIds.get(streamerId));
            }
            // The key is the streamer map's own toString, so two multi-target gifts share a queue
            // only when their maps print identically, including entry order.
            return streamerIds.toString();
        }
        return "";
    }

    public BaseMsgBodyEntity pollFromCache(String cacheKey) {
        BaseMsgBodyEntity msgBodyEntity = null;
        // TextUtils.isEmpty also covers null, so null and "" both return null without touching the
        // cache.
        if (TextUtils.isEmpty(cacheKey)) {
            return msgBodyEntity;
        }
        // Null when no queue was ever created for the key, or when it was evicted or removed;
        // LruCache.get also marks the key as recently used.
        LinkedBlockingQueue<BaseMsgBodyEntity> bufferResult = queueCache.get(cacheKey);
        if (bufferResult != null) {
            msgBodyEntity = bufferResult.poll();
        }
        return msgBodyEntity;
    }

    /**
     * 创建处理缓存增删的消息线程
     */
    private void initMsgThread() {
        // A quit HandlerThread cannot be started again; releaseThreads sets this field to null, so
        // the next init builds a new thread.
        if (msgThread == null) {
            msgThread = new HandlerThread("thread_gift_manager");
        }
        if (!msgThread.isAlive()) {
            msgThread.start();
        }
        // Each init replaces the Handler; getLooper waits until the started thread has prepared
        // its Looper.
        msgHandler = new Handler(msgThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CACHE_ADD: {
                        BaseMsgBodyEntity msgBodyEntity = (BaseMsgBodyEntity) msg.obj;
                        try {
                            String cacheKey = getCacheKey(msgBodyEntity);
                            // For a non-combo gift, cacheKey is "", which is never cached, so this
                            // lookup returns null and the gift takes the else branch.
                            LinkedBlockingQueue<BaseMsgBodyEntity> bufferResult = queueCache.get(cacheKey);
                            if (bufferResult != null) {
                                //添加到现有礼物队列
                                if (bufferResult.size() >= MAX_QUEUE_SIZE) {
                                    bufferResult.poll();
                                }
                                bufferResult.put(msgBodyEntity);
                            } else {
                                //创建新的礼物队列
                                if (isGroupGift2(msgBodyEntity)) {
                                    bufferResult = new LinkedBlockingQueue<>();
                                    queueCache.put(cacheKey, bufferResult);
                                }
                                if (giftQueue.size() >= MAX_QUEUE_SIZE) {
                                    giftQueue.poll();
                                }
                                giftQueue.put(msgBodyEntity);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    case WHAT_CACHE_REMOVE: {
                        String cacheKey = (String) msg.obj;
                        // After removal, the next gift for this key opens a fresh queue and itself
                        // goes to the shared queue again.
                        if (!TextUtils.isEmpty(cacheKey)) {
                            queueCache.remove(cacheKey);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 判断是否是连击礼物
     */
    private boolean isGroupGift2(BaseMsgBodyEntity msgBodyEntity) {
        // Null and every other type, including GiftMsgBoxBodyEntity, count as non-combo.
        if (msgBodyEntity != null) {
            if (msgBodyEntity instanceof GiftMsgBodyEntity) {
                return ((GiftMsgBodyEntity) msgBodyEntity).getGift().getIsGroup() == 1;
            } else if (msgBodyEntity instanceof GiftMsgMoreBodyEntity) {
                return ((GiftMsgMoreBodyEntity) msgBodyEntity).getGift().isGroupGift();
            } else if (msgBodyEntity instanceof GiftMsgBoxBodyEntity) {
                //礼盒不按连击处理
            }
        }
        return false;
    }

    /**
     * 创建动画回调Handler
     */
    private void initAnimThread() {
        // The thread is started only when it is newly created; if init runs again without
        // clearAll, the running thread is reused and only the Handler is replaced.
        if (animThread == null) {
            animThread = new HandlerThread("thread_anim_dispatcher");
            try {
                animThread.start();
            } catch (Exception e) {
                LogUtil.errorWithBfTag("e = " + e.toString());
            }
        }

        animHandler = new Handler(animThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // For WHAT_ANIM_QUEUE the key is only forwarded; any other what value polls
                // nothing and forwards null.
                String groupGiftKey = (String) msg.obj;
                BaseMsgBodyEntity animMsgBodyEntity = null;
                Log.e("createAnim", "mAnimMsgDispatcherHandler " + groupGiftKey);
                if (msg.what == WHAT_ANIM_QUEUE) {
                    animMsgBodyEntity = giftQueue.poll();
                } else if (msg.what == WHAT_ANIM_KEY) {
                    animMsgBodyEntity = pollFromCache(groupGiftKey);
                }
                sendToCallback(animMsgBodyEntity, msg.what, groupGiftKey);
            }
        };
    }

    /**
     * Pending adds and dispatches are discarded and the callback is dropped, so init must run
     * again before addToCache or dispatchGiftMsg have any effect.
     */
    public void clearAll() {
        releaseThreads();
        giftQueue.clear();
        queueCache.evictAll();
    }

    /**
     * Keeps both threads and the callback, and empties the queues directly on the caller's thread
     * rather than through msgHandler.
     */
    public void clearCache() {
        giftQueue.clear();
        queueCache.evictAll();
    }

    /**
     * 释放线程资源
     */
    private void releaseThreads() {
        if (msgHandler != null) {
            // Removing queued messages and posted lambdas before quit means pending adds and
            // dispatches never run.
            msgHandler.removeCallbacksAndMessages(null);
            msgHandler = null;
        }
        if (msgThread != null) {
            msgThread.quit();
            msgThread = null;
        }
        if (animHandler != null) {
            animHandler.removeCallbacksAndMessages(null);
            animHandler = null;
        }
        if (animThread != null) {
            animThread.quit();
            animThread = null;
        }
        if (callbackHandler != null) {
            callbackHandler = null;
        }
    }

    /**
     * 发送新的消息到UI层
     */
    private void sendToCallback(BaseMsgBodyEntity animMsgBodyEntity, int what, String groupGiftKey) {
        if (callbackHandler != null) {
            Message message = callbackHandler.obtainMessage();
            message.what = what;
            message.obj = animMsgBodyEntity;
            // A null result means the chosen queue was empty; the key then travels in a Bundle
            // under "key", so the receiver can tell which combo queue ran dry.
            if (animMsgBodyEntity == null) {
                Bundle bundle = new Bundle();
                bundle.putString("key", groupGiftKey);
                message.setData(bundle);
            }
            callbackHandler.sendMessage(message);
        }
    }
}
