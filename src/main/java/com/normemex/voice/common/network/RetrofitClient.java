package com.normemex.voice.common.network;

import android.content.Context;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's API client: one Retrofit for the base URL given to init, with the common parameters
 * on every request, Gson for the answers, and service methods that return io.reactivex.Observable (run on
 * the IO scheduler when subscribed) or a plain Call.
 */
public class RetrofitClient {

    /** Setting that points the *.example hosts at another server, e.g. http://127.0.0.1:18080. */
    static final String BACKEND_PROPERTY = "voice.backend";

    /**
     * Filled by init with the application context, so this static field never holds an Activity.
     */
    private static Context context;
    private static String baseUrl;
    private static volatile RetrofitClient instance;

    private final Retrofit retrofit;

    private RetrofitClient() {
        // Application interceptors run in the order added, so the backend rewrite sees each
        // request after the common parameters were applied.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamsInterceptor(context))
                .addInterceptor(new BackendInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ObservableCallAdapterFactory())
                .build();
    }

    /** Sets the app and the base URL of the services; the next getInstance builds the client for them. */
    public static void init(Context context, String baseUrl) {
        RetrofitClient.context = context.getApplicationContext();
        RetrofitClient.baseUrl = baseUrl;
        // Dropping the instance makes the next getInstance build a client for the new base URL;
        // callers still holding the old instance keep the old URL.
        instance = null;
    }

    public static RetrofitClient getInstance() {
        // Double-checked locking; the volatile field makes the fully built client visible to other
        // threads.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    // init must come first, since the Retrofit builder needs a base URL.
                    if (baseUrl == null) {
                        throw new IllegalStateException("RetrofitClient.init(context, baseUrl) was not called");
                    }
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * The same URL on the server that the "voice.backend" setting names (its scheme, host and port;
     * path and query unchanged), or the URL itself when the setting is absent. For clients that
     * reach other hosts than *.example, such as the Qiniu upload.
     */
    public static String toBackend(String url) {
        // The property is read on every call, so changing it takes effect without rebuilding the
        // client.
        String backend = System.getProperty(BACKEND_PROPERTY);
        HttpUrl target = backend == null || backend.isEmpty() ? null : HttpUrl.parse(backend);
        HttpUrl parsed = HttpUrl.parse(url);
        if (target == null || parsed == null) return url;
        return parsed.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    /**
     * When the "voice.backend" setting is present, sends every request for a host ending in
     * ".example" to that server (its scheme, host and port; path and query unchanged) and names the
     * original host in the header X-Original-Host.
     */
    static final class BackendInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String backend = System.getProperty(BACKEND_PROPERTY);
            HttpUrl target = backend == null || backend.isEmpty() ? null : HttpUrl.parse(backend);
            HttpUrl url = request.url();
            // Only hosts ending in .example are rewritten. X-Original-Host carries the host the
            // request was addressed to.
            if (target != null && url.host().endsWith(".example")) {
                request = request.newBuilder()
                        .url(url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                        .header("X-Original-Host", url.host())
                        .build();
            }
            return chain.proceed(request);
        }
    }

    /** Lets service methods return io.reactivex.Observable<X>: the call runs on the IO scheduler when subscribed. */
    static final class ObservableCallAdapterFactory extends CallAdapter.Factory {

        private static final ObservableTransformer<Object, Object> ON_IO = new ObservableTransformer<Object, Object>() {
            @Override
            public ObservableSource<Object> apply(Observable<Object> upstream) {
                return upstream.subscribeOn(Schedulers.io());
            }
        };

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try the next factory, so Call and other return types
            // are handled elsewhere.
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("io.reactivex.Observable return type must be parameterized, e.g. Observable<BaseResponse>");
            }
            // For Observable<? extends X> the upper bound X is the body type Gson decodes.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    // This subscribeOn sits next to the source, so a caller's own subscribeOn
                    // cannot move the blocking execute() off the IO scheduler.
                    return new CallObservable<>(call).compose(ON_IO);
                }
            };
        }
    }

    /** Executes a copy of the call for each subscriber; disposing cancels it. */
    static final class CallObservable<T> extends Observable<T> {

        private final Call<T> original;

        CallObservable(Call<T> original) {
            this.original = original;
        }

        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            // A Call can be executed only once, so each subscriber runs a fresh clone and the
            // original is never executed.
            final Call<T> call = original.clone();
            Disposable disposable = Disposables.fromAction(new Action() {
                @Override
                public void run() {
                    call.cancel();
                }
            });
            // The disposable is handed over before the blocking execute, so disposing during the
            // request cancels it.
            observer.onSubscribe(disposable);
            // The observer may dispose inside onSubscribe; then no request is made.
            if (disposable.isDisposed()) {
                return;
            }
            try {
                Response<T> response = call.execute();
                if (disposable.isDisposed()) {
                    return;
                }
                T body = response.body();
                // A 2xx with an empty body also becomes an HttpException, since onNext must not
                // receive null.
                if (!response.isSuccessful() || body == null) {
                    observer.onError(new HttpException(response));
                    return;
                }
                observer.onNext(body);
                // onNext may have disposed; then onComplete is skipped.
                if (!disposable.isDisposed()) {
                    observer.onComplete();
                }
            } catch (Throwable t) {
                // Fatal errors such as VirtualMachineError are rethrown instead of delivered.
                Exceptions.throwIfFatal(t);
                // After disposal, cancel makes execute throw an IOException; that error is dropped
                // instead of reaching an observer that has gone.
                if (!disposable.isDisposed()) {
                    observer.onError(t);
                }
            }
        }
    }
}
