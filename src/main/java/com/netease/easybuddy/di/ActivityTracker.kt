/*
 * Application-wide lifecycle callbacks that track a single field. Only resume and pause do work,
 * and the other callbacks are empty because the interface requires them.
 */
package com.netease.easybuddy.di

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Keeps the activity in the foreground (resumed last and not yet paused); EasyBuddyApp registers it.
 */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var foregroundActivity: Activity? = null

    fun getForegroundActivity(): Activity? = foregroundActivity

    override fun onActivityResumed(activity: Activity) {
        foregroundActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check keeps a late pause of another activity from clearing the newer one,
        // and between a pause and the next resume the getter returns null.
        if (foregroundActivity == activity) foregroundActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
