/*
 * Holds one screenshot's address, type code and thumbnail.
 */
package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

data class GameScreenshot(
    val screenshotAddr: String,
    val screenshotType: Int,
    val thumbnail: String
) : Serializable
