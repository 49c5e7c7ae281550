/*
 * Builds one shared Retrofit service on first use, with Gson for request and response bodies and
 * RxJava 2 call types, and returns the same service on every later call.
 */
package me.hashcode.tawseel.api;

import android.os.Handler;
import android.os.Looper;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.utils.Utils;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service, on the server set by R.string.base_url; callbacks run on the main thread.
 */
public class APIClient {
    private static APIRequests requests;

    /**
     * synchronized so that two threads calling at the same time on first use do not build two
     * services.
     */
    public static synchronized APIRequests getInstance() {
        if (requests == null) {
            requests = new Retrofit.Builder()
                    .baseUrl(Utils.getStringRes(R.string.base_url))
                    .client(new OkHttpClient())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(APIRequests.class);
        }
        return requests;
    }
}
