package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

//首页推荐(游戏类型)bean
data class TypeBeans(
    val icon: String,
    val name: String,
    val showing: Int,
    val sort: Int,
    val type: Int
):Serializable
