/*
 * Java side of a native face tracker. The nested Image, TrackedFace and Options classes are plain
 * data holders that are passed across the native calls. The constructor hands an Options to the
 * native constructor, getOptions and setOptions read or replace the options later, and destroy()
 * frees the native state. The detect methods take Options for each call, while the track methods
 * do not. Both kinds return a TrackedFace array. The static globalInit overloads, one with an
 * AssetManager, and globalRelease are not tied to any instance.
 */
package webank.com.facetracker;

import android.content.res.AssetManager;

public class FaceTracker {
    /**
     * An Image is passed to every detect and track call together with the raw frame bytes.
     */
    public static class Image {
        public int width;
        public int height;
        public byte[] rgbData;
    }
    public static class TrackedFace {
        public int frameId;
        public int traceId;
        public int[] bbox; // bound box
        public float[] xyAllPointsVis;
        public float[] xyAllPoints;
        public float[] xy5Points;
        public int yaw; // angles
        public int pitch;
        public int roll;
        public int faceWidth;
        public int faceHeight;
    }
    public static class Options {
        public boolean biggerFaceMode;
        public int minFaceSize;
        public int maxFaceSize;
        public int detectInterval;
        public boolean needDenseKeyPoints;
        public boolean needPoseEstimate;  // need  yaw/pitch/roll
    }

    // constructor and destructor
    public FaceTracker(Options options) {
        // The Options given here set the tracker's starting configuration. setOptions can replace
        // it afterwards.
        NativeConstructor(options);
    }
    public void destroy() {
        NativeDestructor();
    }
    public native Options getOptions();
    public native void setOptions(Options options);
    // face track methods, return the faces found.
    public native TrackedFace[] detectYUV(byte[] data, int w, int h, int rotate, Image image, Options options);
    public native TrackedFace[] detectRGB(byte[] data, int w, int h, int rotate, Image image, Options options);
    public native TrackedFace[] trackYUV(byte[] data, int w, int h, int rotate, Image image);
    public native TrackedFace[] trackRGB(byte[] data, int w, int h, int rotate, Image image);
    public static native String getVersion();
    // native lifecycle, called by the constructor and destroy()
    public native void NativeConstructor(Options options);
    public native void NativeDestructor();

    public static native int globalInit(AssetManager assetManager, String srcPath, String dstPath);
    public static native int globalInit(String srcPath, String dstPath);
    public static native void globalRelease();
}
