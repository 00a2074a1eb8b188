/*
 * Walks a first launch end to end. LaunchActivity's agreement dialog is accepted, the main looper
 * runs 3 seconds so the countdown can fire, and the MainActivity intent it started is launched.
 * Each step prints the visible text of the screen, and the main screen's decor view is drawn into
 * target/screenshots/main.png.
 */
package com.example.guluyouxi_empty

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ruimingkeji.gulu.R
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (not part of `mvn test`): runs the launcher activity against the
 * backend stand-in as a user meets it, prints each screen's text and saves the main screen as PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTestBase() {

    @Test
    fun start() {
        println("backend stand-in at ${System.getProperty("gulu.baseUrl")}")
        val launch = launch<LaunchActivity>()
        show("LaunchActivity, agreement dialog", ShadowDialog.getLatestDialog().window!!.decorView)
        click(dialogView(R.id.tv3))
        show("LaunchActivity, after agreeing", launch.window.decorView)
        idleFor(3000)
        val main = launch<MainActivity>(startedIntent())
        val root = main.window.decorView
        show(main.javaClass.simpleName, root)
        // createBitmap rejects a zero width or height, so an unmeasured root still gets a 1 by 1
        // bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screenshots/main.png")
        png.parentFile!!.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot saved to ${png.absolutePath}")
    }

    private fun show(title: String, root: View) {
        println("== $title")
        fun walk(view: View) {
            // A hidden view ends the walk for its whole subtree, so text inside gone or invisible
            // parents is not printed.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) println("  ${view.text.toString().replace("\n", " ")}")
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(root)
    }
}
