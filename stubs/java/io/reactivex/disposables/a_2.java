// Stand-in for RxJava 2's CompositeDisposable under its obfuscated name io.reactivex.disposables.a_2:
// the type the stand-in CompositeDisposable extends, so both names are one type.
package io.reactivex.disposables;

import io.reactivex.internal.disposables.DisposableContainer;

public abstract class a_2 implements Disposable, DisposableContainer {
}
