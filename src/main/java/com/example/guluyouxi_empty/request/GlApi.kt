/*
 * Declares the backend's Retrofit endpoints. Each method takes its request path at call time
 * through @Url, so paths such as those in HttpUrl are supplied per call rather than fixed in
 * annotations. Authenticated calls put the token in the Authorization header exactly as given,
 * with no prefix added. Each method returns an unexecuted Call, which the caller must execute or
 * enqueue. Gson parses the reply into a Code or CodeList wrapper.
 */
package com.example.guluyouxi_empty.request

import com.example.guluyouxi_empty.request.bean.AccountListBeanItem
import com.example.guluyouxi_empty.request.bean.GameDetailBean
import com.example.guluyouxi_empty.request.bean.HomeRecomBean
import com.example.guluyouxi_empty.request.bean.UserBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface GlApi {
    @GET
    fun getHomeRecomList(
        @Url url: String, @Header("Authorization") token: String, @Query(
            "homepageType"
        ) type: Int
    ): Call<Code<HomeRecomBean>>

    @POST
    fun userLoginByPhone(@Url url: String, @Body body: RequestBody): Call<Code<UserBean>>

    @POST
    fun userLoginByPwd(@Url url: String, @Body body: RequestBody): Call<Code<UserBean>>

    @GET
    fun getUserInfo(@Url url: String, @Header("Authorization") token: String): Call<Code<String>>

    @GET
    fun getGameDetail(
        @Url url: String,
        @Header("Authorization") token: String,
        @Query("gameId") gameId: String
    ): Call<Code<GameDetailBean>>

    /**
     * Unlike the other calls, the reply is parsed as a CodeList of items rather than a single
     * Code.
     */
    @GET
    fun accountList(@Url url: String, @Header("Authorization") token: String):Call<CodeList<AccountListBeanItem>>

    /**
     * The phone number goes in the query string, and this POST carries no body.
     */
    @POST
    fun getPhoneCode(@Url url: String, @Query("phone") phone: String): Call<Code<Boolean>>


    @GET
    fun verifyLogin(@Url url: String, @Header("Authorization") token: String):Call<Code<Boolean>>

    @GET
    fun logOutAccount(@Url url: String, @Header("Authorization") token: String):Call<Code<String>>

    @GET
    fun logOffAccount(@Url url: String, @Header("Authorization") token: String):Call<Code<String>>

    /**
     * The body is a prebuilt RequestBody, so its content type and encoding are set by the caller,
     * not by the Gson converter.
     */
    @POST
    fun userVerifity(@Url url: String, @Header("Authorization") token: String,@Body body: RequestBody):Call<Code<Boolean>>

    @GET
    fun getFreeAccount(
        @Url url: String,
        @Header("Authorization") token: String,
        @Query("appType") type: Int,
        @Query("channel") channel: String,
        @Query("gameId") gameId: String
    ): Call<Code<AccountListBeanItem>>

    @POST
    fun checkOrder(
        @Url url: String,
        @Header("Authorization") token: String,
        @Query(
            "orderNumber"
        ) orderNumber: String
    ): Call<Code<Boolean>>

}
