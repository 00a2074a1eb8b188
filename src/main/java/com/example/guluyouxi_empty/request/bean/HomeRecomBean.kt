/*
 * Holds one block of home recommendations (banners, recommended games, games or game types) that
 * can be serialized and shown in a multi-item list.
 */
package com.example.guluyouxi_empty.request.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.util.ArrayList

//首页推荐内容bean
data class HomeRecomBean  (
    val banners: ArrayList<Banner> = arrayListOf(),
    val gameRecommends: ArrayList<GameRecommend> = arrayListOf(),
    val games: ArrayList<GameX> = arrayListOf(),
    val typeBeans: ArrayList<TypeBeans> = arrayListOf(),
    val layoutType: Int = 0
): Serializable, MultiItemEntity {
    /**
     * The adapter picks the row layout from layoutType, which is 0 unless set.
     */
    override val itemType: Int get() {
        return layoutType
    }
}
