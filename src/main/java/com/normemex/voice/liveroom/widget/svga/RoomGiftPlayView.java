/*
 * Plays queued room gift effects one at a time, choosing SVGA animation or alpha video by each
 * gift's resource type. Gift messages enter a FIFO queue through enqueueAndPlay. It starts the
 * head gift only when the video player is idle, the SVGA view is not animating and no SVGA parse
 * is in flight. Every playback path ends by calling enqueueAndPlay(null, null): the SVGA finish
 * callback, a parse error, a skipped gift and the video player's endAction all do so, which lets
 * the queue drain itself. init wires the views at construction, bindLifecycle hooks the video
 * player into the busy flag, and setCallback must run before the first SVGA animation finishes.
 */
package com.normemex.voice.liveroom.widget.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ss.ugc.android.alpha_player.IPlayerAction;
import com.ss.ugc.android.alpha_player.model.ScaleType;
import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.VideoDownloadHelper;
import com.normemex.voice.liveroom.R;
import com.normemex.voice.liveroom.event.RoomUtils;
import com.normemex.voice.liveroom.event.SvgaResources;
import com.normemex.voice.liveroom.data.model.chat.BaseMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgBoxBodyEntity;
import com.normemex.voice.liveroom.data.model.chat.GiftMsgMoreBodyEntity;
import com.normemex.voice.liveroom.widget.GiftVideoView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class RoomGiftPlayView extends FrameLayout {

    /**
     * Alpha-video player for resource type 3; its start and end actions drive isBusy.
     */
    private GiftVideoView giftVideoView;

    /**
     * Directory checked for downloaded SVGA files named by gift id; for gid 123 the file looked
     * for is this directory plus 123.svga.
     */
    private String giftCacheDir;

    private Context context;

    /**
     * Single shared parser used for URL, asset and stream decoding alike.
     */
    private SVGAParser svgaParser;


    /**
     * Gift messages waiting to play, in arrival order; add appends at the tail and poll takes the
     * head.
     */
    private final LinkedList<BaseMsgBodyEntity> pendingGifts = new LinkedList<>();

    /**
     * True between the video player's startAction and endAction, so no other gift starts while a
     * video plays.
     */
    private boolean isBusy = false;

    /**
     * Must be set through setCallback before the first SVGA animation ends, since the finish
     * callback calls it unconditionally.
     */
    private PlayFinishListener playFinishListener;
    private SVGAImageView svgaImageView;
    /**
     * Last SVGA file path or URL chosen for a resource type 2 gift.
     */
    private String currentSvgaUrl;

    /**
     * Lets a host react each time an SVGA gift has finished playing.
     */
    public  interface PlayFinishListener{
        void onFinished();
    }

    public RoomGiftPlayView(@NonNull Context context) {
        this(context, null);
    }

    public RoomGiftPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomGiftPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Registers player actions that keep isBusy in step with video playback; until this runs,
     * video playback never sets isBusy.
     */
    public void bindLifecycle(@NonNull Context host, @NonNull LifecycleOwner owner) {
        giftVideoView.initPlayerController(host, owner, new IPlayerAction(){

            @Override
            public void startAction() {
                isBusy = true;
            }

            @Override
            public void endAction() {
                isBusy = false;
                // Video finished, so advance the queue to the next pending gift.
                enqueueAndPlay(null, null);

            }

            @Override
            public void onVideoSizeChanged(int width, int height, @NonNull ScaleType scaleType) {

            }

        });
        giftVideoView.attachView();
    }

    private void setSvgaImageView(SVGAImageView svgaImageView) {
        LogUtil.errorWithTag("playFinish:", "setSvgaImageView");
        svgaImageView.setClearsAfterStop(true);  //播放结束后清空画面
        // A single loop makes onFinished fire after one pass, and that callback is what advances
        // the queue.
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                LogUtil.errorWithTag("playFinish:", "onFinished");
                svgaImageView.clearAnimation();
                svgaImageView.stopAnimation(true); //清除画布
                enqueueAndPlay(null, null); //播放下一个礼物
                playFinishListener.onFinished(); //其他界面
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    /**
     * A null path starts nothing and does not advance the queue.
     */
    public void playResource(String mp4Alpha, UserEntity user) {

        if (mp4Alpha != null) {
            playByPath(mp4Alpha, user);
        }
    }

    /**
     * Looks up both players from the inflated layout before setSvgaImageView installs the finish
     * callback; the cache directory sits under the app's external Movies folder.
     */
    private void init(Context context) {
        this.context = context;
        svgaParser = SVGAParser.Companion.shareParser();
        LayoutInflater.from(context).inflate(R.layout.room_live_svga_layout, this, true);
        svgaImageView = findViewById(R.id.il_gift_one_svga);
        giftVideoView = findViewById(R.id.includeVideoView);
        giftCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + "/u_cache/mp4/gift/";

        setSvgaImageView(svgaImageView);
    }

    /**
     * Adds msg to the queue when it is non-null, then starts the head gift if nothing is playing
     * or loading; passing nulls only advances the queue. The user argument applies to whichever
     * gift is polled, which may be an earlier one than msg, and the internal advance calls always
     * pass null.
     */
    public void enqueueAndPlay(BaseMsgBodyEntity msg, UserEntity user) {
        // With effects switched off (state 0), everything waiting is dropped, msg included.
        if (RoomUtils.getEffectState(getContext()) == 0) {
            pendingGifts.clear();
            return;
        }
        if (msg != null) {
            pendingGifts.add(msg);
        }

        // An active video, a running animation or a pending parse defers the start; the gift stays
        // queued until a later call.
        if (isBusy || svgaImageView.isAnimating() || isLoading(svgaImageView)) {
            return;
        }
        // poll returns null on an empty queue, which ends a chain of advance calls.
        BaseMsgBodyEntity next = pendingGifts.poll();
        if (next == null) {

            return;
        }

        // Queued messages of other types are removed here without playing anything.
        if (next instanceof GiftMsgBodyEntity) {
            GiftMsgBodyEntity giftEntity = ((GiftMsgBodyEntity) next);
            int restype = giftEntity.getGift().getRestype();
            int gid = giftEntity.getGift().getGid();
            // 按资源类型播放：1 本地svga，2 缓存或网络svga，3 视频
            switch (restype) {
                case 1:
                    if (gid == 2000570) {
                        playResource("gift_personality.svga", user);
                    } else {
                        // Other local gifts are skipped by recursing to the next queued one; each
                        // skipped gift adds one stack frame.
                        enqueueAndPlay(null, null);
                    }
                    break;
                case 2:

                    if (gid == 2000570) {
                    } else {
                        // A cached file is played directly; otherwise reloadVideoGift is called
                        // for this gid and the network URL is used for this play.
                        if (new File(giftCacheDir, gid + ".svga").exists()) {
                            currentSvgaUrl = giftCacheDir + gid + ".svga";
                        } else {
                            VideoDownloadHelper.reloadVideoGift(gid, 2);
                            currentSvgaUrl = "http://media.example/resource/mobile/svga/mgift" + gid + ".svga";
                        }
                        LogUtil.errorWithTag("RoomGiftPlayView","startPlay: 2020/12/11-----id------------"+gid);
                        LogUtil.errorWithTag("RoomGiftPlayView","startPlay: 2020/12/11------------"+currentSvgaUrl);
                        playResource(currentSvgaUrl, user);
                    }

                    break;
                case 3:
                    // Video gifts hand the whole message to the video view, whose start and end
                    // actions then manage isBusy.
                    giftVideoView.startEnterRoomEffect(next);
                    break;
            }
        } else if (next instanceof GiftMsgMoreBodyEntity) {
            GiftMsgMoreBodyEntity giftEntity = ((GiftMsgMoreBodyEntity) next);
            int restype = giftEntity.getGift().getRestype();
            int gid = giftEntity.getGift().getGid();
            switch (restype) {
                case 1:
                    if (gid == 2000570) {
                        playResource("gift_personality.svga", user);
                    } else {
                        enqueueAndPlay(null, null);
                    }
                    break;
                case 2:

                    if (gid == 2000570) {
                    } else {
                        if (new File(giftCacheDir, gid + ".svga").exists()) {
                            currentSvgaUrl = giftCacheDir + gid + ".svga";
                        } else {
                            VideoDownloadHelper.reloadVideoGift(gid, 2);
                            currentSvgaUrl = "http://media.example/resource/mobile/svga/mgift" + gid + ".svga";
                        }
                        LogUtil.errorWithTag("RoomGiftPlayView","startPlay: 2020/12/11------------"+currentSvgaUrl);
                        playResource("http://media.example/resource/mobile/svga/mgift" + gid + ".svga", user);
                    }

                    break;
                case 3:
                    giftVideoView.startEnterRoomEffect(next);
                    break;
            }
        } else if (next instanceof GiftMsgBoxBodyEntity) {

            // Box gifts follow the same resource-type rules as single gifts.
            GiftMsgBoxBodyEntity giftEntity = ((GiftMsgBoxBodyEntity) next);
            int restype = giftEntity.getGift().getRestype();
            int gid = giftEntity.getGift().getGid();
            switch (restype) {
                case 1:
                    if (gid == 2000570) {
                        playResource("gift_personality.svga", user);
                    } else {
                        enqueueAndPlay(null, null);
                    }
                    break;
                case 2:

                    if (gid == 2000570) {
                    } else {
                        if (new File(giftCacheDir, gid + ".svga").exists()) {
                            currentSvgaUrl = giftCacheDir + gid + ".svga";
                        } else {
                            VideoDownloadHelper.reloadVideoGift(gid, 2);
                            currentSvgaUrl = "http://media.example/resource/mobile/svga/mgift" + gid + ".svga";
                        }
                        LogUtil.errorWithTag("RoomGiftPlayView","startPlay: 2020/12/11-----id------------"+gid);
                        LogUtil.errorWithTag("RoomGiftPlayView","startPlay: 2020/12/11------------"+currentSvgaUrl);
                        playResource(currentSvgaUrl, user);
                    }

                    break;
                case 3:
                    giftVideoView.startEnterRoomEffect(next);

                    break;
            }

        }
    }


    /**
     * Reads the loading flag stored in the view's tag; a missing tag counts as not loading.
     */
    private boolean isLoading(SVGAImageView imageView) {
        Object tag = imageView.getTag(com.normemex.voice.liveroom.R.id.room_tag_svg_loading);
        return tag != null && (boolean) tag;
    }

    /**
     * 支持本地文件和网络文件播放
     * @param path 文件路径
     * @param userEntity 不需要可以为空
     */
    public void playByPath(String path, UserEntity userEntity) {
        // URLs and paths under /storage, such as a cache directory on external storage, play as
        // plain SVGA; anything else is taken as an asset name that needs the user's avatar.
        if (path.startsWith("http") || path.startsWith("https") || path.startsWith("/storage")) {
            playSvga(path,svgaImageView);
        }else {
            // Avatar animations cannot play without a user, so they are skipped and the queue
            // moves on to the next gift.
            if(userEntity==null){
                enqueueAndPlay(null, null);
                return;
            }
            playWithAvatar(path,userEntity,svgaImageView);
        }
    }

    /**
     * 播放带头像的
     */
     private void playWithAvatar(String svgaUrl,UserEntity user,SVGAImageView imageView){
         LogUtil.error("开始本地播放礼物动画");
         // The view stays marked as loading until the avatar result arrives, so enqueueAndPlay
         // waits through both the parse and the image load.
         imageView.setTag(R.id.room_tag_svg_loading, true);
         SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {
             @Override
             public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                 SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                 // The avatar is circle-cropped before it is placed in the animation.
                 Glide.with(context).asBitmap().load(user.getHeadimage()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(new SimpleTarget<Bitmap>() {
                     @Override
                     public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                         showAvatar(resource, transition);
                     }

                     public void showAvatar(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                         imageView.setTag(R.id.room_tag_svg_loading, false);
                         // Replaces the image layer keyed img_52 in the animation with the avatar
                         // bitmap.
                         dynamicEntity.setDynamicImage(resource, "img_52");
                         SVGADrawable svgaDrawable = new SVGADrawable(videoItem, dynamicEntity);
                         imageView.setImageDrawable(svgaDrawable);
                         imageView.startAnimation();
                     }

                     @Override
                     public void onLoadFailed(@Nullable Drawable errorDrawable) {
                         super.onLoadFailed(errorDrawable);
                         Log.d("ddddd", "onLoadFailed");
                         imageView.setTag(R.id.room_tag_svg_loading, false);
                         SVGADrawable svgaDrawable = new SVGADrawable(videoItem, dynamicEntity);
                         imageView.setImageDrawable(svgaDrawable);
                         imageView.startAnimation();
                     }
                 });

             }

             @Override
             public void onError() {
                 imageView.setTag(R.id.room_tag_svg_loading, false);
                 enqueueAndPlay(null, null);
             }
         };
         // Names not starting with http are read from the app's assets, for example
         // gift_personality.svga.
         if (svgaUrl.startsWith("http") || svgaUrl.startsWith("https")) {
             try {
                 svgaParser.decodeFromURL(new URL(svgaUrl), callback);
             } catch (MalformedURLException e) {
                 e.printStackTrace();
             }
         } else {
             svgaParser.decodeFromAssets(svgaUrl,callback);
         }
     }

    /**
     * Stops both players but leaves the queue intact, so later enqueueAndPlay calls resume with
     * the remaining gifts.
     */
    public void stopPlayback() {
        if(svgaImageView!=null){
            svgaImageView.stopAnimation();
        }
        if(giftVideoView!=null){
            giftVideoView.stopPlayer();
        }
    }

    /** 播放svga文件 */
    private void playSvga(String path,SVGAImageView svgaImageView) {
        LogUtil.error("开始播放礼物动画");
        // Set before decoding starts, so an enqueueAndPlay call made during the asynchronous parse
        // sees the view as loading.
        svgaImageView.setTag(R.id.room_tag_svg_loading, true);
        SVGAParser.ParseCompletion parseCallback =new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                LogUtil.error("解析动画文件完成");
                SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(svgaDrawable);
                svgaImageView.startAnimation();
                svgaImageView.setTag(R.id.room_tag_svg_loading, false);
            }

            @Override
            public void onError() {
                svgaImageView.setTag(R.id.room_tag_svg_loading, false);
                enqueueAndPlay(null, null);
            }
        };

        // Network paths are decoded by the parser itself; local files are opened and parsed on a
        // background pool thread.
        if (path.startsWith("http") || path.startsWith("https")) {
            try {
                svgaParser.decodeFromURL(new URL(path), parseCallback);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }else{
            ThreadUtils.getCachedPool().execute(()->parseSvgaStream(path,parseCallback));
        }
    }

    /**
     * Runs off the main thread; the final true asks the parser to close the stream once decoding
     * is done.
     */
    private void parseSvgaStream(String path,SVGAParser.ParseCompletion callback){
        LogUtil.errorWithTag("RoomGiftPlayView","loadAnimation: 2020/12/11id----------------"+Thread.currentThread().getId());
        InputStream stream = SvgaResources.openFileStream(path);
        svgaParser.decodeFromInputStream(stream, path, callback, true);
    }

    /**
     * Must be called before the first SVGA animation finishes, because the finish callback calls
     * this listener directly.
     */
    public void setCallback( @NonNull PlayFinishListener listener) {
        this.playFinishListener = listener;
    }
}
