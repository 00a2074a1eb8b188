package com.example.guluyouxi_empty

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import appserver.AppServerStandIn
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.request.client
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.jsonOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs each test against a fresh backend stand-in; helpers drive the app's screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: AppServerStandIn

    @Before
    fun startServer() {
        // Retrofit delivers callbacks on the main looper only on Android, which it detects by this.
        System.setProperty("java.vm.name", "Dalvik")
        server = AppServerStandIn()
        server.start()
    }

    private val launched = mutableListOf<ActivityController<*>>()

    @After
    fun stopServer() {
        launched.forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Runs the main looper until no request is in flight and its callbacks have run. */
    fun settle() {
        val deadline = System.nanoTime() + 10_000_000_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        } while (client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0 && System.nanoTime() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T = launch(T::class.java, intent)

    fun <T : Activity> launch(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { launched += it }.setup().visible().get().also { settle() }

    fun click(view: View) {
        view.performClick()
        settle()
    }

    fun startedIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The class of the next activity the app started, or null. */
    fun started(): String? = startedIntent()?.component?.className

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialogView(id: Int): TextView = ShadowDialog.getLatestDialog().findViewById(id)

    /** The latest dialog shows, at the bottom of the screen and full width. */
    fun assertBottomSheet() = ShadowDialog.getLatestDialog().let {
        assertTrue(it.isShowing)
        assertEquals(Gravity.BOTTOM, it.window!!.attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, it.window!!.attributes.width)
    }

    /** Taps the link shown as [label] in an AutoLinkTextView. */
    fun clickLink(view: TextView, label: String) {
        val text = view.text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }.onClick(view)
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Registers [phone] on the stand-in and stores its session as the code-login screen does. */
    fun login(phone: String = "13800001111", password: String = "pw123456") {
        GuLuRequest.getCodeByPhoneLogin(phone) {}
        settle()
        GuLuRequest.userByPhoneLogin(jsonOf("phone" to phone, "captcha" to server.sentCodes[phone]!!, "userPassword" to password)) {
            SpDatas.userid = it.data.uid
            SpDatas.username = phone
        }
        settle()
    }
}
