package com.example.guluyouxi_empty.request.bean

//图片返回bean
data class UpdaImg(
    val extName: String,
    val fileName: String,
    val fileSize: Int,
    val type: String,
    val url: String
)
