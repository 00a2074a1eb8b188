package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

//推荐图片bean
data class RecommendImgs(
    val id: String,
    val recommendImg: String,
    val recommendType: Int
):Serializable
