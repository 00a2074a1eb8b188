/*
 * Holds one reply under an evaluation, with its author, score, text and reply state, and is
 * Serializable like the other beans.
 */
package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

data class Children(
    val children: List<Any>,
    val createTime: String,
    val evaluateContent: String,
    val evaluateScore: Int,
    val id: Int,
    val nickName: String,
    val replyStatus: Int,
    val replyUserName: String,
    val userAvatar: String,
    val userId: Int
) : Serializable
