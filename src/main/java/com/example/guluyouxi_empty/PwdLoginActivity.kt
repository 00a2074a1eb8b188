/*
 * Signs the user in with phone number and password. Both fields are prefilled from SpDatas. The
 * login tap checks the agreement checkbox and then the fields, and sends the request. On success,
 * the callback stores the session in SpDatas and closes the screen. The agreement line under the
 * form shows two URLs as bracketed titles, and each title opens BrowserActivity with a matching
 * page. The code-login link switches to PhoneLoginActivity.
 */
package com.example.guluyouxi_empty

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.example.guluyouxi_empty.utils.jsonOf
import com.example.guluyouxi_empty.utils.md5
import com.ruimingkeji.gulu.R
import io.github.armcha.autolink.AutoLinkTextView
import io.github.armcha.autolink.MODE_URL

class PwdLoginActivity : BaseActivity()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwdlogin)
        initUI()
    }

    private fun initUI()
    {
        findViewById<TextView>(R.id.codeLogin).setOnClickListener { v ->
            internalStartActivity(this, PhoneLoginActivity::class.java)
        }
        findViewById<ImageView>(R.id.ivDel).setOnClickListener { v ->
            findViewById<EditText>(R.id.etPhone).setText("")
        }
        // Both fields are filled from values kept by an earlier login, so a returning user may
        // only need to tap login.
        findViewById<EditText>(R.id.etPhone).setText(SpDatas.userPhone)
        findViewById<EditText>(R.id.etPassword).setText(SpDatas.userpwd)
        findViewById<TextView>(R.id.btLogin).setOnClickListener { view ->
            val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
            val password = findViewById<EditText>(R.id.etPassword).text.toString().trim()
            // The agreement is checked before the fields, so a user with empty fields and an
            // unticked box only sees the agreement message.
            if (!findViewById<CheckBox>(R.id.ischeckphon).isChecked)
            {
                Toast.makeText(this@PwdLoginActivity, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT)
                    .show()
            }
            else if (phone == "" || password == "")
            {
                Toast.makeText(this@PwdLoginActivity, "账号或密码为空", Toast.LENGTH_SHORT).show()
            }
            else
            {
                // The signature is the MD5 of phone, then password, then the fixed suffix, joined
                // with no separators; for phone "138" and password "abc" the hashed string starts
                // "138abc".
                val sign = (phone + password + "SIGN_SALT_PLACEHOLDER").md5()
                // userSource is 1 when isYuanSheng is set and 7 otherwise.
                val source = if (SpDatas.isYuanSheng) 1 else 7
                val map =
                    jsonOf("account" to phone, "password" to password, "sign" to sign, "phoneSystem" to "oppo", "userSource" to source)
                // This block runs only on success, reading uid and token from data; on failure the
                // screen stays open.
                GuLuRequest.userByPwdLogin(map) {
                    // The phone is saved as both username and userPhone, so the next visit
                    // prefills it.
                    SpDatas.username = phone
                    SpDatas.userid = data.uid
                    SpDatas.userPhone = phone
                    // No password is kept on the device; an empty value also clears one stored before.
                    SpDatas.userpwd = ""
                    SpDatas.TOKEN = data.token
                    finish()
                }
            }
        }
        findViewById<AutoLinkTextView>(R.id.tvPact).addAutoLinkMode(MODE_URL)
        // Each pair swaps a URL in the text set below for the bracketed title, which is then shown
        // and matched on click.
        findViewById<AutoLinkTextView>(R.id.tvPact).addUrlTransformations(
            "https://www.google.com" to "《注册协议》",
            "https://www.baidu.com" to "《隐私政策》"
        )
        findViewById<AutoLinkTextView>(R.id.tvPact)
            .text =
            "我已阅读并同意 https://www.google.com 和 https://www.baidu.com"
        findViewById<AutoLinkTextView>(R.id.tvPact).setUrlModeColor(
            ContextCompat.getColor(
                this,
                R.color.xiaoqibj
            )
        )
        findViewById<AutoLinkTextView>(R.id.tvPact).onAutoLinkClick {
            // Only the agreement title is tested; any other link click opens the privacy policy.
            if (it.transformedText == "《注册协议》")
            {
                internalStartActivity(
                    this,
                    BrowserActivity::class.java,
                    SpDatas.TITLE to "《注册协议》",
                    SpDatas.LINK to "http://www.api.example/api/web/userAgreement?channel=11"
                )
            }
            else
            {
                internalStartActivity(
                    this,
                    BrowserActivity::class.java,
                    SpDatas.TITLE to "《隐私政策》",
                    SpDatas.LINK to "http://www.api.example/api/web/privacyPolicy?channel=11"
                )
            }
        }
    }
}
