/*
 * Shows a bottom confirmation dialog whose button sends a log-out request via GuLuRequest.logOut.
 * The callback empties SpDatas.userid and SpDatas.TOKEN, closes the dialog and then notifies the
 * caller through listener. logOutDialog builds the view with getView, saves the dialog in
 * logOutAlertDialog for the click handlers, styles the window and shows it.
 */
package com.example.guluyouxi_empty.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.ruimingkeji.gulu.R

/**
 * Both click handlers dismiss through this reference, so it must be set before the dialog is
 * shown.
 */
private var logOutAlertDialog: AlertDialog? = null


fun Context.logOutDialog(context: Context, listener: () -> Unit) {
    logOutAlertDialog = AlertDialog.Builder(this, R.style.kyzhLoadingDialog).setView(getView(this,context,listener)).create()
    logOutAlertDialog?.run {
        val window = logOutAlertDialog?.window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            setWindowAnimations(R.style.ballActivityAnim)
        }
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = this
        }
        show()
    }
}


@SuppressLint("InflateParams")
private fun getView(ctx: Context,context: Context, listener: () -> Unit): View {
    val view = View.inflate(ctx, R.layout.dialog_log_out, null)
    val outBtn = view.findViewById<TextView>(R.id.outBtn)
    val ivClose = view.findViewById<TextView>(R.id.ivClose)
    outBtn.setOnClickListener {
        // Nothing changes until GuLuRequest invokes this callback. The credentials are blanked
        // first, the dialog closes next, and the caller's listener runs last.
        GuLuRequest.logOut {
            SpDatas.userid=""
            SpDatas.TOKEN=""
            logOutAlertDialog?.dismiss()
            listener()
        }
    }
    // This only closes the dialog: no request is sent and listener is not called.
    ivClose.setOnClickListener{
        logOutAlertDialog?.dismiss()
    }
    return view
}
