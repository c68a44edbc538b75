// Stand-in for the app's media / CDN hosts (upload.*.example/resource/..., headimg.*.example/...,
// Qiniu download URLs): GET of a key stored by the upload endpoint returns its bytes; GET of any
// other image path under a media prefix returns a generated 1x1 PNG (its colour derived from the
// path, so different pictures differ).
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Lookups run in a fixed order: a stored upload keyed by the path without its leading slash wins,
 * then any result from GiftHandlers.media, then a generated PNG. A request that is not GET or HEAD
 * gets null, as does a media-prefixed path whose last segment has a non-image extension.
 */
final class Media {

    static final String[] PREFIXES = {"/resource/", "/img/", "/roombackimg/", "/car/", "/gift/giftpath/",
            "/headimg/", "/image/", "/images/", "/avatar/", "/photo/", "/album/", "/dynamic/photo/"};
    private static final String[] IMAGE_EXT = {".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp"};

    private Media() {
    }

    static Object serve(BackendServer server, BackendServer.Request r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return null;
        State.Upload up = server.state.files.get(r.path.substring(1));
        if (up != null) return new BackendServer.Raw(200, up.contentType, up.bytes);
        Object effect = GiftHandlers.media(r);
        if (effect != null) return effect;
        String lower = r.path.toLowerCase(Locale.ROOT);
        boolean image = false;
        for (String ext : IMAGE_EXT) if (lower.endsWith(ext)) image = true;
        boolean media = false;
        for (String p : PREFIXES) if (lower.startsWith(p)) media = true;
        String last = lower.substring(lower.lastIndexOf('/') + 1);
        boolean otherExt = last.contains(".") && !image;
        if (image || (media && !otherExt)) {
            return new BackendServer.Raw(200, "image/png", png(r.path.hashCode()));
        }
        return null;
    }

    /** A 1x1 RGB PNG of the given colour. */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(1);
            d.writeInt(1);
            d.writeByte(8); // bit depth
            d.writeByte(2); // colour type RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            byte[] raw = {0, (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb};
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            byte[] buf = new byte[64];
            int n = def.deflate(buf);
            def.end();
            byte[] idat = new byte[n];
            System.arraycopy(buf, 0, idat, 0, n);
            chunk(out, "IDAT", idat);
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
