// Stand-in for the app's SafeJobIntentService (not part of AndroidX, not in the tree): a
// JobIntentService whose work queue does not crash when the platform's JobParameters.dequeueWork
// throws SecurityException (a known Android 8 failure); the work then simply ends.
package androidx.core.app;

public abstract class SafeJobIntentService extends JobIntentService {
    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
