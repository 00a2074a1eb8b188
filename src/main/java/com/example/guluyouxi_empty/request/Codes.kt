package com.example.guluyouxi_empty.request

import java.util.ArrayList

//list集合
data class Codes<T>(
    val code: Int,
    val message: String,
    val data: ArrayList<T>,
    val p: Int,
    val max_p: Int
)
