/*
 * Covers LaunchActivity. On first run a bottom-sheet agreement appears: accepting stores surePact
 * true and starts a three-second countdown to MainActivity, while declining stores false and
 * closes. Later runs skip the dialog, a tap on the countdown jumps ahead, and back or destroy keep
 * the timer from opening anything.
 */
package com.example.guluyouxi_empty

import android.widget.TextView
import com.example.guluyouxi_empty.utils.SpDatas
import com.ruimingkeji.gulu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTestBase() {

    @Test
    fun firstRunAgreesThenCountsDownToMain() {
        assertEquals("oppo", SpDatas.umengName)
        val activity = launch<LaunchActivity>()
        val dialog = ShadowDialog.getLatestDialog()
        assertBottomSheet()
        click(dialogView(R.id.tv3))
        assertTrue(SpDatas.surePact)
        assertFalse(dialog.isShowing)
        assertEquals("3秒", activity.findViewById<TextView>(R.id.daojishi).text)
        // Nothing starts at 2 seconds, and MainActivity starts once the third second passes.
        idleFor(2000)
        assertNull(started())
        idleFor(1000)
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun declineStoresFalseAndCloses() {
        val activity = launch<LaunchActivity>()
        click(dialogView(R.id.tv2))
        assertFalse(SpDatas.surePact)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterRunSkipsAgreementAndTapSkipsCountdown() {
        SpDatas.surePact = true
        val activity = launch<LaunchActivity>()
        assertNull(ShadowDialog.getLatestDialog())
        click(activity.findViewById(R.id.daojishi))
        assertEquals(MainActivity::class.java.name, started())
        // started() already consumed the tap's intent, so null after three more seconds shows the
        // timer did not fire a second start.
        idleFor(3000)
        assertNull("the countdown is cancelled", started())
    }

    @Test
    fun backDuringCountdownOpensNothing() {
        SpDatas.surePact = true
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        launch.get().onBackPressed()
        launch.pause().stop().destroy()
        idleFor(3000)
        assertNull(started())
    }

    @Test
    fun agreementLinksOpenBrowser() {
        launch<LaunchActivity>()
        // Tapping the privacy link opens BrowserActivity with the link's name, without its
        // brackets, as title and a privacy-policy link.
        clickLink(dialogView(R.id.tvContent), "《隐私政策》")
        val intent = startedIntent()!!
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        assertEquals("隐私政策", intent.getStringExtra(SpDatas.TITLE))
        assertTrue(intent.getStringExtra(SpDatas.LINK)!!.endsWith("privacyPolicy?channel=11"))
    }
}
