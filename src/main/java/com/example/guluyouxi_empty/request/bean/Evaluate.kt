/*
 * Holds one evaluation's author, score and text plus its Children replies; unlike Children, its id
 * is a String.
 */
package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

data class Evaluate(
    val children: ArrayList<Children>,
    val createTime: String,
    val evaluateContent: String,
    val evaluateScore: Int,
    val id: String,
    val nickName: String,
    val replyStatus: Int,
    val replyUserName: String,
    val userAvatar: String,
    val userId: Int
) : Serializable
