/*
 * Builds the single ApiService used by the app. The first access to INSTANCE builds an OkHttp
 * client with 60-second timeouts and basic logging, points Retrofit at the base URL with Gson
 * parsing, and creates the proxy, which later accesses reuse.
 */
package com.solmeria.retrofit

import android.os.Handler
import android.os.Looper
import com.solmeria.volley.APIService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * Retrofit rejects a base URL that does not end in a slash, and it needs the slash to resolve
     * relative endpoint paths.
     */
    private val BASE_URL = APIService.base_url + "/"
    /**
     * This is read only when okHttpBuilder runs, so it has no effect once INSTANCE exists.
     */
    private var logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses still build a single
     * instance.
     */
    val INSTANCE: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpBuilder())
            .addConverterFactory(GsonConverterFactory.create())
            // Retrofit answers on the main thread by itself only on Dalvik; this keeps callbacks
            // (toasts, dialogs, views) on the main thread on any host, Robolectric included.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
    }






    /******************* network ********************/

    internal fun okHttpBuilder(): OkHttpClient {
        // Each call builds a new client, and INSTANCE calls this exactly once.
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor(logLevel))
            .build()
        return client
    }

    private fun loggingInterceptor(level: HttpLoggingInterceptor.Level): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(level)
        return interceptor
    }
}
