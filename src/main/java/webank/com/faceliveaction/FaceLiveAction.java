/*
 * Wraps native action checks. The constructor creates the native state and destroy() frees it.
 * Between those calls, the methods named Nod, Shake, Blink and Mouth take an enable flag with
 * thresholds (Blink and Mouth also take frame counts), Reset takes a nonce, and each returns an
 * int.
 */
package webank.com.faceliveaction;

public class FaceLiveAction {
    // constructor and destructor
    public FaceLiveAction() {
        NativeConstructor();
    }
    public void destroy() {
        NativeDestructor();
    }
    public native int Nod(boolean enable, float threshold);
    public native int Shake(boolean enable, float threshold);
    public native int Blink(boolean enable, int[] frames, float[] thresholds);
    public native int Mouth(boolean enable, int[] frames, float[] thresholds);
    public native int Reset(String nonce);
    public static native String getVersion();
    // native lifecycle, called by the constructor and destroy()
    private native void NativeConstructor();
    private native void NativeDestructor();
}
