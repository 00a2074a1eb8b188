package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

//评分bean
data class Score(
    val number: Int,
    val score: Int
):Serializable
