// Stand-in for SVGAPlayer 2.5.x SVGADrawable (one type with the obfuscated e; SVGAImageView makes
// this subclass, so checks against either name hold for its drawables).
package com.opensource.svgaplayer;

public class SVGADrawable extends e {
    public SVGADrawable(i videoItem, f dynamicItem) {
        super(videoItem, dynamicItem);
    }

    public SVGADrawable(i videoItem) {
        super(videoItem);
    }
}
