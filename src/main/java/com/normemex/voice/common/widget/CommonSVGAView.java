/*
 * Hosts an SVGAImageView inflated from common_svga_layout and plays a single SVGA animation once.
 * The animation is loaded from assets or a URL through the shared SVGAParser. On a successful
 * parse, the video item is set and started. When playback finishes, the view stops, clears its
 * frame and tells the SvgaPlayCallback. Parse errors reach that callback through onError2.
 */
package com.normemex.voice.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.normemex.voice.common.R;

import java.net.MalformedURLException;
import java.net.URL;

public class CommonSVGAView extends FrameLayout {
    private static final String TAG = "CommonSVGAView";

    SVGAImageView svgaView = null;
    private SvgaPlayCallback svgaCallback;

    public enum ResourcesType {
        HTTP,
        ASSETS
    }

    public interface SvgaPlayCallback{
        void onFinished();
        void onError2();
    }

    public void loadSvga(final String source, ResourcesType sourceType){
        // svgaCallback is read when the parse result arrives, so a callback set after loadSvga is
        // still used.
        SVGAParser parser = SVGAParser.Companion.shareParser();
        SVGAParser.ParseCompletion callback = new SVGAParser.ParseCompletion() {

            @Override
            public void onError() {
                if (svgaCallback != null) {
                    svgaCallback.onError2();
                }
            }
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // svgaView is assigned in initView during construction, so it exists before any
                // parse completes.
                svgaView.setVideoItem(videoItem);
                svgaView.startAnimation();
            }
        };

        switch (sourceType) {
            case ASSETS:
                parser.decodeFromAssets(source, callback);
                break;
            case HTTP:
                try {
                    // A malformed URL is only printed: no parse starts and neither callback method
                    // runs.
                    parser.decodeFromURL(new URL(source), callback);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            default:
        }
    }


    public CommonSVGAView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public CommonSVGAView(Context context) {
        this(context, null);
    }

    public CommonSVGAView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_svga_layout, this, true);

        svgaView = findViewById(R.id.svga_iv);
        // Plays one loop, and clearsAfterStop leaves the view blank once playback stops.
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);

        // Only onFinished() forwards to svgaCallback; the other callbacks do nothing.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // stopAnimation(true) clears the last frame before the caller is told that
                // playback finished.
                svgaView.stopAnimation(true);
                if (svgaCallback != null) {
                    svgaCallback.onFinished();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    public void startPlayback() {
        svgaView.stopAnimation();
    }

    public void setSvgaPlayCallback(SvgaPlayCallback svgaCallback) {
        this.svgaCallback = svgaCallback;
    }

}
