package com.example.guluyouxi_empty.request

//空内容字段
data class Codes3(
    val code: Int,
    val message: String
)
