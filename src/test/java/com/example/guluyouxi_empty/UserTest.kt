/*
 * Robolectric tests that drive the account screens (the Me and account tabs of MainActivity, the
 * profile, safety and real-name screens). They check what each screen shows, which screen or
 * dialog a click opens, which toast appears and what ends up in SpDatas. Each test sets up a
 * session through the base-class helpers, launches screens with launch, clicks views and reads the
 * result. Steps share state through SpDatas, which some tests write directly, so a field has to be
 * set before the launch that should see it.
 */
package com.example.guluyouxi_empty

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.utils.SpDatas
import com.ruimingkeji.gulu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class UserTest : AppTestBase() {

    /**
     * Opens MainActivity on a given tab; the tests pass 1 where they read the account list and 2
     * where they read the Me tab views.
     */
    private fun mainOnTab(tab: Int) = launch<MainActivity>(
        Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("isJoin", true).putExtra("tabPosition", tab)
    )

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Fills the name and ID number and presses commit, returning the screen so callers can check
     * isFinishing; an empty string leaves that field blank.
     */
    private fun verify(name: String, idCard: String): VerifiedActivity {
        val screen = launch<VerifiedActivity>()
        screen.findViewById<EditText>(R.id.name).setText(name)
        screen.findViewById<EditText>(R.id.number).setText(idCard)
        click(screen.findViewById(R.id.commit))
        return screen
    }

    /** Opens the dialog behind [button], confirms it and checks that the session is gone and [screen] closes. */
    private fun confirmSignOut(screen: android.app.Activity, button: Int, message: String) {
        click(screen.findViewById(button))
        assertBottomSheet()
        click(dialogView(R.id.outBtn))
        assertEquals(message, toast())
        assertEquals("", SpDatas.TOKEN)
        assertEquals("", SpDatas.userid)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun meTabLoggedOutSendsToLogin() {
        val main = mainOnTab(2)
        assertEquals("未登录", text(main, R.id.userName))
        assertEquals("登录解锁更多精彩内容", text(main, R.id.userId))
        assertEquals("登录后查看", text(main, R.id.daijinquanUse))
        assertEquals("登录后查看", text(main, R.id.pingtaibiUse))
        for (id in listOf(R.id.ivIcon, R.id.setBtn, R.id.accountManager)) {
            click(main.findViewById(id))
            assertEquals(PhoneLoginActivity::class.java.name, started())
        }
        click(main.findViewById(R.id.monthVip))
        assertEquals("《隐私政策》", startedIntent()!!.getStringExtra(SpDatas.TITLE))
        click(main.findViewById(R.id.rechargeBtn))
        assertEquals("《注册协议》", startedIntent()!!.getStringExtra(SpDatas.TITLE))
    }

    @Test
    fun meTabLoggedInShowsAndStoresProfile() {
        login("13800001111")
        verify("张三", "11010519491231002X")
        // Clearing the verified flags after a successful verify means the assertions below only
        // pass if opening the Me tab reloads the profile and writes realname, idcard and verified
        // back into SpDatas.
        SpDatas.verified = false
        SpDatas.idcard = ""
        val main = mainOnTab(2)
        // The expected nickname is the prefix followed by the last four digits of the login phone,
        // so 13800001111 gives 用户1111.
        assertEquals("用户1111", text(main, R.id.userName))
        assertEquals("账号：13800001111", text(main, R.id.userId))
        // When logged in, daijinquanUse and the VIP image are hidden, whereas the logged-out tab
        // shows daijinquanUse with its placeholder text.
        assertEquals(View.GONE, main.findViewById<View>(R.id.daijinquanUse).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.isVipImg).visibility)
        assertEquals("用户1111", SpDatas.userNickName)
        assertTrue(SpDatas.verified)
        assertEquals("张三", SpDatas.realname)
        assertEquals("11010519491231002X", SpDatas.idcard)
        assertFalse(SpDatas.ISVIP)
        click(main.findViewById(R.id.ivIcon))
        assertEquals(UserDataActivity::class.java.name, started())
        click(main.findViewById(R.id.accountManager))
        assertEquals(KeAccountActivity::class.java.name, started())
    }

    @Test
    fun userInfoArrivingAfterMainClosesIsIgnored() {
        login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().tabSelection(2)
        // The activity is destroyed before settle(), so any reply to work started by selecting tab
        // 2 is handled with the screen gone; the test expects no crash and the nickname still
        // stored.
        main.pause().stop().destroy()
        settle()
        assertEquals("用户1111", SpDatas.userNickName)
    }

    @Test
    fun accountListsShowRowsOrEmptyLayout() {
        login()
        // Right after login the list has no rows and shows the adapter's empty view, on tab 1 and
        // on KeAccountActivity alike.
        val empty = mainOnTab(1).findViewById<RecyclerView>(R.id.accRv).adapter as BaseQuickAdapter<*, *>
        assertTrue(empty.data.isEmpty() && empty.hasEmptyView())
        val ke = launch<KeAccountActivity>()
        assertTrue((ke.findViewById<RecyclerView>(R.id.accRv).adapter as BaseQuickAdapter<*, *>).hasEmptyView())
        click(ke.findViewById(R.id.customerService))
        assertEquals("打开QQ", dialogView(R.id.outBtn).text)

        // One free account is claimed through the request layer rather than a screen, with
        // SpDatas.GID set first; a freshly opened tab 1 must then list exactly that account with
        // its game, login and password.
        SpDatas.GID = "102"
        GuLuRequest.getFreeAccount(2, "oppo") {}
        settle()
        val list = mainOnTab(1).findViewById<RecyclerView>(R.id.accRv)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("江湖夜雨", row.findViewById<TextView>(R.id.gameName).text)
        assertEquals("账号：jh_90001", row.findViewById<TextView>(R.id.account).text)
        assertEquals("密码：Jh9001pw", row.findViewById<TextView>(R.id.password).text)
    }

    @Test
    fun profileLinksAndLogout() {
        login("13800001111")
        // The nickname is written before launch, and the profile screen is expected to show it
        // unchanged.
        SpDatas.userNickName = "用户1111"
        val profile = launch<UserDataActivity>()
        assertEquals("用户1111", text(profile, R.id.userName))
        assertEquals("账号：13800001111", text(profile, R.id.userId))
        click(profile.findViewById(R.id.selfBind))
        assertEquals(SafeAndBindActivity::class.java.name, started())
        click(profile.findViewById(R.id.privacyPolicy))
        assertEquals("《隐私政策》", startedIntent()!!.getStringExtra(SpDatas.TITLE))
        click(profile.findViewById(R.id.userAgreement))
        assertEquals("《注册协议》", startedIntent()!!.getStringExtra(SpDatas.TITLE))
        confirmSignOut(profile, R.id.logOut, "已退出登录")
    }

    @Test
    fun safetyShowsVerificationAndLogOffReturnsToMeTab() {
        login()
        val safety = launch<SafeAndBindActivity>()
        assertEquals("去认证", text(safety, R.id.isVerified))
        click(safety.findViewById(R.id.selfBind))
        assertEquals(VerifiedActivity::class.java.name, started())
        // With verification set in SpDatas, the ID number replaces the prompt and selfBind no
        // longer opens any screen.
        SpDatas.verified = true
        SpDatas.idcard = "11010519491231002X"
        val verified = launch<SafeAndBindActivity>()
        assertEquals("11010519491231002X", text(verified, R.id.isVerified))
        click(verified.findViewById(R.id.selfBind))
        assertNull(started())

        confirmSignOut(verified, R.id.logOff, "账号已注销")
        // Logging off also starts MainActivity; launching that same intent must leave GuMeFragment
        // visible, so the user lands back on the Me tab.
        val back = startedIntent()!!
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertTrue(launch<MainActivity>(back).supportFragmentManager.fragments.any { it is GuMeFragment && !it.isHidden })
    }

    @Test
    fun verificationChecksFieldsAndAnswers() {
        login()
        val screen = launch<VerifiedActivity>()
        click(screen.findViewById(R.id.two))
        assertEquals("目前仅支持身份证验证", toast())
        click(screen.findViewById(R.id.commit))
        assertEquals("名字不能为空", toast())
        verify("张三", "")
        assertEquals("身份证号不能为空", toast())
        // A malformed number gets the failure toast and leaves the screen open with verified still
        // false, while the 18-character number below (17 digits and a final X) is accepted and
        // closes the screen.
        val refused = verify("张三", "1234")
        assertEquals("实名失败", toast())
        assertFalse(refused.isFinishing || SpDatas.verified)
        val accepted = verify("张三", "11010519491231002X")
        assertEquals("实名成功", toast())
        assertTrue(accepted.isFinishing && SpDatas.verified)
    }
}
