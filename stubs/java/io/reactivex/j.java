// Stand-in for RxJava 2's Observable under its obfuscated name io.reactivex.j (the return type of the
// app's Retrofit methods). It is an Observable, so the real compose/subscribeWith/subscribeOn work on
// it too; a(transformer) = compose keeping the j type, e(observer) = subscribeWith.
package io.reactivex;

public abstract class j<T> extends Observable<T> {

    /** compose */
    public final <R> j<R> a(ObservableTransformer<? super T, ? extends R> composer) {
        final Observable<R> source = compose(composer);
        return new j<R>() {
            @Override
            protected void subscribeActual(Observer<? super R> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** subscribeWith */
    public final <E extends Observer<? super T>> E e(E observer) {
        return subscribeWith(observer);
    }
}
