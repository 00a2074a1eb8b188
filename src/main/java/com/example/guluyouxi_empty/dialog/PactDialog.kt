/*
 * Shows a consent dialog at the bottom of an Activity that cannot be cancelled, built from an
 * inflated layout whose text shows two URLs as agreement labels. Tapping a label opens
 * BrowserActivity with a title and a page link. Both buttons store the choice in SpDatas.surePact,
 * run the caller's listener and dismiss the dialog, and the decline button also finishes the
 * activity. The dialog is kept in a file-level variable so that click handlers, built before the
 * dialog exists, can dismiss it.
 */
package com.example.guluyouxi_empty.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.example.guluyouxi_empty.BrowserActivity
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.ruimingkeji.gulu.R
import io.github.armcha.autolink.AutoLinkTextView
import io.github.armcha.autolink.MODE_URL

/**
 * Each call overwrites this, and handlers read it only when clicked, so they act on whichever
 * dialog was created last.
 */
private var pactDialog: AlertDialog? = null

fun Activity.showPactView(listener:()->Unit) {
    // Because setCancelable is false, back presses and outside taps do nothing, so only the two
    // buttons close it.
    pactDialog = AlertDialog.Builder(this, R.style.kyzhLoadingDialog).setView(getPactView(this,listener))
        .setCancelable(false)
        .create()
    val window = pactDialog?.window
    //底部显示
    window?.setGravity(Gravity.BOTTOM)
    // With the decor padding zeroed, the MATCH_PARENT width set below reaches both screen edges.
    window?.decorView?.setPadding(0, 0, 0, 0)
    //设置弹出动画
    window?.setWindowAnimations(R.style.ballActivityAnim)
    val attributes = window?.attributes
    attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
    attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window?.attributes = attributes
    pactDialog?.show()
}


/**
 * 使用Android
 * Xml实现*/
private fun getPactView(activity: Activity,listener:()->Unit): View =
    View.inflate(activity, R.layout.dialog_pact, null).apply {
        val tvContent = findViewById<AutoLinkTextView>(R.id.tvContent)
        val tv2 = findViewById<TextView>(R.id.tv2)
        val tv3 = findViewById<TextView>(R.id.tv3)
        tvContent.addAutoLinkMode(MODE_URL)
        // Each URL in the text is displayed as its paired label, and the click handler compares
        // against these labels, so the strings must match exactly.
        tvContent.addUrlTransformations("https://www.google.com" to "《注册协议》", "https://www.baidu.com" to "《隐私政策》")
        tvContent.setUrlModeColor(ContextCompat.getColor(activity, R.color.xiaoqibj))
        tvContent.text = "欢迎使用咕噜折扣手游：\n" +
                "我们将通过 https://www.google.com 和 https://www.baidu.com \n" +
                "•帮助你了解\n" +
                "我们为你提供的服务，及收集、处理个人信息的方式。点击\"同意并进入”按钮代表你已同意\n" +
                "前述协议及以下约定。\n" +
                "1.在仅浏览时，我们可能会申请系统设备权限收集国际移动设备识别码，以及收集其他设备信息\n" +
                "如网络设备硬件地址、日志信息，用于识别设备，进行信息推送和安全风控，并申请存储权限。\n" +
                "2.在登入和下载时，我们可能会申请存储权限，用于记录您的账号信息和下载游戏进行相关文件缓存；" +
                "上述权限均非强制获取，拒绝也可正常进入，若无权限仅会导致部分功能无法正常使用。"
        tvContent.onAutoLinkClick {
            // Any link other than the registration label opens the privacy-policy page.
            if(it.transformedText=="《注册协议》"){
                internalStartActivity(activity, BrowserActivity::class.java, arrayOf(
                    SpDatas.TITLE to "注册协议",
                    SpDatas.LINK to "https://www.appserver.example/api/web/userAgreement?channel=11"
                ))
            }else{
                internalStartActivity(activity, BrowserActivity::class.java, arrayOf(
                    SpDatas.TITLE to "隐私政策",
                    SpDatas.LINK to "https://www.appserver.example/api/web/privacyPolicy?channel=11"
                ))
            }
        }
        tv2.setOnClickListener {
            // The flag is written before the listener runs, so the listener already sees the
            // user's choice.
            SpDatas.surePact = false
            listener.invoke()
            pactDialog?.dismiss()
            activity.finish()
        }
        tv3.setOnClickListener {
            SpDatas.surePact = true
            listener.invoke()
            pactDialog?.dismiss()
        }
    }
