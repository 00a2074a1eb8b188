package com.example.guluyouxi_empty.utils.JzvdVolume

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

/** The detail screen's video player: JzvdStd, with Jzvd's static controls callable on it. */
class JzvdStdVolume(context: Context, attrs: AttributeSet?) : JzvdStd(context, attrs) {

    companion object {
        fun backPress(): Boolean = Jzvd.backPress()

        fun releaseAllVideos() = Jzvd.releaseAllVideos()
    }
}
