package com.netease.easybuddy

import android.app.Activity
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application builds the Dagger component, injects itself and keeps the top activity. */
@RunWith(RobolectricTestRunner::class)
class EasyBuddyAppTest {
    @Test
    fun applicationIsInjectedAtStart() {
        val app = RuntimeEnvironment.getApplication() as EasyBuddyApp
        assertTrue(app.androidInjector is dagger.android.DispatchingAndroidInjector<*>)
    }

    @Test
    fun topActivityIsTheResumedOne() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), EasyBuddyApp.getTopActivity())
        controller.pause()
        assertNull(EasyBuddyApp.getTopActivity())
    }
}
