// Stand-in for SVGAPlayer 2.5.x SVGAVideoEntity (not served), the parsed
// animation. It keeps the source bytes and the movie parameters (view box, fps, frames) read from
// an SVGA 2.x file (zlib-deflated protobuf MovieEntity); other files get 20 fps / 20 frames.
package com.opensource.svgaplayer;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

public class SVGAVideoEntity {
    final byte[] data;
    int width;
    int height;
    int fps = 20;
    int frames = 20;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
        try {
            readParams(data);
        } catch (Exception ignored) {
            // not an SVGA 2.x movie: defaults stay
        }
    }

    /**
     * Only the params message of the inflated MovieEntity is read; the library also decodes its
     * images, sprites and audio, none of which this entity holds.
     */
    private void readParams(byte[] raw) throws Exception {
        if (raw.length < 2 || (raw[0] & 0xff) != 0x78) return;
        Inflater inflater = new Inflater();
        inflater.setInput(raw);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        byte[] movie = out.toByteArray();
        int[] pos = {0};
        while (pos[0] < movie.length) {
            long key = varint(movie, pos);
            if (key == ((2 << 3) | 2)) { // MovieEntity.params
                int len = (int) varint(movie, pos);
                int end = pos[0] + len;
                while (pos[0] < end) {
                    long k = varint(movie, pos);
                    int field = (int) (k >>> 3);
                    if ((k & 7) == 5) { // float viewBoxWidth / viewBoxHeight
                        int bits = (movie[pos[0]] & 0xff) | (movie[pos[0] + 1] & 0xff) << 8
                                | (movie[pos[0] + 2] & 0xff) << 16 | (movie[pos[0] + 3] & 0xff) << 24;
                        pos[0] += 4;
                        // The float view box is truncated to an int here (750.9 becomes 750),
                        // while the library keeps the fractional size.
                        if (field == 1) width = (int) Float.intBitsToFloat(bits);
                        if (field == 2) height = (int) Float.intBitsToFloat(bits);
                    } else {
                        long v = skipOrRead(movie, pos, k);
                        if (field == 3 && v > 0) fps = (int) v;
                        if (field == 4 && v > 0) frames = (int) v;
                    }
                }
                return;
            }
            skipOrRead(movie, pos, key);
        }
    }

    private static long varint(byte[] b, int[] pos) {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) break;
        }
        return v;
    }

    /** Reads a varint value, or skips a fixed / length-delimited one (returning -1). */
    private static long skipOrRead(byte[] b, int[] pos, long key) {
        switch ((int) (key & 7)) {
            case 0: return varint(b, pos);
            case 1: pos[0] += 8; return -1;
            case 2: pos[0] += (int) varint(b, pos); return -1;
            case 5: pos[0] += 4; return -1;
            default: throw new IllegalStateException("wire type " + (key & 7));
        }
    }
}
