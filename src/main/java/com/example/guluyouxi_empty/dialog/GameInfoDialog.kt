/*
 * Shows a bottom dialog with two HTML-formatted text blocks about a game and an image that closes
 * it. showGameInfoDialog builds the view through getView and keeps the dialog in gameInfoDialog so
 * the close listener can dismiss it. It then positions, animates and widens the window before
 * showing it.
 */
package com.example.guluyouxi_empty.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.ruimingkeji.gulu.R

/**
 * The close icon reads this when it is clicked, so it points at the dialog most recently built.
 */
private var gameInfoDialog: AlertDialog? = null


fun Context.showGameInfoDialog(gameInfo: String, gameChara: String, gameVip: String) {
    gameInfoDialog = AlertDialog.Builder(this, R.style.kyzhLoadingDialog).setView(getView(this,gameInfo,gameChara,gameVip)).create()
    gameInfoDialog?.run {
        val window = gameInfoDialog?.window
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
private fun getView(ctx: Context, gameInfo: String, gameChara: String,gameVip: String): View {
    val view = View.inflate(ctx, R.layout.dialog_game_info, null)
    val ivClose = view.findViewById<ImageView>(R.id.ivClose)
    val gameChargeTip = view.findViewById<TextView>(R.id.gameChargeTip)
    val gameGeneralize = view.findViewById<TextView>(R.id.gameGeneralize)
    // Html.fromHtml turns markup such as bold tags or line breaks into styled text. gameChara goes
    // to gameChargeTip and gameInfo to gameGeneralize.
    gameChargeTip.text = Html.fromHtml(gameChara)
    gameGeneralize.text = Html.fromHtml(gameInfo)
    ivClose.setOnClickListener{
        gameInfoDialog?.dismiss()
    }
    return view
}
