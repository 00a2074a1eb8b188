/*
 * Wraps each backend endpoint in one function that builds a call through a new HttpQueryDdx, sends
 * it asynchronously with Retrofit's enqueue, and passes the parsed body to the caller's listener
 * only when the body's code field is 200. The login calls store a token in the shared
 * SpDatas.TOKEN, and every call other than the phone-code and two login calls sends that token, so
 * those calls depend on a login having finished first. The game detail and free-account calls also
 * read SpDatas.GID, which must already be set. A non-200 code is usually shown as a Toast of the
 * server's message, and a transport failure as a fixed network-failure Toast. Listeners are never
 * told about errors.
 */
package com.example.guluyouxi_empty.request

import android.app.Activity
import android.util.Log
import android.widget.Toast
import com.example.guluyouxi_empty.request.bean.AccountListBeanItem
import com.example.guluyouxi_empty.request.bean.GameDetailBean
import com.example.guluyouxi_empty.request.bean.HomeRecomBean
import com.example.guluyouxi_empty.request.bean.UserBean
import com.example.guluyouxi_empty.request.bean.UserInfo
import com.example.guluyouxi_empty.utils.APreference
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.aesEcbDecode
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.RequestBody

/**
 * Keeps no state of its own; the only shared values it reads or writes live in SpDatas, so calls
 * can be made from anywhere in any order once those values are in place.
 */
object GuLuRequest {


    /**
     * Asks the server to send a code to the given phone; the listener receives the Code<Boolean>
     * wrapper as a plain argument, not as a receiver.
     */
    fun getCodeByPhoneLogin(phone:String ,listener:(code:Code<Boolean>)->Unit){
        HttpQueryDdx().getPhoneCode(HttpUrl.getPhoneCode,phone).enqueue(object : Callback<Code<Boolean>>{
            override fun onResponse(
                call: Call<Code<Boolean>>,
                response: Response<Code<Boolean>>
            ) {
                // Retrofit returns a null body for non-2xx HTTP statuses or an empty body, and in
                // that case this method and every other one here does nothing: no listener call
                // and no Toast.
                val body = response.body()
                if (null != body){
                    if (body.code == 200){
                        listener(body)
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }

                }
            }

            override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Sends the caller-built RequestBody as-is; this function does not build or check the JSON.
     */
    fun userByPhoneLogin(
        body: RequestBody,
        listener: (code: Code<UserBean>) -> Unit
    ) {
        HttpQueryDdx().userLoginByPhone(HttpUrl.userLoginByPhone,body).enqueue(object : Callback<Code<UserBean>>{
            override fun onResponse(
                call: Call<Code<UserBean>>,
                response: Response<Code<UserBean>>
            ) {
                val body = response.body()
                if (null != body ){
                    if (body.code == 200){
                        // The listener runs before the token is saved, so code inside it that
                        // reads SpDatas.TOKEN still sees the previous value.
                        listener(body)
                        // Overwrites any earlier token, so later calls in this object act as the
                        // newly logged-in user.
                        SpDatas.TOKEN = body.data.token
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<Code<UserBean>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Same flow as phone login, but the listener is a receiver lambda, so the caller reads fields
     * such as data or message directly on this.
     */
    fun userByPwdLogin(
        body: RequestBody,
        listener: Code<UserBean>.() -> Unit
    ) {
        HttpQueryDdx().userLoginByPwd(HttpUrl.userLoginByPwd,body).enqueue(object : Callback<Code<UserBean>>{
            override fun onResponse(
                call: Call<Code<UserBean>>,
                response: Response<Code<UserBean>>
            ) {
                val body = response.body()
                if (null != body ){
                    if (body.code == 200){

                        listener(body)
                        // Saved after the listener returns, as in phone login; code inside the
                        // listener still sees the old token.
                        SpDatas.TOKEN = body.data.token
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<Code<UserBean>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }


    /**
     * The payload is a String inside Code, not a parsed object, because it must be decoded before
     * Gson can map it to UserInfo.
     */
    fun getUserInfo(
        listener: UserInfo.() -> Unit
    ) {
        HttpQueryDdx().getUserInfo(HttpUrl.getUserInfo,SpDatas.TOKEN).enqueue(object : Callback<Code<String>>{
            override fun onResponse(
                call: Call<Code<String>>,
                response: Response<Code<String>>
            ) {
                val body = response.body()
                if (null != body){
                    if (body.code == 200){
                        // The user info arrives as AES-encrypted JSON
                        val aesEcbDecode = aesEcbDecode(body.data)
                        // Gson.fromJson throws on malformed JSON, and no code here catches that
                        // exception.
                        val fromJson: UserInfo = Gson().fromJson(aesEcbDecode, UserInfo::class.java)
                        listener(fromJson)
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Unlike most calls here, this one shows no Toast on a non-200 code and ignores transport
     * failures, so the caller only hears of success.
     */
    fun getAccountList(
        listener: CodeList<AccountListBeanItem>.() -> Unit
    ) {
        HttpQueryDdx().accountList(HttpUrl.getAccountList,SpDatas.TOKEN).enqueue(object : Callback<CodeList<AccountListBeanItem>>{
            override fun onResponse(
                call: Call<CodeList<AccountListBeanItem>>,
                response: Response<CodeList<AccountListBeanItem>>
            ) {
                val body = response.body()
                if (null != body){
                    // Logs every parsed response, success or not, tagged with the code and
                    // message, and is the only trace of a rejected request.
                    Log.e("账号列表",body.code.toString()+"_---"+body.message)
                    if (body.code == 200){
                        listener(body)
                    }

                }
                }

            // Left empty, so a network failure here produces no Toast, log line or callback.
            override fun onFailure(call: Call<CodeList<AccountListBeanItem>>, t: Throwable) {
            }

        })
    }

    /**
     * homepageType is passed unchanged to the request along with the token.
     */
    fun getHomeRecomList(
        homepageType:Int,
        listener: (code: Code<HomeRecomBean>) -> Unit
    ) {
        HttpQueryDdx().getHomeRecomList(HttpUrl.getHomeRecomList,SpDatas.TOKEN,homepageType).enqueue(object : Callback<Code<HomeRecomBean>>{
            override fun onResponse(
                call: Call<Code<HomeRecomBean>>,
                response: Response<Code<HomeRecomBean>>
            ) {
                val body = response.body()
                if (null != body){
                    // Inverted test compared with the other methods, but with the same result: a
                    // Toast on a non-200 code, otherwise the listener.
                    if (body.code != 200){
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }else{
                        listener(body)
                    }
                }

            }

            override fun onFailure(call: Call<Code<HomeRecomBean>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * The listener runs only for code 200; any other code or a network failure produces no
     * callback, so the absence of a callback is the only sign that the check did not pass.
     */
    fun verifyLogin(
        listener: Code<Boolean>.() -> Unit
    ) {
        HttpQueryDdx().verifyLogin(HttpUrl.verifyLogin,SpDatas.TOKEN).enqueue(object : Callback<Code<Boolean>>{
            override fun onResponse(
                call: Call<Code<Boolean>>,
                response: Response<Code<Boolean>>
            ) {
                val body = response.body()
                if (null != body){
                    // Logged for every parsed response, since this method shows no Toast for a
                    // non-200 code.
                    Log.e("验证登录",body.code.toString()+"---"+body.message)
                    if (body.code == 200){
                        listener(body)
                    }
                }
            }

            override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
            }
        })
    }


    /**
     * The passed Activity is used for both Toasts instead of APreference.context, so the caller
     * must supply a live Activity.
     */
    fun getGameDetail(
        context: Activity,
        listener: Code<GameDetailBean>.() -> Unit
    ) {
        // Reads the game id from SpDatas.GID rather than a parameter, so it must be set before
        // this is called.
        HttpQueryDdx().getGameDetail(HttpUrl.gameDetail,SpDatas.TOKEN, SpDatas.GID).enqueue(object : Callback<Code<GameDetailBean>>{
            override fun onResponse(
                call: Call<Code<GameDetailBean>>,
                response: Response<Code<GameDetailBean>>
            ) {
                val body = response.body()
                if (null != body){
                    Log.e("游戏详情页",body.code.toString()+"---")
                    if (body.code == 200){
                        listener(body)
                    }else{
                        Toast.makeText(context,body.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<Code<GameDetailBean>>, t: Throwable) {
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * appType and channel are passed through with the token and SpDatas.GID; the listener gets a
     * single account wrapped in Code.
     */
    fun getFreeAccount(
        appType: Int,
        channel: String,
        listener: Code<AccountListBeanItem>.() -> Unit
    ) {
        HttpQueryDdx().getFreeAccount(HttpUrl.isFreeAccount,SpDatas.TOKEN,appType,channel, SpDatas.GID).enqueue(object : Callback<Code<AccountListBeanItem>>{
            override fun onResponse(
                call: Call<Code<AccountListBeanItem>>,
                response: Response<Code<AccountListBeanItem>>
            ) {
                val body = response.body()
                if (null != body){
                    if (body.code == 200){
                        listener(body)
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }
                }

            }

            override fun onFailure(call: Call<Code<AccountListBeanItem>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * The listener is called only for code 200, but the server message is shown as a Toast in
     * every parsed case, success included.
     */
    fun logOut(
        listener: (code: Code<String>) -> Unit
    ) {
        HttpQueryDdx().logOutAccount(HttpUrl.logOut,SpDatas.TOKEN).enqueue(object : Callback<Code<String>>{
            override fun onResponse(
                call: Call<Code<String>>,
                response: Response<Code<String>>
            ) {
                val body = response.body()
                if (null != body){
                    if(body.code == 200){
                        listener(body)
                    }
                    // Outside the code check, so the user sees the server's message after a
                    // successful logout too.
                    Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }


        })
    }

    /**
     * Same handling as logOut, with a different endpoint; the message Toast again shows whether or
     * not the code is 200.
     */
    fun logOff(
        listener: (code: Code<String>) -> Unit
    ) {
        HttpQueryDdx().logOffAccount(HttpUrl.logOff,SpDatas.TOKEN).enqueue(object : Callback<Code<String>>{
            override fun onResponse(
                call: Call<Code<String>>,
                response: Response<Code<String>>
            ) {
                val body = response.body()
                if (null != body){
                    if(body.code == 200){
                        listener(body)
                    }
                    Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<Code<String>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Sends the caller's RequestBody with the token; the error Toast uses APreference.context, not
     * the Activity parameter.
     */
    fun userVerifity(
        context:Activity,
        body: RequestBody,
        listener: Code<Boolean>.() -> Unit
    ) {
        HttpQueryDdx().userVerifity(HttpUrl.userVerifity,SpDatas.TOKEN,body).enqueue(object : Callback<Code<Boolean>>{
            override fun onResponse(
                call: Call<Code<Boolean>>,
                response: Response<Code<Boolean>>
            ) {
                val body = response.body()
                if (null != body){
                    if (body.code == 200){
                        listener(body)
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Looks up the given order number for the current token; a non-200 code shows the server's
     * message, and only code 200 reaches the listener.
     */
    fun checkOrder(
        orderNumber: String,
        listener: Code<Boolean>.() -> Unit
    ) {
        HttpQueryDdx().checkOrder(HttpUrl.checkOrder,SpDatas.TOKEN,orderNumber).enqueue(object : Callback<Code<Boolean>>{
            override fun onResponse(
                call: Call<Code<Boolean>>,
                response: Response<Code<Boolean>>
            ) {
                val body = response.body()
                if (null != body){
                    if (body.code == 200){
                        listener(body)
                    }else{
                        Toast.makeText(APreference.context,body.message, Toast.LENGTH_SHORT).show()
                    }

                }

            }

            override fun onFailure(call: Call<Code<Boolean>>, t: Throwable) {
                Toast.makeText(APreference.context, "网络连接失败", Toast.LENGTH_SHORT).show()
            }

        })
    }
}
