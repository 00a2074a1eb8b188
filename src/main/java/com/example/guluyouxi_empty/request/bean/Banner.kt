/*
 * Holds one banner entry. Being Serializable, it can be written with Java serialization, which its
 * String and ArrayList fields support.
 */
package com.example.guluyouxi_empty.request.bean

import java.io.Serializable

data class Banner(
    val bannerUrl: String,
    val gameGenreFirstName: String,
    val gameGenreSencordName: String,
    val gameId: String,
    val gameLabel: String,
    val gameLabels: ArrayList<String>,
    val gameName: String,
    val id: String
) :Serializable
