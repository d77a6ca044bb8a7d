/*
 * Checks that a signed-in user survives a restart through the database. The login info is saved as
 * JSON in the config table and the in-memory user and token are cleared. UserManager.load then
 * restores them from a reopened database, and once all tables are cleared it restores none.
 */
package com.netease.easybuddy.ui.my

import android.app.Application
import android.content.pm.Signature
import androidx.room.Room
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.db.CryptoUtil
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.ConfigValue
import com.netease.easybuddy.model.LoginInfo
import com.netease.easybuddy.model.User
import com.netease.easybuddy.util.jsonDumps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class UserManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new Room instance on the same file name, so rows written before close are
     * seen by the next open; main-thread queries let the test run synchronously.
     */
    private fun openDatabase() =
        Room.databaseBuilder(app, AppDatabase::class.java, "test.db").allowMainThreadQueries().build()

    @Test
    fun signedInUserIsStillSignedInAfterRestart() {
        // The config table is encrypted with a key derived from the app's signature.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature(byteArrayOf(1, 2, 3)))
        CryptoUtil.initKeys(app, "")
        // Sign in as LoginViewModel.saveLoginInfo does.
        var db = openDatabase()
        val info = LoginInfo(User(7, "buddy"), "token-7")
        UserManager.setUser(info.user)
        UserManager.setToken(info.sid)
        // The row holds the whole LoginInfo as JSON, user and sid together, which load reads back
        // below.
        db.configDao().insert(Config("", ConfigValue(jsonDumps(info)!!)))
        db.close()

        // The process ends and the app starts again.
        UserManager.setUser(null)
        UserManager.setToken(null)
        db = openDatabase()
        // The user and token were cleared just above, so the asserts below pass only if load
        // rebuilt both from the reopened database.
        UserManager.load(db)
        assertEquals(7, UserManager.currentUser()?.id)
        assertEquals("token-7", UserManager.getToken())

        // Logout as SettingsViewModel does; the next start finds no user.
        UserManager.setUser(null)
        UserManager.setToken(null)
        // Without the saved config row, load has nothing to restore and currentUser stays null.
        db.clearAllTables()
        UserManager.load(db)
        assertNull(UserManager.currentUser())
    }
}
