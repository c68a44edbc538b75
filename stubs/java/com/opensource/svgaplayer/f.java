// Stand-in for SVGAPlayer 2.5.x: obfuscated name of SVGADynamicEntity, the images / texts that
// replace named parts of an animation, and the parts that answer clicks.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f {
    final Map<String, Bitmap> images = new HashMap<>();
    final Map<String, CharSequence> texts = new HashMap<>();
    final Map<String, TextPaint> textPaints = new HashMap<>();
    final List<String> clickKeys = new ArrayList<>();

    /** setDynamicImage */
    public void a(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    /** setDynamicText */
    public void a(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    /** setDynamicText(StaticLayout) */
    public void a(StaticLayout layoutText, String forKey) {
        // Keeps only the text and paint, so the layout's line wrapping is lost; the library draws
        // the layout itself.
        texts.put(forKey, layoutText.getText());
        textPaints.put(forKey, layoutText.getPaint());
    }

    /** setClickArea */
    public void a(String clickKey) {
        if (!clickKeys.contains(clickKey)) clickKeys.add(clickKey);
    }
}
