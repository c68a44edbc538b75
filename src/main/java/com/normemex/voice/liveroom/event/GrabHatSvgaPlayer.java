/*
 * Queues grab-hat events and plays each one's SVGA animation in turn on a single view, filling in
 * avatars, names and texts from the event before playback. enqueue adds to the shared queue list
 * and starts loading only when nothing else is pending. playNext decodes the head entry and hands
 * the parsed video to playVideo. When the view's finished callback fires, it trims older team PK
 * MVP entries, drops the head and loads the next one. setup must run first, since it creates the
 * parser, the queue lists and the view callback that drives the chain.
 */
package com.normemex.voice.liveroom.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAClickAreaListener;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.common.utils.TimeUtil;
import com.normemex.voice.liveroom.data.model.chat.GrabHatInfoBodyEntity;
import com.normemex.voice.liveroom.ui.MicStatusManager;
import com.normemex.voice.liveroom.ui.beckoning.HeartHatUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Plays queued grab-hat SVGA animations one at a time; the head of queue is always the entry
 * currently loading or playing, so it is removed only once that entry finishes or fails to load.
 */
public class GrabHatSvgaPlayer {

    private final Context context;
    private final SVGAImageView svgaView;
    private SVGAParser parser;
    /**
     * Pending events; index 0 is the one being decoded or shown, and every path reads the current
     * entry as get(0).
     */
    private ArrayList<GrabHatInfoBodyEntity> queue;
    private ArrayList<GrabHatInfoBodyEntity> displayQueue;

    public GrabHatSvgaPlayer(Context mContext, SVGAImageView view) {
        this.context = mContext;
        this.svgaView = view;
    }

    /**
     * Must be called before enqueue, since enqueue ignores events while queue or parser is still
     * null.
     */
    public void setup() {
        parser = SVGAParser.Companion.shareParser();
        queue = new ArrayList<>();
        displayQueue = new ArrayList<>();
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                if (queue != null && queue.size() > 0) {
                    if (svgaView != null) {
                        // Clears the black or half-transparent backdrop that some playVideo
                        // branches set, so it does not carry over to the next animation.
                        svgaView.setBackgroundColor(Color.parseColor("#00000000"));
                    }
                    // Both fields now point at the same list, so the removals below act on the
                    // live queue itself.
                    displayQueue = queue;
                    // drop older team PK MVP animations, keeping only the last few
                    for (int i = displayQueue.size() - 1; i >= 1; i--) {
                        if (TextUtils.equals(displayQueue.get(i).getSvga(), "teampk_mvp_woman.svga") ||
                                TextUtils.equals(displayQueue.get(i).getSvga(), "teampk_mvp_man.svga") ||
                                TextUtils.equals(displayQueue.get(i).getSvga(), "teampk_mvp_up_woman.svga") ||
                                TextUtils.equals(displayQueue.get(i).getSvga(), "teampk_mvp_up_man.svga")) {
                            // The bound is taken from the current size, which shrinks as entries
                            // go. With six MVP entries, indexes 5, 4 and 3 stay, index 2 goes
                            // (size 5), then index 1 goes (size 4), leaving the head plus the last
                            // three.
                            if (i < displayQueue.size() - 3) {
                                displayQueue.remove(i);
                            }
                        }
                    }
                    queue = displayQueue;
                    // Removes the finished head. The loop above never removes the head itself.
                    queue.remove(0);
                    if (queue != null && queue.size() > 0) {
                        LogUtil.errorWithTag("SvgaHeartUtil",
                                "onFinished: 2020/2/23mStringList===>" + queue.size());
                        // The next entry is already at index 0, so playNext loads it straight
                        // away.
                        playNext();
                    } else {
                        stopIfIdle();
                    }
                } else {
                    stopIfIdle();
                }
            }

            @Override
            public void onRepeat() {
                // Stops only if the queue has run empty, so a repeat while work is pending leaves
                // the view alone.
                stopIfIdle();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
    }

    /**
     * Playback starts here only when the new entry is alone in the queue; otherwise the finished
     * callback reaches it after the earlier ones.
     */
    public void enqueue(GrabHatInfoBodyEntity url) {
        if (queue != null && parser != null && svgaView != null) {
            queue.add(url);
            if (queue.size() == 1) {
                playNext();
            }
        }
    }

    /**
     * Does nothing before setup and never interrupts a running animation while entries remain.
     */
    public void stopIfIdle() {
        if (queue == null || parser == null) {
            return;
        }
        if (svgaView != null && svgaView.isAnimating() && queue.size() == 0)
            svgaView.stopAnimation();
    }

    /**
     * Depends on setup having created the queue.
     */
    public void clear() {
        queue.clear();
        stopIfIdle();
    }

    /**
     * Picks a decode source from the svga string and recurses through the queue whenever an entry
     * fails, so one bad entry does not stall the ones behind it.
     */
    private void playNext() {
        if (queue != null && queue.size() > 0) {
            try {
                SVGAParser.ParseCompletion complete = new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        // Drops the entry that failed to parse and tries the next one; an empty
                        // queue just stops the view.
                        if (queue.size() > 0) {
                            if (svgaView != null) {
                                svgaView.setBackgroundColor(Color.parseColor("#00000000"));
                            }
                            queue.remove(0);
                            playNext();
                        } else {
                            stopIfIdle();
                        }
                    }

                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Parsing only yields the video; showing it and filling its dynamic slots
                        // happens in playVideo.
                        playVideo(videoItem);
                    }

                };
                // Values starting with "http" are fetched as URLs, values with a slash are read as
                // local files, and bare names are loaded from the app's assets.
                if (queue != null && queue.get(0).getSvga().startsWith("http")) {
                    parser.decodeFromURL(new URL(queue.get(0).getSvga()), complete);
                } else if (queue.get(0).getSvga().contains("/")) {
                    InputStream is = SvgaResources.openFileStream(queue.get(0).getSvga());
                    // When the file stream cannot be opened, the error path drops the head and
                    // moves on to the next entry.
                    if (is != null) {
                        parser.decodeFromInputStream(is, queue.get(0).getSvga(), complete, true);
                    } else {
                        complete.onError();
                    }
                } else {
                    parser.decodeFromAssets(queue.get(0).getSvga(), complete);
                }
            } catch (Exception e) {
                // Reached, for example, when new URL rejects the string; the head is skipped just
                // as on a parse error.
                e.printStackTrace();
                if (queue.size() > 0) {
                    queue.remove(0);
                    playNext();
                } else {
                    stopIfIdle();
                }
            }
        } else {
            stopIfIdle();
        }
    }


    /**
     * Returns silently if the queue was cleared while the video was being parsed.
     */
    private void playVideo(SVGAVideoEntity videoItem) {
        if (CollectionUtils.isEmpty(queue)) {
            return;
        }
        // A positive level selects the two-person result layout; level 0 or below is handled by
        // file name further down.
        if (queue.get(0).getSvgaLevel() > 0) {
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            TextPaint whitePaint = createPaint(30, "#FFFFFF");
            TextPaint whitePaint2 = createPaint(34, "#FFFFFF");
            TextPaint black = createPaint(24, "#333333");
            TextPaint pinkPaint = createPaint(30, "#ff516e");
            TextPaint pinkPaint2 = createPaint(34, "#ff516e");
            String upAvatar = queue.get(0).getUpMaxHeadImage();
            String downAvatar = queue.get(0).getDownMaxHeadImage();
            String upName = queue.get(0).getUpMaxNickname();
            String downName = queue.get(0).getDownMaxNickname();
            String roomInfo = "我们在星河语音甜蜜牵手";
            // The room ID is added to the caption only when the host status has room info.
            if (MicStatusManager.getInstance().getHostStatus().getmRoomInfo() != null) {
                roomInfo = "我们在星河语音房ID:" + MicStatusManager.getInstance().getHostStatus().getmRoomInfo().getRid() + "甜蜜牵手";
            }
            if (!TextUtils.isEmpty(downAvatar)) {
                // Avatars load asynchronously, so an image can be put into its slot after the
                // animation has already started.
                loadHeadImage(dynamicEntity, downAvatar, "1");
            }
            if (!TextUtils.isEmpty(upAvatar)) {
                loadHeadImage(dynamicEntity, upAvatar, "3");
            }
            if (!TextUtils.isEmpty(downName)) {
                // Only level 1 shortens names, and only when they have no emoji. For example
                // "abcdefg" becomes "abcde…".
                if (queue.get(0).getSvgaLevel() == 1 && downName.length() > 5 && !HeartHatUtils.containsEmoji(downName)) {
                    downName = downName.substring(0, 5) + "…";
                }
                dynamicEntity.setDynamicText(downName, black, "2");
            }
            if (!TextUtils.isEmpty(upName)) {
                if (queue.get(0).getSvgaLevel() == 1 && upName.length() > 5 && !HeartHatUtils.containsEmoji(upName)) {
                    upName = upName.substring(0, 5) + "…";
                }
                dynamicEntity.setDynamicText(upName, black, "4");
            }
            String todayDate = TimeUtil.instance.getTodayDate();
            // Level 2 draws the date and room text in pink; every other positive level uses white.
            dynamicEntity.setDynamicText(todayDate, queue.get(0).getSvgaLevel() == 2 ? pinkPaint2 : whitePaint2, "5");
            dynamicEntity.setDynamicText(roomInfo, queue.get(0).getSvgaLevel() == 2 ? pinkPaint : whitePaint, "6");
            dynamicEntity.setClickArea("12312312312");
            // Tapping the registered click area shares the current head entry and makes the view
            // unclickable after the first tap.
            svgaView.setOnAnimKeyClickListener(new SVGAClickAreaListener() {
                @Override
                public void onClick(String key) {
                    if (key.equals("12312312312") && !queue.isEmpty()) {
                        svgaView.setClickable(false);
                        HeartHatUtils.shareHeartResult(context, queue.get(0));
                    }
                }
            });
            svgaView.setVideoItem(videoItem, dynamicEntity);
            svgaView.startAnimation();
        } else {
            // Names matching none of these branches start no animation in this method.
            if (TextUtils.equals(queue.get(0).getSvga(), "heart_correct_failure.svga")) {
                svgaView.setVideoItem(videoItem);
                svgaView.startAnimation();
                if (svgaView != null) {
                    // Set after the animation starts, giving the failure animation a solid black
                    // backdrop.
                    svgaView.setBackgroundColor(Color.parseColor("#000000"));
                }
            } else if (TextUtils.equals(queue.get(0).getSvga(), "heart_correct_woman.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint white16 = createBoldPaint(16);
                TextPaint white13 = createBoldPaint(13);
                TextPaint red18 = createPaint(18, "#EF5256");
                String avatar = queue.get(0).getUpMaxHeadImage();
                String name = queue.get(0).getUpMaxNickname();
                String num = String.valueOf(queue.get(0).getUpMaxMicNum());
                // The woman variant reads the "up" side fields and the man variant below reads the
                // "down" side fields of the same event.
                String level = HeartHatUtils.formatUpHatLevel(queue.get(0));
                int mvp = HeartHatUtils.getUpHatDrawable(queue.get(0));
                // A drawable id of -1 means no hat image is shown, so that slot keeps the artwork
                // from the file.
                if (context != null && mvp != -1) {
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), mvp, null);
                    // Only a decoded, still usable bitmap is placed into the slot.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        dynamicEntity.setDynamicImage(bitmap, "4541b1295fdb568a8f9ef5aac598f91e");
                    }
                }
                if (!TextUtils.isEmpty(avatar)) {
                    loadHeadImage(dynamicEntity, avatar, "icon_head_default");
                }
                if (!TextUtils.isEmpty(name)) {
                    dynamicEntity.setDynamicText(name, white16, "Bitmap4");
                }
                if (!TextUtils.isEmpty(num)) {
                    dynamicEntity.setDynamicText(num, red18, "Bitmap1");
                }
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, white13, "Bitmap2");
                }
                svgaView.setVideoItem(videoItem, dynamicEntity);
                svgaView.startAnimation();
            } else if (TextUtils.equals(queue.get(0).getSvga(), "heart_correct_man.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint white16 = createBoldPaint(16);
                TextPaint white13 = createBoldPaint(13);
                TextPaint red18 = createPaint(18, "#4E5EE3");
                String avatar = queue.get(0).getDownMaxHeadImage();
                String name = queue.get(0).getDownMaxNickname();
                String num = String.valueOf(queue.get(0).getDownMaxMicNum());
                String level = HeartHatUtils.formatDownHatLevel(queue.get(0));
                int mvp = HeartHatUtils.getDownHatDrawable(queue.get(0));
                if (context != null && mvp != -1) {
                    dynamicEntity.setDynamicImage(BitmapFactory.decodeResource(context.getResources(), mvp, null), "e0d283da9f1c23d8672c9523c8071a35");
                }
                if (!TextUtils.isEmpty(avatar)) {
                    loadHeadImage(dynamicEntity, avatar, "icon_head_default");
                }
                if (!TextUtils.isEmpty(name)) {
                    dynamicEntity.setDynamicText(name, white16, "Bitmap4");
                }
                if (!TextUtils.isEmpty(num)) {
                    dynamicEntity.setDynamicText(num, red18, "Bitmap1");
                }
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, white13, "Bitmap2");
                }
                svgaView.setVideoItem(videoItem, dynamicEntity);
                svgaView.startAnimation();
            } else if (TextUtils.equals(queue.get(0).getSvga(), "teampk_mvp_woman.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createBoldPaint(26);
                TextPaint textPaint14 = createBoldPaint(14);

                String imgUrl = queue.get(0).getMaxHeadimage();
                String nickname = queue.get(0).getMaxNickname();
                // Grade and level are joined into one label, so grade 3 and level 2 read "LV3-2".
                String level = String.format("LV%s-%s", queue.get(0).getMaxHatGrade(), queue.get(0).getMaxHatLevel());
                if (!TextUtils.isEmpty(imgUrl)) {
                    loadHeadImage(dynamicEntity, imgUrl, "_190");
                }
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint14, "Bitmap2");
                }
                svgaView.setVideoItem(videoItem, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    // Half-transparent black (alpha 0x7f) dims the room behind the MVP animation;
                    // the finished callback clears it.
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            } else if (TextUtils.equals(queue.get(0).getSvga(), "teampk_mvp_man.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createBoldPaint(26);
                TextPaint textPaint14 = createBoldPaint(14);

                String imgUrl = queue.get(0).getMaxHeadimage();
                String nickname = queue.get(0).getMaxNickname();
                String level = String.format("LV%s-%s", queue.get(0).getMaxHatGrade(), queue.get(0).getMaxHatLevel());
                if (!TextUtils.isEmpty(imgUrl)) {
                    loadHeadImage(dynamicEntity, imgUrl, "_190");
                }
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint14, "Bitmap2");
                }
                svgaView.setVideoItem(videoItem, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            } else if (TextUtils.equals(queue.get(0).getSvga(), "teampk_mvp_up_woman.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createBoldPaint(26);
                TextPaint textPaint14 = createBoldPaint(14);

                String imgUrl = queue.get(0).getMaxHeadimage();
                String nickname = queue.get(0).getMaxNickname();
                String level = String.format("LV%s-%s", queue.get(0).getMaxHatGrade(), queue.get(0).getMaxHatLevel());
                if (!TextUtils.isEmpty(imgUrl)) {
                    loadHeadImage(dynamicEntity, imgUrl, "_190");
                }
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint14, "Bitmap2");
                }
                svgaView.setVideoItem(videoItem, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            } else if (TextUtils.equals(queue.get(0).getSvga(), "teampk_mvp_up_man.svga")) {
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                TextPaint textPaint = createBoldPaint(26);
                TextPaint textPaint14 = createBoldPaint(14);

                String imgUrl = queue.get(0).getMaxHeadimage();
                String nickname = queue.get(0).getMaxNickname();
                String level = String.format("LV%s-%s", queue.get(0).getMaxHatGrade(), queue.get(0).getMaxHatLevel());
                if (!TextUtils.isEmpty(imgUrl)) {
                    loadHeadImage(dynamicEntity, imgUrl, "_190");
                }
                if (!TextUtils.isEmpty(nickname)) {
                    dynamicEntity.setDynamicText(nickname, textPaint, "Bitmap1");
                }
                if (!TextUtils.isEmpty(level)) {
                    dynamicEntity.setDynamicText(level, textPaint14, "Bitmap2");
                }
                svgaView.setVideoItem(videoItem, dynamicEntity);
                svgaView.startAnimation();
                if (svgaView != null) {
                    svgaView.setBackgroundColor(Color.parseColor("#7f000000"));
                }
            }
        }
    }


    /**
     * The size goes to setTextSize unscaled, so it is measured in pixels.
     */
    private TextPaint createBoldPaint(int sizeDp) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(sizeDp);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        return textPaint;
    }

    /**
     * Same as createBoldPaint but not bold, with a caller-chosen colour string that
     * Color.parseColor must accept.
     */
    private TextPaint createPaint(int sizeDp, String color) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(sizeDp);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.parseColor(color));
        return textPaint;
    }

    /**
     * Loads the image as a 200 by 200 circle-cropped bitmap and stores it under keyName when it
     * arrives; a failed load leaves the slot as it is.
     */
    private void loadHeadImage(SVGADynamicEntity dynamicEntity, String imgUrl, String keyName) {
        LogUtil.debugWithTag("ddddddddddd", "url=" + imgUrl);
        com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.circleCropTransform();
        // Skips loading when there is no context or the context is an Activity that is finishing.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            Glide.with(context).asBitmap().load(imgUrl).apply(requestOptions).override(200, 200).into(
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            dynamicEntity.setDynamicImage(resource, keyName);
                        }
                    });
        }
    }
}
