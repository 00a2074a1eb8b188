/*
 * Response wrapper holding a status code, a message and an ArrayList of T items.
 */
package com.example.guluyouxi_empty.request

import java.util.ArrayList

data class CodeList<T>(
    val code: Int,
    val message: String,
    val data: ArrayList<T>
)
