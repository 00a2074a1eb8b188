package com.example.guluyouxi_empty.request

object BaseUrl {
    /**
     * Both addresses currently point to the same host.
     */
    val httpUrl = "https://www.appserver.example/"//主地址
    val httpUrlDdx = "https://www.appserver.example/"//主地址
}
