package androidx.core.app;

/**
 * The app's JobIntentService base (in the package its callers import; AndroidX has no such
 * class): its work queue does not crash when the platform's JobParameters.dequeueWork throws
 * SecurityException (a known Android 8 failure); the work then simply ends.
 */
public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            // Null is how the work queue reports no more work, so the job ends here instead of
            // crashing the process.
            return null;
        }
    }
}
