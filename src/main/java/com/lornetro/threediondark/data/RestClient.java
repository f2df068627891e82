/*
 * Builds the Retrofit API for the app's server calls on first request and caches it in a static
 * field for later callers. The API interface declares two POST calls that share one script path
 * under BASE_URL and differ only in the task query value. Replies are parsed from JSON into
 * ServerResponse and returned as RxJava Singles.
 */
package com.lornetro.threediondark.data;

import io.reactivex.Single;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RestClient {

    private static RestClient.WallInterface wallInterface;

    public static RestClient.WallInterface getClient() {
        // Later calls return the cached instance, so a change to BASE_URL or to the timeouts
        // affects only the first build.
        if(wallInterface == null){
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.BASE_URL)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build();

            wallInterface = retrofit.create(RestClient.WallInterface.class);
        }
        return wallInterface;
    }

    public interface WallInterface {

        /**
         * A relative path with no leading slash, so Retrofit appends it to BASE_URL's path.
         */
        String php = "4lfrewREcro.php";

        String REGISTER = "registerg";
        String PURCHASE = "purchase";

        /**
         * Every argument goes into the URL query string; the request has no body.
         */
        @POST(php)
        Single<ServerResponse> registerUser(@Query("task") String register,
                                            @Query("fullname") String name,
                                            @Query("email") String email);

        @POST(php)
        Single<ServerResponse> addPurchase(@Query("task") String purchase,
                                              @Query("orderid") String orderid,
                                              @Query("email") String email,
                                              @Query("app") String app,
                                              @Query("amount") String amount);

    }
}
