package com.netease.easybuddy.test

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Process

/**
 * The server environment of the app: the host chosen in TestSettingsActivity, kept in
 * SharedPreferences across starts. ApiClient reads its base URL from getBaseUrl().
 */
object TestHelper {
    private const val PRODUCTION_HOST = "https://api.example/app/v2/"

    val envHelper = EnvHelper()

    fun init(context: Context) {
        envHelper.prefs = context.applicationContext.getSharedPreferences("test_env", Context.MODE_PRIVATE)
    }

    /** The stored host, or null while no environment has been chosen. */
    fun currentEnv(): String? = envHelper.host

    fun getBaseUrl(): String = envHelper.host?.takeIf { it.isNotEmpty() } ?: PRODUCTION_HOST

    class EnvHelper {
        internal var prefs: SharedPreferences? = null

        var host: String?
            get() = prefs?.getString("host", null)
            set(value) {
                prefs?.edit()?.putString("host", value)?.commit()
            }

        /** Starts the app anew so that the services are built against the stored host. */
        fun restartApp(activity: Activity) {
            val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            val pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
            val alarm = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pending)
            Process.killProcess(Process.myPid())
        }
    }
}
