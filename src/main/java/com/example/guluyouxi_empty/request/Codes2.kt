package com.example.guluyouxi_empty.request

//自定义对象
data class Codes2<T>(
    val code: Int,
    val message: String,
    val data: T,
    val p: Int,
    val max_p: Int
)
