package com.example.guluyouxi_empty.request.bean

import java.util.ArrayList

//游戏礼包bean
data class Giftbag(
    val gameIcon: String,
    val gameId: Int,
    val gameLabel: String,
    val gameLabels: ArrayList<String>,
    val gameName: String,
    val giftbagCondition: Int,//满足等级
    val giftbagContent: String,//礼包内容
    val giftbagName: String,//礼包名称
    val giftbagType: String,
    val id: Int,
    val useMethod: String,//领取方法
    val giftbagCode:String
)
