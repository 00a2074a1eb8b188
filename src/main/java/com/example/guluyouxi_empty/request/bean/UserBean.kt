package com.example.guluyouxi_empty.request.bean

//登录返回bean
data class UserBean(
    val token: String,
    val uid: String
)
