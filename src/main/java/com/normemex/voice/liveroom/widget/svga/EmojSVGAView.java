/*
 * Shows a one-shot SVGA animation loaded from a URL inside a frame inflated from a layout.
 * playFromUrl decodes the file through the library's shared parser and, once decoding completes,
 * sets the result on the inner SVGAImageView and starts it. The GiftPlayCallback stored by
 * setSvgaPlayCallback is read only when an event fires. It is told through onStart when playback
 * finishes and through onFinish when decoding fails.
 */
package com.normemex.voice.liveroom.widget.svga;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.utils.LogUtil;
import com.normemex.voice.liveroom.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * svga 特效
 */
public class EmojSVGAView extends FrameLayout {

    private static final String TAG = "ManyMicMultipleItemAdap";

    /**
     * Set once in initView, and every other method assumes it is non-null, so the inflated layout
     * must contain il_gift_one_svga.
     */
    SVGAImageView svgaImageView = null;

    private GiftPlayCallback playCallback;

    public EmojSVGAView(Context context) {
        this(context, null);
    }

    public EmojSVGAView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojSVGAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.room_live_svga_layout, this, true);

        svgaImageView = findViewById(R.id.il_gift_one_svga);

        // One loop plus clear-after-stop make each play a single pass that leaves no frame on
        // screen.
        svgaImageView.setLoops(1);
        svgaImageView.setClearsAfterStop(true);

        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onFinished() {
                // Passing true clears the last frame before the callback is notified.
                svgaImageView.stopAnimation(true);

                if (playCallback != null) {
                    playCallback.onStart();
                }

            }

            @Override
            public void onRepeat() {

            }
        });


    }


    public void playFromUrl(String url) {

        // Decoding runs in the library and the result arrives through ParseCompletion, so this
        // method returns before playback starts.
        SVGAParser svgaParser = SVGAParser.Companion.shareParser();
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.startAnimation();
                    LogUtil.errorWithTag(TAG, "onComplete");
                }

                @Override
                public void onError() {
                    LogUtil.errorWithTag(TAG, "onError");
                    if (playCallback != null) {
                        playCallback.onFinish();
                    }
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public void stopAnimation() {
        svgaImageView.stopAnimation();
    }

    public void setSvgaPlayCallback(GiftPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

}
