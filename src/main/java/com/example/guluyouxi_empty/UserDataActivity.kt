/*
 * Shows the user's profile: nickname, account and avatar, all read from SpDatas. It also opens the
 * security, privacy-policy and agreement screens, and offers logout through logOutDialog. onResume
 * reloads the same fields, so changes saved elsewhere show when the user comes back.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.guluyouxi_empty.dialog.logOutDialog
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.makeramen.roundedimageview.RoundedImageView
import com.ruimingkeji.gulu.R

class UserDataActivity : BaseActivity()
{

    var instance: UserDataActivity? = null
    private var context: UserDataActivity = this
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_userdata)
        instance = this
        initView()
    }

    private fun initView()
    {
        findViewById<RelativeLayout>(R.id.logOut).setOnClickListener {
            // The screen closes only through this callback, after the dialog has done its work.
            context.logOutDialog(context){
                finish()
            }

        }

        // onResume fills these views again right after onCreate, so these first values are quickly
        // replaced.
        findViewById<TextView>(R.id.userName).setText(SpDatas.userNickName)
        // The account line shows the saved username, which the password login sets to the phone
        // number.
        findViewById<TextView>(R.id.userId).setText("账号："+SpDatas.username)
        // Glide loads the avatar URL from SpDatas into the rounded image; the request is tied to
        // this activity's lifecycle.
        Glide.with(context)
            .load(SpDatas.usericon)
            .into(findViewById<RoundedImageView>(R.id.ivIcon));
        findViewById<RelativeLayout>(R.id.selfBind).setOnClickListener {
            internalStartActivity(this,
                SafeAndBindActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.topRel).setOnClickListener {

        }

        // These two rows open the same pages, with the same titles, as the links on the password
        // login screen.
        findViewById<RelativeLayout>(R.id.privacyPolicy).setOnClickListener {
            internalStartActivity(this,
                BrowserActivity::class.java,SpDatas.TITLE to "《隐私政策》",SpDatas.LINK to "http://www.api.example/api/web/privacyPolicy?channel=11")

        }

        findViewById<RelativeLayout>(R.id.userAgreement).setOnClickListener {
            internalStartActivity(this,
                BrowserActivity::class.java,SpDatas.TITLE to "《注册协议》",SpDatas.LINK to "http://www.api.example/api/web/userAgreement?channel=11")
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Reading SpDatas again here shows a nickname, account or avatar changed on another
        // screen.
        findViewById<TextView>(R.id.userName).setText(SpDatas.userNickName)
        findViewById<TextView>(R.id.userId).setText("账号："+SpDatas.username)
        Glide.with(context)
            .load(SpDatas.usericon)
            .into(findViewById<RoundedImageView>(R.id.ivIcon));
    }
    private fun showGenderSelect()
    {
    }
}
