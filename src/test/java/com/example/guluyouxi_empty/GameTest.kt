/*
 * Checks the game screens against data from the test server. It covers the home list and its tap,
 * the detail screen's fields, its bottom-sheet dialogs and external chat link, and server error
 * messages shown as toasts. It also covers a free-account claim that first demands login and then
 * verification. Views of the detail screen are reached through Kotlin synthetic properties.
 */
package com.example.guluyouxi_empty

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.guluyouxi_empty.utils.SpDatas
import com.ruimingkeji.gulu.R
import kotlinx.android.synthetic.main.activity_game_detail.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class GameTest : AppTestBase() {

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the !! fails
     * for an off-screen row. launch has already made the activity visible and settled.
     */
    private fun row(list: RecyclerView, position: Int, id: Int): TextView =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    @Test
    fun homeListsRecommendedGamesAndOpensTappedOne() {
        val main = launch<MainActivity>()
        val list = main.findViewById<RecyclerView>(R.id.homeRv)
        // 3 is the count after all recommendations' games are flattened, and the row at position 1
        // carries id 102.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("江湖夜雨", row(list, 1, R.id.gameName).text)
        click(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("102", SpDatas.GID)
        assertEquals(GameDetailActivity::class.java.name, started())
    }

    @Test
    fun detailShowsGameTypeOneScreenshotsVideoAndDialogs() {
        SpDatas.GID = "101"
        val detail = launch<GameDetailActivity>()
        assertEquals("星海", detail.gameTitle.text)
        assertEquals("星海远征", detail.gameNameTv.text)
        assertEquals("角色扮演 科幻", detail.desc.text)
        assertEquals("上线送648元宝", detail.gameWelfare.text.toString().trim())
        val shots = (detail.gamePhotoRv.adapter as GameDetailActivity.GamePhotoAdapter).data
        assertEquals(listOf("https://img.appserver.example/101/s1.png", "https://img.appserver.example/101/s2.png"), shots)
        assertEquals("https://video.appserver.example/101.mp4", detail.jzvideo.jzDataSource.currentUrl)

        click(detail.welfareIntroduction)
        assertBottomSheet()
        assertEquals("驾驶舰队探索星海。", dialogView(R.id.gameGeneralize).text.toString().trim())
        assertEquals("上线送648元宝", dialogView(R.id.gameChargeTip).text.toString().trim())

        click(detail.tvComment)
        assertBottomSheet()
        click(dialogView(R.id.outBtn))
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when nothing
        // resolves an intent. The second tap therefore takes the app's not-installed path and
        // shows the toast.
        assertEquals("mqqwpa", startedIntent()!!.data!!.scheme)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        click(dialogView(R.id.outBtn))
        assertEquals("您还没有安装QQ，请先安装软件", toast())
    }

    @Test
    fun unknownGameShowsServerMessage() {
        SpDatas.GID = "999"
        launch<GameDetailActivity>()
        assertEquals("游戏不存在", toast())
    }

    @Test
    fun freeAccountNeedsLoginThenVerificationThenListsIt() {
        SpDatas.GID = "101"
        val detail = launch<GameDetailActivity>()
        click(detail.getAccount)
        assertEquals(PhoneLoginActivity::class.java.name, started())
        login()
        click(detail.getAccount)
        assertEquals(VerifiedActivity::class.java.name, started())
        SpDatas.verified = true
        click(detail.getAccount)
        assertBottomSheet()
        assertEquals("星海远征", dialogView(R.id.tv2).text)
        assertEquals("xh_80001", dialogView(R.id.adminname).text)
        click(dialogView(R.id.tvSign))
        assertEquals(KeAccountActivity::class.java.name, started())

        val accounts = launch<KeAccountActivity>().findViewById<RecyclerView>(R.id.accRv)
        assertEquals(1, accounts.adapter!!.itemCount)
        assertEquals("账号：xh_80001", row(accounts, 0, R.id.account).text)
    }

    @Test
    fun emptyAccountPoolShowsServerMessage() {
        SpDatas.GID = "103"
        login()
        SpDatas.verified = true
        click(launch<GameDetailActivity>().getAccount)
        assertEquals("该游戏的免费账号已领完", toast())
    }
}
