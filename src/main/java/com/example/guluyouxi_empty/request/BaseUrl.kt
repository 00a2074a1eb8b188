package com.example.guluyouxi_empty.request

object BaseUrl {
    /**
     * Both addresses point to the same host by default; the system property gulu.baseUrl points
     * the API address elsewhere, such as at the local backend stand-in.
     */
    val httpUrl = "https://www.appserver.example/"//主地址
    val httpUrlDdx get() = System.getProperty("gulu.baseUrl", "https://www.appserver.example/")//主地址
}
