/*
 * Holds one account record as returned by GlApi's accountList and getFreeAccount calls. Gson fills
 * the properties by reflection, so their names must match the JSON keys.
 */
package com.example.guluyouxi_empty.request.bean

data class AccountListBeanItem(
    val account: String,
    val androidPath: String,
    val gameIcon: String,
    val gameId: Int,
    val gameLabels: ArrayList<String>,
    val gameName: String,
    val giftbags: ArrayList<Giftbag>,
    val id: Int,
    val iosPath: String,
    val password: String,
    val userId: Int,
    val userName: String
)
