// Stand-in for SVGAPlayer 2.5.x SVGAVideoEntity (one type with the obfuscated i; the parser
// always makes this subclass, so either name can receive it).
package com.opensource.svgaplayer;

public class SVGAVideoEntity extends i {
    SVGAVideoEntity(byte[] data) {
        super(data);
    }
}
