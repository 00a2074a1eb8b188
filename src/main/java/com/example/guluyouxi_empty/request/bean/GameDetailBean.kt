/*
 * Holds one game's detail record as a set of read-only properties with no logic of its own. As a
 * data class, it gets equals, hashCode, toString and copy generated from every constructor
 * property, and implementing Serializable marks it for Java serialization.
 */
package com.example.guluyouxi_empty.request.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is non-null, so whatever builds this object must supply all fields. The list
 * properties cannot be reassigned, but their ArrayList contents can still be changed in place,
 * which also changes equality and hashCode.
 */
data class GameDetailBean(
    val androidPath: String,
    val appId: String,
    val createTime: String,
    val cutAccount: Int,
    val delStatus: Int,
    val downloadPort: Int,
    val evaluates: ArrayList<Evaluate>,
    val gameAbbreviation: String,
    val gameAbstract: String,
    val gameCompanyName: String,
    val gameDiscount: String,
    val gameDownload: Int,
    val gameGeneralize: String,
    val gameIcon: String,
    val gameLabel: String,
    val gameLabels: ArrayList<String>,
    val gameName: String,
    val gamePlatform: Int,
    val gameScore: String,
    val gameScreenshots: ArrayList<GameScreenshot>,
    val gameSize: Double,
    val gameSupport: Int,
    val gameTypeName: String,
    val gameVersion: String,
    val gameVideo: String,
    val gamebtStatus: Int,
    val genreNameFirst: String,
    val genreNameSencord: String,
    val id: String,
    val installPath: String,
    val iosPath: String,
    val openType: Int,
    val scores: ArrayList<Score>,
    val shareBenefitInfo: String,
    val shareBenefitMode: Int,
    val startServiceTime: String,
    val thumbnail: String,
    val voucherStatus: Int,
    val welfareIntroduction: String,
    val gameCollect: Boolean,
    val gameStatus: Int
): Serializable
