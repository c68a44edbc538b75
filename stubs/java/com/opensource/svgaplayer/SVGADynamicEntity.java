// Stand-in for SVGAPlayer 2.5.x SVGADynamicEntity: the images / texts that replace named parts of
// an animation, and the parts that answer clicks.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SVGADynamicEntity {
    final Map<String, Bitmap> images = new HashMap<>();
    final Map<String, CharSequence> texts = new HashMap<>();
    final Map<String, TextPaint> textPaints = new HashMap<>();
    final List<String> clickKeys = new ArrayList<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    /**
     * Keeps only the text and paint, dropping the layout's width, line breaks and alignment, which
     * the library draws from the StaticLayout itself.
     */
    public void setDynamicText(StaticLayout layoutText, String forKey) {
        texts.put(forKey, layoutText.getText());
        textPaints.put(forKey, layoutText.getPaint());
    }

    public void setClickArea(String clickKey) {
        if (!clickKeys.contains(clickKey)) clickKeys.add(clickKey);
    }
}
