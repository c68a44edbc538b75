// Stand-in for SVGAPlayer 2.5.x SVGAParser (one type with the obfuscated g; the shared parser is
// of this class, so g.a.b() and SVGAParser.Companion.shareParser() hand out the same one).
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser extends g {
    public static final Companion Companion = new Companion();
    public static final Companion a = Companion;

    public SVGAParser(Context context) {
        super(context);
    }

    /** The real name of a(Context): where parsed files are looked up. */
    public void init(Context context) {
        a(context);
    }

    public static class Companion extends g.Companion {
        @Override
        public SVGAParser b() {
            return (SVGAParser) super.b();
        }

        public SVGAParser shareParser() {
            return b();
        }
    }

    public interface ParseCompletion extends g.d {
        void onComplete(SVGAVideoEntity videoItem);
    }
}
