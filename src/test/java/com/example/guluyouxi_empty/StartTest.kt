package com.example.guluyouxi_empty

import android.view.Gravity
import android.view.WindowManager
import com.example.guluyouxi_empty.utils.SpDatas
import com.ruimingkeji.gulu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTestBase() {

    @Test
    fun firstRunAgreesThenCountsDownToMain() {
        assertEquals("oppo", SpDatas.umengName)
        val activity = launch<LaunchActivity>()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        click(dialogView(R.id.tv3))
        assertTrue(SpDatas.surePact)
        assertEquals("3秒", activity.findViewById<android.widget.TextView>(R.id.daojishi).text)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(activity.isFinishing)
    }
}
