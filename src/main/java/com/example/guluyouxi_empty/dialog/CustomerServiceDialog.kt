/*
 * Shows a bottom dialog with a button that opens an external chat app through a custom URI and a
 * label that closes the dialog. customerServiceDialog builds the dialog from getView and keeps it
 * in customerServiceAlertDialog so the close handler can reach it. It then applies bottom gravity,
 * zero padding, an animation style and full width before showing it.
 */
package com.example.guluyouxi_empty.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.ruimingkeji.gulu.R

/**
 * The close handler in getView reads this at click time, so it holds the dialog most recently
 * built by customerServiceDialog.
 */
private var customerServiceAlertDialog: AlertDialog? = null


fun Context.customerServiceDialog(context: Context, listener: () -> Unit) {
    customerServiceAlertDialog = AlertDialog.Builder(this, R.style.kyzhLoadingDialog).setView(getView(this,context,listener)).create()
    customerServiceAlertDialog?.run {
        val window = customerServiceAlertDialog?.window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            decorView.setPadding(0, 0, 0, 0)
            setWindowAnimations(R.style.ballActivityAnim)
        }
        // The size is changed on the attributes object and then written back through
        // window.attributes, because the window applies new layout params only when they are set
        // again.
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
    val view = View.inflate(ctx, R.layout.dialog_customer_service, null)
    val outBtn = view.findViewById<TextView>(R.id.outBtn)
    val ivClose = view.findViewById<TextView>(R.id.ivClose)
    outBtn.setOnClickListener {
        try {
            val intent = Intent()
            intent.data =Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")
            // NEW_TASK lets startActivity succeed even when context is not an Activity.
            intent.flags=Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //无法调起QQ
            Toast.makeText(context, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show()
        }
    }
    ivClose.setOnClickListener{
        customerServiceAlertDialog?.dismiss()
    }
    return view
}
