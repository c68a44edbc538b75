// Stand-in replacing RxJava 2.2.21's CompositeDisposable (final in the library, so it cannot be
// extended): the app also calls it by the obfuscated members a(d) = add and a() = dispose. It keeps
// the members RxJava's own schedulers and operators call (add, delete, remove, dispose, isDisposed,
// clear, size). Once disposed it refuses new disposables and disposes them at once.
package io.reactivex.disposables;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CompositeDisposable extends a_2 {

    private Set<Disposable> resources;
    private volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public boolean add(Disposable d) {
        // While not yet disposed, a null d is stored. RxJava's add throws NullPointerException for
        // null.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    if (resources == null) {
                        resources = new LinkedHashSet<>();
                    }
                    resources.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    /** add */
    public boolean a(Disposable d) {
        return add(d);
    }

    /** Removes and disposes d if this container held it. */
    @Override
    public boolean remove(Disposable d) {
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /** Removes d without disposing it. */
    @Override
    public boolean delete(Disposable d) {
        // Null is not checked here. RxJava's delete throws NullPointerException for it.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            return !disposed && resources != null && resources.remove(d);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        Set<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = resources;
            resources = null;
        }
        disposeAll(set);
    }

    /** dispose */
    public void a() {
        dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    /** Disposes the held disposables but keeps accepting new ones. */
    public void clear() {
        if (disposed) {
            return;
        }
        Set<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            set = resources;
            resources = null;
        }
        disposeAll(set);
    }

    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            return disposed || resources == null ? 0 : resources.size();
        }
    }

    private static void disposeAll(Set<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        for (Disposable d : set) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
