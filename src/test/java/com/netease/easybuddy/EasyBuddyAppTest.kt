package com.netease.easybuddy

import android.app.Activity
import com.netease.easybuddy.di.EasyBuddyViewModelFactory
import com.netease.easybuddy.ui.SplashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application builds the Dagger component, injects itself and its screens, and keeps the top activity. */
@RunWith(RobolectricTestRunner::class)
class EasyBuddyAppTest {
    @Test
    fun applicationIsInjectedAtStart() {
        val app = RuntimeEnvironment.getApplication() as EasyBuddyApp
        assertTrue(app.androidInjector is dagger.android.DispatchingAndroidInjector<*>)
    }

    /** The launcher gets its fields from the component (Splash injects itself, past its early returns). */
    @Test
    fun splashIsInjected() {
        val driver = AppDriver()
        try {
            val splash = driver.launch() as SplashActivity
            assertNotNull(splash.apiService)
            assertTrue(splash.modelFactory is EasyBuddyViewModelFactory)
        } finally {
            driver.stop()
        }
    }

    @Test
    fun topActivityIsTheResumedOne() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), EasyBuddyApp.getTopActivity())
        controller.pause()
        assertNull(EasyBuddyApp.getTopActivity())
    }
}
