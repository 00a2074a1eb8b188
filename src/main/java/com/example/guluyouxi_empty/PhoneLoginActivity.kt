/*
 * Phone-number login screen, where the user requests an SMS code and then logs in or registers
 * with it. The code request's reply sets isRegister, which both shows the password group and
 * decides whether the login body carries userPassword, so it must complete before login for
 * registration to work. A successful code request starts a 60-step coroutine countdown that posts
 * messages to the main-thread handler, which locks the phone field and code button until the count
 * reaches zero. Login requires the agreement checkbox, sends a signed JSON body, and on success
 * stores the session in SpDatas before closing.
 */
package com.example.guluyouxi_empty

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.disableEdit
import com.example.guluyouxi_empty.utils.enableEdit
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.example.guluyouxi_empty.utils.jsonOf
import com.example.guluyouxi_empty.utils.md5
import com.ruimingkeji.gulu.R

import io.github.armcha.autolink.MODE_URL

import kotlinx.android.synthetic.main.activity_phonelogin.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneLoginActivity : BaseActivity() {
    /**
     * Stays false until a code request replies, so a login sent before any code request omits
     * userPassword.
     */
    var isRegister = false

    /**
     * Created on the main thread, so handleMessage runs there and can touch views posted from the
     * countdown coroutine.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {

            when (msg.what) {
                // arg1 holds the seconds left: 0 restores the red clickable button and the
                // editable phone field, while any other value, e.g. 42, shows "42S" in grey,
                // blocks clicks and hides the delete icon so the number can't change
                // mid-countdown.
                0 -> if (msg.arg1 == 0) {
                    tvGetCode.text = "获取验证码"
                    tvGetCode.setTextColor(ContextCompat.getColor(this@PhoneLoginActivity, R.color.red))
                    tvGetCode.isClickable = true
                    etPhone.enableEdit()
                    ivDel.visibility = View.VISIBLE
                } else {
                    tvGetCode.text = "${msg.arg1}S"
                    tvGetCode.setTextColor(Color.parseColor("#cccccc"))
                    tvGetCode.isClickable = false
                    etPhone.disableEdit()
                    ivDel.visibility = View.GONE

                }
            }
        }
    }


    /**
     * Holds the current countdown so onDestroy can stop it.
     */
    private var job: Job? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phonelogin)
        initUI()
    }

    private fun initUI() {

        etPhone.setText(SpDatas.userPhone)
        pwdLogin.setOnClickListener {
            internalStartActivity(PwdLoginActivity::class.java)
            finish()
        }
        btLogin.setOnClickListener {
            val phone = etPhone.text.toString().trim()
            val password = etPassword.text.toString().trim()
            val code = etCode.text.toString().trim()
            val b = ischeckphon.isChecked
            // Nothing is sent unless the agreement box is ticked.
            if (!b) {
                Toast.makeText(this, "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The signature is the MD5 of the phone, then the code, then a fixed suffix, all
            // trimmed as typed, so it must match what the server recomputes from the same fields.
            val sign = md5("${phone}${code}YOUR_SIGN_KEY")
            val userSource = if (SpDatas.isYuanSheng) 1 else 7
            // Both bodies share every field; the register variant only adds userPassword.
            val map = if (isRegister) jsonOf(
                "captcha" to code,
                "phone" to phone,
                "phoneSystem" to "oppo",
                "registerMode" to "APP",
                "userSource" to userSource,
                "userPassword" to password,
                "sign" to sign
            )
            else jsonOf(
                "captcha" to code,
                "phone" to phone,
                "phoneSystem" to "oppo",
                "registerMode" to "APP",
                "userSource" to userSource,
                "sign" to sign
            )
            // The callback runs only on a successful reply and takes the token and uid from its
            // data.
            GuLuRequest.userByPhoneLogin(map) {
                SpDatas.TOKEN = it.data.token
                SpDatas.username = phone
                SpDatas.userid = it.data.uid
                SpDatas.userPhone=phone
                // No password is kept on the device; an empty value also clears one stored before.
                SpDatas.userpwd=""
                finish()
            }


        }
        tvGetCode.setOnClickListener {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            inputMethodManager.hideSoftInputFromWindow(
                tvGetCode.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            val phone = etPhone.text.toString().trim()
            // it.data is read as a boolean that tells whether this phone needs registering; the
            // timer starts only after this reply arrives.
            GuLuRequest.getCodeByPhoneLogin(phone) {
                isRegister = it.data
                if (it.data) {
                    group.visibility=View.VISIBLE
                }else{
                    group.visibility=View.GONE
                }
                startTimer()
            }

        }

        ivDel.setOnClickListener {
            etPhone.setText("");
        }
        ivShowpass.setOnClickListener { showPass() }
        // The two URL transformations swap the raw links in the text below for the bracketed
        // titles, and those titles are what the click handler compares.
        tvPact.addAutoLinkMode(MODE_URL)
        tvPact.addUrlTransformations(
            "https://www.google.com" to "《注册协议》",
            "https://www.baidu.com" to "《隐私政策》"
        )
        tvPact.text =
            "我已阅读并同意 https://www.google.com 和 https://www.baidu.com"
        tvPact.setUrlModeColor(ContextCompat.getColor(this, R.color.xiaoqibj))
        tvPact.onAutoLinkClick {
            // Any link other than the agreement title opens the privacy policy page.
            if (it.transformedText == "《注册协议》") {
                internalStartActivity(
                    BrowserActivity::class.java,
                    SpDatas.TITLE to "《注册协议》",
                    SpDatas.LINK to "http://www.app-site.example/api/web/userAgreement?channel=11"
                )
            } else {
                internalStartActivity(
                    BrowserActivity::class.java,
                    SpDatas.TITLE to "《隐私政策》",
                    SpDatas.LINK to "http://www.app-site.example/api/web/privacyPolicy?channel=11"
                )
            }
        }
    }

    private fun showPass() {
        // The transformation methods are shared singletons, so comparing references is enough to
        // tell which mode is active.
        if (etPassword.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShowpass.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PhoneLoginActivity,
                    R.drawable.ic_login_showpassword
                )
            )
        } else {
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShowpass.setImageDrawable(
                ContextCompat.getDrawable(
                    this@PhoneLoginActivity,
                    R.drawable.ic_login_hidepassword
                )
            )
        }
    }

    fun startTimer() {
        job = GlobalScope.launch {
            // Iteration it sends 59 - it, so the button shows 59S first and receives 0 on the
            // sixtieth pass, about 59 seconds after the start, which re-enables it.
            repeat(60) {
                val msg = Message()
                msg.what = 0
                msg.arg1 = 59 - it
                handler.sendMessage(msg)
                delay(1000)
            }
            cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further countdown messages once the screen is gone.
        job?.cancel()
    }
}
