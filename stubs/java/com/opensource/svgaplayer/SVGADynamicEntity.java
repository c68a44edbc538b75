// Stand-in for SVGAPlayer 2.5.x SVGADynamicEntity (one type with the obfuscated f).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.StaticLayout;
import android.text.TextPaint;

public class SVGADynamicEntity extends f {
    public void setDynamicImage(Bitmap bitmap, String forKey) {
        a(bitmap, forKey);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        a(text, textPaint, forKey);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        a(layoutText, forKey);
    }
}
