// Stand-in for SVGAPlayer 2.5.x: obfuscated name of SVGAClickAreaListener (a = onClick(clickKey)).
package com.opensource.svgaplayer;

public interface d {
    void a(String clickKey);
}
