/*
 * Checks MainActivity's bottom tabs. The exercise tab is gated on login, extras can pick the
 * starting tab, recreation reuses the fragments the fragment manager restored, and back must be
 * pressed twice to leave.
 */
package com.example.guluyouxi_empty

import android.content.Intent
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ruimingkeji.gulu.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class MainTabsTest : AppTestBase() {

    /**
     * single both finds the visible BaseFragment and fails the test if zero or more than one are
     * showing.
     */
    private fun shown(activity: MainActivity) = activity.supportFragmentManager.fragments.single { it is BaseFragment && !it.isHidden }

    @Test
    fun exerciseTabNeedsLoginAndTabsSwapFragments() {
        val activity = launch<MainActivity>()
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigation)
        assertTrue(shown(activity) is GuHomeRecomFragment)
        click(activity.findViewById(R.id.exercise))
        assertEquals(PhoneLoginActivity::class.java.name, started())
        // A refused tab switch leaves home selected and its fragment still shown.
        assertEquals(R.id.home, nav.selectedItemId)
        assertTrue(shown(activity) is GuHomeRecomFragment)

        login()
        click(activity.findViewById(R.id.exercise))
        assertEquals(R.id.exercise, nav.selectedItemId)
        assertTrue(shown(activity) is GuAccountFragment)
        click(activity.findViewById(R.id.me))
        assertTrue(shown(activity) is GuMeFragment)
        click(activity.findViewById(R.id.home))
        assertTrue(shown(activity) is GuHomeRecomFragment)
    }

    @Test
    fun extrasPickTheTab() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("isJoin", true).putExtra("tabPosition", 2)
        val activity = launch<MainActivity>(intent)
        assertEquals(R.id.me, activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId)
        assertTrue(shown(activity) is GuMeFragment)
    }

    @Test
    fun recreatedActivityReusesRestoredFragments() {
        // This controller is built directly instead of through launch, so the test tears it down
        // itself at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().tabSelection(2)
        main.recreate()
        settle()
        val fragments = main.get().supportFragmentManager.fragments.filterIsInstance<BaseFragment>()
        // Only home and me exist after recreate, as before it, so restored fragments were reused
        // rather than duplicated. Home is the one shown.
        assertEquals(listOf(GuHomeRecomFragment::class.java, GuMeFragment::class.java), fragments.map { it.javaClass })
        assertTrue(shown(main.get()) is GuHomeRecomFragment)
        main.pause().stop().destroy()
    }

    @Test
    fun backTwiceWithinInterval() {
        val activity = launch<MainActivity>()
        Thread.sleep(1600) // the activity reads the wall clock, which Robolectric leaves running
        activity.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(activity.isFinishing)
        // The first press only shows the exit toast, and a second press soon after finishes the
        // activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
