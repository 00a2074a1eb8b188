/*
 * Holds relative request paths in a form that GlApi's @Url parameters accept. Paths with a leading
 * slash resolve from the host root of the Retrofit base URL. getPhoneCode, userLoginByPhone and
 * updateIcon have no leading slash, so they resolve relative to the base URL's path.
 */
package com.example.guluyouxi_empty.request

object HttpUrl {

    val getAccountList = "/api/front/platformaccount/list"

    val getSystemSwitch ="/api/front/systemSwitch"

    val isBuyAccount = "/api/front/payment/buyAccount"

    val isFreeAccount = "/api/front/platformaccount/freePurchaseAccount"

    val getPhoneCode ="api/front/sendCode"

    val userLoginByPhone = "api/front/login/mobile"

    val userLoginByPwd ="/api/front/login"

    val getUserInfo = "/api/front/user"

    val getHomeRecomList ="/api/front/recommendrmkj/homePage"

    val verifyLogin = "/api/front/verifyLogin"

    val gameDetail = "/api/front/game/getGameDetails"

    val logOut = "/api/front/logout"

    val logOff ="/api/front/register/removeAccount"

    val userVerifity = "/api/front/realname"

    val updateIcon = "api/front/upload/image"

    val checkOrder = "/api/front/payment/orderStatus"

}
