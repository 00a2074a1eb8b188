/*
 * Shows a bottom-anchored, full-width dialog with a game name and an admin name, whose sign label
 * opens KeAccountActivity. showAccountTwoDialog builds the dialog around the view that getView
 * inflates and fills, stores it in accountDialog, sizes its window and shows it.
 */
package com.example.guluyouxi_empty.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.example.guluyouxi_empty.KeAccountActivity
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.ruimingkeji.gulu.R

/**
 * Each call to showAccountTwoDialog overwrites this reference with the newly created dialog.
 */
private var accountDialog: AlertDialog? = null


fun Activity.showAccountTwoDialog(admin: String, gameName: String) {
    accountDialog = AlertDialog.Builder(this, R.style.kyzhLoadingDialog).setView(getView(this, admin,gameName)).create()
    accountDialog?.run {
        // At the bottom and full width, as the other dialogs open.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            // Zero decor padding lets the content touch the screen edges, so MATCH_PARENT on the
            // next line really spans the full width.
            decorView.setPadding(0, 0, 0, 0)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        show()
    }
}


@SuppressLint("InflateParams")
private fun getView(activity: Activity, admin: String, gameName: String): View {
    val view = View.inflate(activity, R.layout.dialog_account_content, null)
    val tv2 = view.findViewById<TextView>(R.id.tv2)
    val adminname = view.findViewById<TextView>(R.id.adminname)
    val tvSign = view.findViewById<TextView>(R.id.tvSign)
    tv2.text=gameName
    adminname.text=admin
    // The click only starts the activity with an empty extras array, and the dialog itself stays
    // open.
    tvSign.setOnClickListener {
        internalStartActivity(activity, KeAccountActivity::class.java, emptyArray())
    }
    return view
}
