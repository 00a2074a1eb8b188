package com.example.guluyouxi_empty.request

//自定义数据
data class Code<T>(
    val code: Int,
    val message: String,
    var data: T
)
