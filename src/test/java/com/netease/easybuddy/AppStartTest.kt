package com.netease.easybuddy

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.netease.easybuddy.ui.SplashActivity
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (scripts/start.sh): the manifest's launcher with the stand-in server up, the start-up ad
 * and its skip, then Login, and after signing in Main with its privacy dialog and five tabs. Each
 * screen's picture is saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    /** A new number signs in with its SMS code, picks a gender, accepts the privacy policy, and Main's five tabs open. */
    @Test
    fun splashShowsTheAdThenLoginThenMain() {
        assertTrue(app.launch() is SplashActivity)
        app.view<View>(R.id.skip)
        app.shot()
        app.click(R.id.skip)
        assertTrue(app.next() is LoginActivity)
        app.shot()
        assertTrue(app.logIn("13800000000") is MainActivity)
        assertEquals(1, UserManager.currentUser()!!.gender)
        app.dialog().findViewById<View>(R.id.ok).performClick()
        val tabs = app.view<ViewGroup>(R.id.bottomTab)
        for (i in 0 until 5) {
            tabs.getChildAt(i).performClick()
            app.pass(500)
            val pager = app.view<ViewPager>(R.id.viewPager)
            assertEquals(i, pager.currentItem)
            assertTrue((app.screen as MainActivity).supportFragmentManager.fragments.any { it.isResumed && it.view?.parent === pager })
            app.shot()
        }
    }
}
