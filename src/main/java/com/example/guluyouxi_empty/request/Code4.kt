/*
 * Response wrapper holding a status code, a message, a T payload and a success string.
 */
package com.example.guluyouxi_empty.request

data class Code4<T>(
    val code: Int,
    val message: String,
    var data: T,
    var success: String
)
