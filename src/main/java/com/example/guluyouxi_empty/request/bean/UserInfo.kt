package com.example.guluyouxi_empty.request.bean

//用户信息bean
data class UserInfo(
    val avatar: String,
    val userIntegral: Int,
    val nickName: String,
    val superMember: Boolean,
    val expireTime: String?,
    val drawAmount: Double,
    val identityVerify: Int,
    val realName: String,
    val idCard: String
)
