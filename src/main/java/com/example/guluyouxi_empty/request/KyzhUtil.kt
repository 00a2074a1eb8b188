/*
 * Creates the GlApi service over OkHttp, with Gson converting the JSON bodies.
 */
package com.example.guluyouxi_empty.request

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * HttpQueryDdx reuses this single client, so its connection pool and timeouts apply to every
 * service it builds: 10 s to connect, 20 s to read and 20 s to write.
 */
val client = OkHttpClient.Builder()
    .connectTimeout(10, TimeUnit.SECONDS)
    .readTimeout(20, TimeUnit.SECONDS)
    .writeTimeout(20, TimeUnit.SECONDS)
    .retryOnConnectionFailure(true)
    .build();

/**
 * Each call builds a new Retrofit instance and service proxy; only the client is reused.
 */
fun HttpQueryDdx(): GlApi {
    val retrofit =
        Retrofit.Builder().baseUrl(BaseUrl.httpUrlDdx).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    return retrofit.create(GlApi::class.java)
}
