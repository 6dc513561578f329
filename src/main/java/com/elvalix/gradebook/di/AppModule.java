/*
 * Creates the parts of the HTTP stack that the factories request: a Jackson converter, an RxJava 2
 * call adapter, a 10 MiB response cache, an OkHttp client builder and the Retrofit that yields
 * GradebookApi. Most of the logic is in provideClientBuilder, where an interceptor adds auth and
 * client headers to every request and sorts responses into success, session expiry and errors. The
 * stored application is used for resources and URL lookups; the separate context is used only to
 * open the default SharedPreferences that hold the access token.
 */
package com.elvalix.gradebook.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.elvalix.gradebook.App;
import com.elvalix.gradebook.R;
import com.elvalix.gradebook.api.ApiEndpoints;
import com.elvalix.gradebook.network.api.GradebookApi;
import com.elvalix.gradebook.utils.AppContextProvider;
import com.elvalix.gradebook.utils.ContextProvider;
import com.elvalix.gradebook.utils.ErrorModel;
import com.elvalix.gradebook.utils.ViewUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class AppModule {
    private Application application;
    private Context context;

    public AppModule(Application application, Context context) {
        this.application = application;
        this.context = context;
    }

    String provideBaseUrl() {
        return ApiEndpoints.getApiBaseUrl(application);
    }

    Converter.Factory provideConverterFactory() {
        return JacksonConverterFactory.create();
    }

    RxJava2CallAdapterFactory provideRxCallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    public Application getApplication() {
        return application;
    }

    Cache provideCache(Application application) {
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        // The cache sits under the app's cache directory, which Android may clear when storage
        // runs low.
        return new Cache(application.getCacheDir(), cacheSize);
    }

    ContextProvider provideUtils(Application application) {
        return new AppContextProvider(application);
    }

    OkHttpClient.Builder provideClientBuilder(Cache cache, final Application application, ContextProvider contextProvider) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor pass traffic through without logging. It is added
        // before the header interceptor, so raising the level would log requests without the
        // headers added below.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.cache(cache);
        httpClient.addInterceptor(interceptor);
        httpClient.readTimeout(20, TimeUnit.MINUTES);
        httpClient.connectTimeout(20, TimeUnit.MINUTES);
        httpClient.writeTimeout(20, TimeUnit.MINUTES);
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // The token and user id are read on every request, so a token saved later is used
                // by the next call without rebuilding the client.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String accessToken = prefs.getString("pref_access_token", null);
                String userId = App.getInstance().getUserUid();

                // Example: with app_name "Gradebook", release "12", model "M1", brand "b", device
                // "d" and language "en", the value is "Gradebook/1.3 (Android 12; M1; b d; en)".
                String userAgent = String.format(Locale.US, "%s/%s (Android %s; %s; %s %s; %s)",
                        application.getString(R.string.app_name),
                        "1.3",
                        Build.VERSION.RELEASE,
                        Build.MODEL,
                        Build.BRAND,
                        Build.DEVICE,
                        Locale.getDefault().getLanguage()
                );

                Request.Builder request = original.newBuilder();
                request.header("X-Teamie-Client", "android");
                request.header("Authorization", "Bearer " + accessToken);
                request.header("X-Teamie-Proxy-No-Redirect", "1");
                request.header("X-Teamie-Site-Url", ApiEndpoints.getSiteUrl(application));
                request.header("X-Teamie-App-Version", ApiEndpoints.userAgent);
                request.header("User-Agent", userAgent);
                request.header("X-Teamie-Api-Version", ApiEndpoints.apiVersion);
                // This header is added only when App returns a non-null uid; the headers above are
                // always sent.
                if (userId != null) {
                    request.header("X-Teamie-Uid", userId);
                }

                request.method(original.method(), original.body());

                Request newRequest = request.build();
                Response response = chain.proceed(newRequest);

                // A 401 resets the stored expiry to 0 only when WWW-Authenticate mentions an
                // expired token; an absent header becomes "" and skips that step. The toast and
                // browser call run for every 401, and the response is returned, not thrown.
                if (response.code() == 401) {
                    // Unauthorized
                    String header = response.header("WWW-Authenticate", "");
                    if (header != null) {
                        if (header.contains("The access token provided has expired")) {
                            prefs.edit().putLong("pref_token_expiry", 0).apply();
                            timber.log.Timber.e("The access token provided has expired");

                        }
                    }
                    // Show a popup
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(application, "Session expired", Toast.LENGTH_LONG).show();
                        }
                    });

                    App.getInstance().openSiteInBrowser();
                    return response;
                } else if (response.code() >= 200 && response.code() < 300) {
                    return response;
                } else {
                    // Other errors
                    ErrorModel errorModel = new ErrorModel(response.code(), response.message());
                    Log.d("error url", String.valueOf(newRequest.url()));
                    if(!newRequest.url().encodedPath().contains("oauth/authorize"))
                        ViewUtils.logException(errorModel);
                    throw errorModel;
                }

            }
        });

        return httpClient;
    }

    /**
     * httpClient.build() turns the shared builder into a client here; because the component caches
     * the Retrofit, this happens once.
     */
    Retrofit provideRetrofit(RxJava2CallAdapterFactory rxCallAdapterFactory, Converter.Factory converterFactory, String baseUrl, OkHttpClient.Builder httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(rxCallAdapterFactory)
                .client(httpClient.build())
                .build();
    }

    GradebookApi provideApiService(Retrofit retrofit) {
        return retrofit.create(GradebookApi.class);
    }
}
