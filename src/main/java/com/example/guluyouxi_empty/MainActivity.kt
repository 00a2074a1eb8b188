/*
 * Hosts three tabs behind a bottom navigation bar and keeps each tab's fragment alive once it has
 * been created. tabSelection is the single switch point: it checks the menu item, then, in one
 * transaction, hides every existing fragment and either adds the chosen one on its first visit or
 * shows it again, so tab state survives switching. Launch extras can open a given tab, and the
 * second tab needs a login. Back presses go first to the video player, then return to the home
 * tab, and only exit on a second press within 1500 ms.
 */
package com.example.guluyouxi_empty

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.example.guluyouxi_empty.utils.JzvdVolume.JzvdStdVolume
import com.example.guluyouxi_empty.utils.checkLogin
import com.example.guluyouxi_empty.utils.internalStartActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gushenge.atools.util.AView
import com.ruimingkeji.gulu.R

class MainActivity : BaseActivity() {
    private var homeFragment: GuHomeRecomFragment? = null
    private var accountFragment: GuAccountFragment? = null
    private var meFragment: GuMeFragment? = null
    var isJoin: Boolean = false
    var tabPosition: Int = 0
    /**
     * This starts at creation time, not zero. A back press on the home tab less than 1.5 s after
     * the activity is created therefore finishes it at once.
     */
    private var backPressedTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a rotation or process restore the manager brings the tabs' fragments back; they
        // are reused, not added a second time.
        homeFragment = supportFragmentManager.fragments.filterIsInstance<GuHomeRecomFragment>().firstOrNull()
        accountFragment = supportFragmentManager.fragments.filterIsInstance<GuAccountFragment>().firstOrNull()
        meFragment = supportFragmentManager.fragments.filterIsInstance<GuMeFragment>().firstOrNull()
        setContentView(R.layout.activity_main)
        initView()
        // This runs after initView has already committed tab 0, so the home fragment always exists
        // and the requested tab is then laid over it.
        isJoinTab()
    }

    private fun isJoinTab() {
        isJoin = intent.getBooleanExtra("isJoin", false)
        // The position is read even when isJoin is false, but it is only acted on when isJoin is
        // true.
        tabPosition = intent.getIntExtra("tabPosition", 0)
        if (isJoin) {
            tabSelection(tabPosition)
        }
    }

    private fun initView() {
        tabSelection(0)
        findViewById<BottomNavigationView>(R.id.navigation)?.itemIconTintList = null
        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.home -> tabSelection(0)
                    // Without a login, this opens the phone login screen and leaves the current
                    // tab as it is.
                    R.id.exercise -> if (checkLogin()) {
                        tabSelection(1)
                    } else {
                        this@MainActivity.internalStartActivity(PhoneLoginActivity::class.java)
                    }
                    R.id.me -> tabSelection(2)
                }
                // Returning false stops the view from moving the highlight itself. Only
                // tabSelection's setChecked marks an item, so a redirect to login leaves the old
                // tab highlighted.
                return false
            }
        })
    }

    /**
     * The index must be 0..2, one per menu item; any other value has no item and throws.
     */
    fun tabSelection(index: Int) {
        // The index is taken as the menu position, so the menu order must stay home, exercise, me
        // to match the branches below.
        val item = findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(index)
        item.setChecked(true)
        // 开启一个Fragment事务
        val transaction = supportFragmentManager.beginTransaction()
        // 在切换Fragment之前去隐藏之前的Fragment
        hideFragments(transaction)
        when (index) {
            0 -> {
                AView.setStatusBar(this, true)
                findViewById<BottomNavigationView>(R.id.navigation).setBackgroundColor(Color.WHITE)
                val window = this.getWindow()
                //设置导航栏颜色
                window.navigationBarColor = Color.WHITE
                // The field keeps the instance, so only the first visit adds it to R.id.content;
                // every later visit just reverses the hide from hideFragments.
                if (homeFragment == null) {
                    // 如果GuHomeRecomFragment为空，则创建一个并添加到界面上
                    homeFragment = GuHomeRecomFragment()
                    transaction.add(R.id.content, homeFragment!!)
                } else {
                    // 判断GuHomeRecomFragment为不空，只需要显示出来就可以了
                    if (homeFragment != null) {
                        transaction.show(homeFragment!!)
                    }
                }
            }
            1 -> {
                AView.setStatusBar(this, true)
                findViewById<BottomNavigationView>(R.id.navigation).setBackgroundColor(Color.WHITE)
                val window = this.getWindow()
                //设置导航栏颜色
                window.navigationBarColor = Color.WHITE
                if (accountFragment == null) {
                    // 如果GuAccountFragment为空，则创建一个并添加到界面上
                    accountFragment = GuAccountFragment()
                    transaction.add(R.id.content, accountFragment!!)
                } else {
                    // 如果GuAccountFragment不为空，则直接将它显示出来
                    if (accountFragment != null) {
                        transaction.show(accountFragment!!)
                    }
                }
            }

            2 -> {
                AView.setStatusBar(this, true)
                findViewById<BottomNavigationView>(R.id.navigation).setBackgroundColor(Color.WHITE)
                val window = this.getWindow()
                //设置导航栏颜色
                window.navigationBarColor = Color.WHITE
                if (meFragment == null) {
                    // 如果GuMeFragment为空，则创建一个并添加到界面上
                    meFragment = GuMeFragment()
                    transaction.add(R.id.content, meFragment!!)
                } else {
                    // 如果GuMeFragment不为空，则直接将它显示出来
                    if (meFragment != null) {
                        transaction.show(meFragment!!)
                    }
                }
            }
        }
        // commit is asynchronous, so isHidden and visibility change only once the transaction
        // executes.
        transaction.commit()
    }

    /**
     * This hides every created fragment, including the one about to be shown. The show later in
     * the same transaction wins, which leaves exactly one tab visible.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment!!)
        }
        if (meFragment != null) {
            transaction.hide(meFragment!!)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        // When this returns true the player has taken the press, and nothing else happens.
        if (JzvdStdVolume.backPress()) {
            return
        }
        if (homeFragment == null) {
            // The field is set inside tabSelection, so the next block also runs for this same
            // press. A freshly added fragment is not hidden, so it goes straight to the exit
            // timer.
            tabSelection(0)
        }
        if (homeFragment != null) {
            // Hidden means another tab is in front, so back returns to home instead of counting
            // toward exit.
            if (homeFragment!!.isHidden) {
                tabSelection(0)
            } else {
                val currentTime = System.currentTimeMillis()
                // For example, presses at 10000 and 11200 ms differ by 1200 and finish the
                // activity. Presses at 10000 and 12000 differ by 2000, so they show the hint and
                // restart the window from 12000.
                if (currentTime - backPressedTime < 1500) {
                    // 如果在指定时间内连续两次点击返回键，退出应用
                    finish()
                } else {
                    // 如果间隔时间较长，提示用户再次点击返回键退出程序
                    backPressedTime = currentTime
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Any video still playing is stopped whenever the activity leaves the foreground.
        JzvdStdVolume.releaseAllVideos()
    }
}
