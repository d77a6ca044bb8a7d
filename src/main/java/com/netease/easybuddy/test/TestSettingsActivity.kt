/*
 * Implements a debug screen where a tester picks one server environment from a group of buttons,
 * and that choice is saved to TestHelper.envHelper.host. When the screen opens, onCreate reads the
 * stored host to preselect a button. The next button writes the selected host, triggers a restart,
 * and then either clears the database or forwards to login or main. Database clearing and APK
 * hashing run on the disk executor, and their UI updates are posted back to the main thread.
 */
package com.netease.easybuddy.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.db.ConfigDao
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.login.LoginActivity
import com.netease.easybuddy.ui.main.MainActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.getApkSourcePath
import com.netease.easybuddy.util.getFileMd5
import com.netease.easybuddy.util.onClick as setOnDebouncedClickListener
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class TestSettingsActivity: BaseActivity() {

    companion object {
        // Server base URLs of the selectable environments; an empty host means local
        private const val LOCAL_HOST = ""
        private const val HKQ_HOST = "http://dev1.api.example/app/v2/"
        private const val SSJ_HOST = "http://dev2.api.example/app/v2/"
        private const val GX_HOST = "http://dev3.api.example/app/v2/"
        private const val CS_HOST = "http://dev4.api.example/app/v2/"
        private const val MTJ_HOST = "http://dev5.api.example/app/v2/"
        private const val ZYC_HOST = "http://dev6.api.example/app/v2/"
        private const val DGM_HOST = "http://dev7.api.example/app/v2/"
        private const val WYX_HOST = "http://dev8.api.example/app/v2/"
        private const val QA_HOST = "http://qa.api.example/app/v2/"
        private const val PRODUCTION_HOST = "https://api.example/app/v2/"

        /**
         * The request_restart extra decides what next does: true clears the database and closes
         * this screen, while false forwards to login or main.
         */
        fun start(from: Activity, requestRestart: Boolean = false) {
            val intent = Intent(from, TestSettingsActivity::class.java).apply {
                putExtra("request_restart", requestRestart)
            }
            from.startActivity(intent)
        }
    }

    /**
     * These fields are filled by injection, and the click handlers and getApkMd5 use them, so they
     * must be set before onCreate finishes.
     */
    @Inject
    lateinit var db: AppDatabase

    @Inject
    lateinit var configDao: ConfigDao

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * This flag is set only at the end of onCreate from UserManager.currentUser() and read only by
     * the next handler, where false leads to LoginActivity.
     */
    var isLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_test_settings)

        val requestRestart = intent.getBooleanExtra("request_restart", false)

        // Index 0 must stay the local button, because that is the default selection below.
        val depGroup = arrayListOf<Button>(
            findViewById(R.id.local),
            findViewById(R.id.hkq),
            findViewById(R.id.ssj),
            findViewById(R.id.gx),
            findViewById(R.id.cs),
            findViewById(R.id.mtj),
            findViewById(R.id.zyc),
            findViewById(R.id.dgm),
            findViewById(R.id.wyx),
            findViewById(R.id.qa),
            findViewById(R.id.production)
        )

        // Each button is cleared first, then gets a listener that clears the whole group and
        // selects itself, so the group acts like radio buttons.
        depGroup.forEach { btn ->
            btn.isSelected = false
            btn.setOnClickListener {
                // only one environment button stays selected
                depGroup.forEach { other -> other.isSelected = false }
                btn.isSelected = true
            }
        }
        depGroup[0].isSelected = true
        TestHelper.envHelper.host?.let {
            depGroup[0].isSelected = false
            when(it) {
                LOCAL_HOST -> findViewById<Button>(R.id.local).isSelected = true
                SSJ_HOST -> findViewById<Button>(R.id.ssj).isSelected = true
                PRODUCTION_HOST -> findViewById<Button>(R.id.production).isSelected = true
                HKQ_HOST -> findViewById<Button>(R.id.hkq).isSelected = true
                GX_HOST -> findViewById<Button>(R.id.gx).isSelected = true
                CS_HOST -> findViewById<Button>(R.id.cs).isSelected = true
                MTJ_HOST -> findViewById<Button>(R.id.mtj).isSelected = true
                ZYC_HOST -> findViewById<Button>(R.id.zyc).isSelected = true
                DGM_HOST -> findViewById<Button>(R.id.dgm).isSelected = true
                WYX_HOST -> findViewById<Button>(R.id.wyx).isSelected = true
                QA_HOST -> findViewById<Button>(R.id.qa).isSelected = true
            }
        }

        // The when takes the first selected button in this order. If none is selected, no branch
        // runs and the stored host stays as it was.
        findViewById<ImageButton>(R.id.next).setOnDebouncedClickListener {
            when {
                findViewById<Button>(R.id.local).isSelected -> {
                    // local: the empty host is stored
                    TestHelper.envHelper.host = LOCAL_HOST
                }
                findViewById<Button>(R.id.hkq).isSelected ->
                    TestHelper.envHelper.host = HKQ_HOST
                findViewById<Button>(R.id.ssj).isSelected ->
                    TestHelper.envHelper.host = SSJ_HOST
                findViewById<Button>(R.id.gx).isSelected ->
                    TestHelper.envHelper.host = GX_HOST
                findViewById<Button>(R.id.cs).isSelected ->
                    TestHelper.envHelper.host = CS_HOST
                findViewById<Button>(R.id.mtj).isSelected ->
                    TestHelper.envHelper.host = MTJ_HOST
                findViewById<Button>(R.id.zyc).isSelected ->
                    TestHelper.envHelper.host = ZYC_HOST
                findViewById<Button>(R.id.dgm).isSelected ->
                    TestHelper.envHelper.host = DGM_HOST
                findViewById<Button>(R.id.wyx).isSelected ->
                    TestHelper.envHelper.host = WYX_HOST
                findViewById<Button>(R.id.qa).isSelected ->
                    TestHelper.envHelper.host = QA_HOST
                findViewById<Button>(R.id.production).isSelected ->
                    TestHelper.envHelper.host = PRODUCTION_HOST
            }

            // Restart runs whenever a host is stored, including the empty host stored when the
            // local button is chosen; with no stored host it is skipped.
            TestHelper.envHelper.host?.let {
                // restartApp is queued on the disk executor, so the steps below go ahead without
                // waiting for it.
                appExecutors.diskIO().execute {
                    TestHelper.envHelper.restartApp(this)
                }
            }

            // With a restart requested, the database is cleared off the main thread, and the toast
            // and finish are posted back to the main thread because they touch the UI.
            if (requestRestart) {
                appExecutors.diskIO().execute {
                    db.clearData()
                    appExecutors.mainThread().execute {
                        toast("杀进程重启后生效")
                        finish()
                    }
                }

            } else {
                // Otherwise the screen routes by login state and finishes, so back does not return
                // here.
                if (!isLogin) {
                    startActivity(Intent(this, LoginActivity::class.java))
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            }

        }

        // This clears the database in the background and shows a toast, but the screen stays open.
        findViewById<TextView>(R.id.clearData).setOnDebouncedClickListener {
            appExecutors.diskIO().execute {
                db.clearData()
                appExecutors.mainThread().execute {
                    toast("数据库已清空")
                }
            }
        }

        // This is set after the listeners are wired, which still comes before any click can read
        // it.
        if (UserManager.currentUser() != null) {
            isLogin = true
        }

        getApkMd5()
        findViewById<TextView>(R.id.buildTime).text = "20191210_1320"
    }

    /**
     * Looks up this package's APK path and hashes the file on the disk executor. The result goes
     * to the md5 view through post, so it is applied on the UI thread. If the path or the hash is
     * null, the field stays unchanged.
     */
    private fun getApkMd5() {
        appExecutors.diskIO().execute {
            val path = getApkSourcePath(this, "com.netease.easybuddy")
            path?.let {
                val md5 = getFileMd5(it)
                if (md5 != null) {
                    findViewById<TextView>(R.id.md5).post {
                        findViewById<TextView>(R.id.md5).text = md5
                    }
                }
            }
        }
    }
}
