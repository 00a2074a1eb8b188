/*
 * Groups games and recommend images under one recommendation section, usable as a multi-type list
 * item.
 */
package com.example.guluyouxi_empty.request.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

//游戏推荐
data class GameRecommend(
    val gameRecommend: Int,
    val gameRecommendName: String,
    val games:ArrayList<GameDetailBean>,
    val layoutType: Int=0,
    val recommendImgs: ArrayList<RecommendImgs>
) : Serializable,MultiItemEntity {
    /**
     * The item type is layoutType, so 0 unless set.
     */
    override val itemType: Int get() {
        return layoutType
    }

}
