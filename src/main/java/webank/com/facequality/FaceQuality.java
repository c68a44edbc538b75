/*
 * Wraps native face quality scoring. Each instance creates its native state in the constructor and
 * frees it in destroy(). The evaluate methods score a bbox region of a YUV or RGB frame at the
 * given size and rotation. The static globalInit overloads and globalRelease belong to the class,
 * not to any instance.
 */
package webank.com.facequality;

import android.content.res.AssetManager;

public class FaceQuality {
    // constructor and destructor
    public FaceQuality() {
        NativeConstructor();
    }
    public void destroy() {
        NativeDestructor();
    }
    public native float evaluateYUV(int[] bbox, byte[] data, int w, int h, int rotate);
    public native float evaluateRGB(int[] bbox, byte[] data, int w, int h, int rotate);
    public static native String getVersion();
    // native lifecycle, called by the constructor and destroy()
    private native void NativeConstructor();
    private native void NativeDestructor();

    public static native int globalInit(AssetManager assetManager, String srcPath, String dstPath);
    public static native int globalInit(String srcPath, String dstPath);
    public static native void globalRelease();
}
