package com.netease.easybuddy

import com.netease.easybuddy.ui.SplashActivity
import com.netease.easybuddy.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start (scripts/start.sh): the manifest's launcher with the stand-in server up, the start-up ad
 * and its skip, then Login. Each screen's picture is saved under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val app = AppDriver()

    @After
    fun stop() = app.stop()

    @Test
    fun splashShowsTheAdThenLogin() {
        assertTrue(app.launch() is SplashActivity)
        app.view<android.view.View>(R.id.skip)
        app.shot()
        app.click(R.id.skip)
        assertTrue(app.next() is LoginActivity)
        app.shot()
    }
}
