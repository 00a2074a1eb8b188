// Stand-in for com.gushenge.atools (AView), a status-bar helper library that no registry serves.
package com.gushenge.atools.util

import android.app.Activity
import android.graphics.Color
import android.view.View

object AView {
    /** A white status bar, with dark icons when [darkText] is true. */
    fun setStatusBar(activity: Activity, darkText: Boolean) {
        activity.window.statusBarColor = Color.WHITE
        activity.window.decorView.systemUiVisibility =
            if (darkText) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_VISIBLE
    }
}
