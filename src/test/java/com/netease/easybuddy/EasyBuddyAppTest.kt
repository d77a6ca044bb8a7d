package com.netease.easybuddy

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The manifest's Application builds the Dagger component and injects itself. */
@RunWith(RobolectricTestRunner::class)
class EasyBuddyAppTest {
    @Test
    fun applicationIsInjectedAtStart() {
        val app = RuntimeEnvironment.getApplication() as EasyBuddyApp
        assertTrue(app.androidInjector is dagger.android.DispatchingAndroidInjector<*>)
    }
}
