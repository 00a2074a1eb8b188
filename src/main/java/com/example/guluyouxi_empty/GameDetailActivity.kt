/*
 * Shows one game's detail screen. onCreate requests the game detail, and the callback fills the
 * video poster and source, titles, genres, welfare text and a horizontal screenshot strip from the
 * returned bean. The get-account button checks login and verification before it requests a free
 * account tagged with the manifest channel value, then shows the returned account in a dialog. On
 * resume, when isFrist is set and SpDatas.isFree is false, it checks the payment status of
 * orderNumber. Video playback is released on pause, and back presses go to the player first.
 */
package com.example.guluyouxi_empty

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.guluyouxi_empty.dialog.customerServiceDialog
import com.example.guluyouxi_empty.dialog.showAccountTwoDialog
import com.example.guluyouxi_empty.dialog.showGameInfoDialog
import com.example.guluyouxi_empty.request.GuLuRequest
import com.example.guluyouxi_empty.request.bean.GameDetailBean
import com.example.guluyouxi_empty.utils.JzvdVolume.JzvdStdVolume
import com.example.guluyouxi_empty.utils.SpDatas
import com.example.guluyouxi_empty.utils.checkLogin
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.ruimingkeji.gulu.R
import kotlinx.android.synthetic.main.activity_game_detail.*

class GameDetailActivity : BaseActivity() {
    // Assigned only inside the detail request callback, so reading it before that callback runs
    // throws UninitializedPropertyAccessException.
    lateinit var  bean : GameDetailBean
    var isBuy = false
    var isFrist = false
    private val titles: ArrayList<String> = ArrayList()
    var context: GameDetailActivity = this
    var  orderNumber = ""
    var gameName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_detail)
        initData()
        // This only attaches the click listener and does not wait for the detail request, so
        // gameName may still hold its initial value if the button is tapped early.
        isFree()

        findViewById<LinearLayout>(R.id.tvComment).setOnClickListener {
            context.customerServiceDialog(context) {}
        }

    }

    private fun initData() {
        GuLuRequest.getGameDetail(this) {
            // Stored in fields so that click handlers that run after initView returns can still
            // use the detail.
            bean =  data
            gameName = data.gameName
            initView(data)
        }
    }

    private fun initView(bean: GameDetailBean) {
        Glide.with(context).asDrawable().load(bean.thumbnail)
            .into(jzvideo.posterImageView)

        jzvideo.setUp(bean.gameVideo, "", 0)

        gamePathTv.text = Html.fromHtml("<p>1、购买账号后，你将直接获得拥有该商品信息的账号密码。</p><p>2、购买完成后，可在消息页面查收游戏账号密码。可通过游戏所属平台下载该游戏。</p><p>3、根据国家法律规定，未成年人不能参与虚拟物品交易</p>")
        gameTitle.text = bean.gameAbbreviation

        welfareIntroduction.setOnClickListener {
            context.showGameInfoDialog(bean.gameGeneralize.toString(),bean.welfareIntroduction.toString(),"sdf")
        }
        gameNameTv.text = bean.gameName
        desc.text = "${bean.genreNameFirst} ${bean.genreNameSencord}"
        gameWelfare.text = Html.fromHtml(bean.welfareIntroduction)
        var gamePic = ArrayList<String>()
        // Only screenshots with screenshotType 1 reach the strip, in their original order; for
        // example, types 1, 2, 1 give two images.
        for (it in bean.gameScreenshots) {
            if (it.screenshotType == 1) {
                gamePic.add(it.screenshotAddr)
            }
        }
        gamePhotoRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        gamePhotoRv.adapter = GamePhotoAdapter(R.layout.game_detail_banner_item, gamePic)

    }

    // Reads a string meta-data entry declared for this application in the manifest
    internal fun getApplicationMetaValue (name:String):String
    {
        try {
            val meta = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
            // Only NameNotFoundException falls back to the empty result; if the key is absent,
            // getString yields null, and the !! throws a NullPointerException that is not caught
            // here.
            return meta.metaData.getString(name)!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return  ""
        }
    }

    private fun isFree() {
        getAccount.setOnClickListener {
            // Checks run in order: a user who is not logged in goes to phone login, a logged-in
            // but unverified user goes to verification, and only a user who passes both triggers
            // the request.
            if (checkLogin()) {
                if (SpDatas.verified) {
                    val channel = getApplicationMetaValue("UMENG_CHANNEL")

                    GuLuRequest.getFreeAccount(2, channel) {
                        this@GameDetailActivity.showAccountTwoDialog(data.account,gameName)
                    }
                } else {
                    internalStartActivity(this, VerifiedActivity::class.java)
                }

            } else {
                internalStartActivity(this, PhoneLoginActivity::class.java)
            }
        }
    }


    class GamePhotoAdapter(layout: Int, beans:  ArrayList<String>  ): BaseQuickAdapter<String, BaseViewHolder>(layout,beans) {
        /**
         * Gets the item each time convert binds a row, so rebinding a recycled row adds the same
         * URL again.
         */
        val imgs : ArrayList<String> = arrayListOf()
        override fun convert(helper: BaseViewHolder, item: String) {
            Glide.with(context).load(item).into(helper.getView<ImageView>(R.id.image))
            imgs.add(item)
            helper.getView<ImageView>(R.id.image).setOnClickListener {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check repeats on every resume while both conditions hold, not just the first one.
        if (!SpDatas.isFree && isFrist) {

            GuLuRequest.checkOrder(orderNumber) {
                // True shows a success toast, sets SpDatas.ISVIP, relabels the button and sets
                // isBuy; false only shows a failure toast.
                if (data) {
                    Toast.makeText(this@GameDetailActivity, "支付成功", Toast.LENGTH_SHORT).show()

                    SpDatas.ISVIP = true
                    getAccount.text = "查看已购账号"
                    isBuy = true

                } else {
                    Toast.makeText(this@GameDetailActivity, "支付失败", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JzvdStdVolume.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        JzvdStdVolume.releaseAllVideos()
    }

}
