// Stand-in for SVGAPlayer 2.5.x SVGAClickAreaListener.
package com.opensource.svgaplayer;

public interface SVGAClickAreaListener {
    void onClick(String clickKey);
}
