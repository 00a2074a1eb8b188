/*
 * Exercises login against the test server. It covers code login that registers a new phone, the
 * same screen for a known phone, its helper controls, password login, and the session check run
 * when VerifiedActivity starts. Each test gets a fresh server, so the first phone registered
 * receives uid 10001 here. Every successful path must leave SpDatas.userpwd empty.
 */
package com.example.guluyouxi_empty

import android.text.method.HideReturnsTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.example.guluyouxi_empty.utils.SpDatas
import com.ruimingkeji.gulu.R
import kotlinx.android.synthetic.main.activity_phonelogin.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTestBase() {

    @Test
    fun codeLoginRegistersNewPhone() {
        val screen = launch<PhoneLoginActivity>()
        screen.etPhone.setText("13900002222")
        click(screen.tvGetCode)
        assertEquals(View.VISIBLE, screen.etPassword.visibility)
        // Right after the code request for an unknown phone, the password field appears, the
        // button shows the 59S countdown and the phone field stops taking focus.
        assertEquals("59S", screen.tvGetCode.text)
        assertFalse(screen.etPhone.isFocusable)
        screen.etCode.setText(server.sentCodes["13900002222"])
        screen.etPassword.setText("secret1")
        // Login is refused with a toast while the ischeckphon agreement box is unchecked. Ticking
        // it and tapping again succeeds.
        click(screen.btLogin)
        assertEquals("请同意用户协议和隐私政策", toast())
        assertFalse(screen.isFinishing)
        screen.ischeckphon.isChecked = true
        click(screen.btLogin)
        assertTrue(screen.isFinishing)
        assertTrue(SpDatas.TOKEN.isNotEmpty())
        assertEquals("10001", SpDatas.userid)
        assertEquals("13900002222", SpDatas.username)
        assertEquals("13900002222", SpDatas.userPhone)
        assertEquals("no password is kept", "", SpDatas.userpwd)
    }

    @Test
    fun knownPhoneHidesPasswordAndWrongCodeIsRefused() {
        login("13900003333")
        // TOKEN is cleared so the screen runs as logged out while the phone stays registered. A
        // registered phone gets no password field.
        SpDatas.TOKEN = ""
        val screen = launch<PhoneLoginActivity>()
        screen.etPhone.setText("13900003333")
        click(screen.tvGetCode)
        assertEquals(View.GONE, screen.etPassword.visibility)
        screen.etCode.setText("000000")
        screen.ischeckphon.isChecked = true
        click(screen.btLogin)
        assertEquals("验证码错误", toast())
        assertEquals("", SpDatas.TOKEN)
    }

    @Test
    fun codeLoginScreenControls() {
        val screen = launch<PhoneLoginActivity>()
        screen.etPhone.setText("139")
        click(screen.ivDel)
        assertEquals("", screen.etPhone.text.toString())
        click(screen.ivShowpass)
        assertTrue(screen.etPassword.transformationMethod is HideReturnsTransformationMethod)
        // The eye icon toggles both the transformation method and its drawable, and
        // createdFromResId tells which drawable is set.
        assertEquals(R.drawable.ic_login_showpassword, shadowOf(screen.ivShowpass.drawable).createdFromResId)
        click(screen.ivShowpass)
        assertEquals(R.drawable.ic_login_hidepassword, shadowOf(screen.ivShowpass.drawable).createdFromResId)
        // Tapping the agreement link starts the browser with the link's text as its title.
        clickLink(screen.tvPact, "《注册协议》")
        assertEquals("《注册协议》", startedIntent()!!.getStringExtra(SpDatas.TITLE))
        click(screen.pwdLogin)
        assertEquals(PwdLoginActivity::class.java.name, started())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun passwordLogin() {
        login("13900004444", "rightpw")
        // The phone is never typed here, so the screen is expected to take it from
        // SpDatas.userPhone.
        SpDatas.TOKEN = ""
        SpDatas.userid = ""
        SpDatas.userPhone = "13900004444"
        val screen = launch<PwdLoginActivity>()
        val password = screen.findViewById<EditText>(R.id.etPassword)
        val button = screen.findViewById<View>(R.id.btLogin)
        // Checks run in order: agreement first, then empty password, then the server's verdict.
        // Only the right password finishes the screen.
        click(button)
        assertEquals("请同意用户协议和隐私政策", toast())
        screen.findViewById<CheckBox>(R.id.ischeckphon).isChecked = true
        click(button)
        assertEquals("账号或密码为空", toast())
        password.setText("wrongpw")
        click(button)
        assertEquals("账号或密码错误", toast())
        assertFalse(screen.isFinishing)
        password.setText("rightpw")
        click(button)
        assertTrue(screen.isFinishing)
        assertTrue(SpDatas.TOKEN.isNotEmpty())
        assertEquals("10001", SpDatas.userid)
        assertEquals("no password is kept", "", SpDatas.userpwd)
        click(screen.findViewById(R.id.codeLogin))
        assertEquals(PhoneLoginActivity::class.java.name, started())
    }

    @Test
    fun sessionCheckClearsDeadTokenOnly() {
        // Launching VerifiedActivity triggers the session check. A live token survives it, while
        // an unknown token makes it clear both TOKEN and userid.
        login()
        val live = SpDatas.TOKEN
        launch<VerifiedActivity>()
        assertEquals(live, SpDatas.TOKEN)
        SpDatas.TOKEN = "dead"
        launch<VerifiedActivity>()
        assertEquals("", SpDatas.TOKEN)
        assertEquals("", SpDatas.userid)
    }
}
