/*
 * Shows a buddy's profile in a single-fragment screen, loading it into a UserInfoViewModel by
 * numeric buddy id or, when that id is 0, by pigeon id. The companion start overloads write the
 * intent extras that onCreate reads. Fullscreen requests and video controller visibility from the
 * media container callbacks are forwarded into the view model. On back, the loaded relationship is
 * returned to the caller as the activity result.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.di.EasyBuddyViewModelFactory
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.NonFullscreenMediaContainer
import com.netease.easybuddy.util.setStatusBarDarkMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

class UserInfoActivity : BaseActivity(), NonFullscreenMediaContainer {
    @Inject
    lateinit var viewModelFactory: EasyBuddyViewModelFactory
    /**
     * Scoped to this activity by ViewModelProviders.of(this), so it survives configuration
     * changes.
     */
    lateinit var viewModel: UserInfoViewModel
    var isFromFreePlay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarDarkMode(this)
        setContentView(R.layout.activity_single_fragment)
        // viewModelFactory must already be injected here, or the lateinit access throws.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(UserInfoViewModel::class.java)
        // 0 is both the default for a missing extra and the marker for "no buddy id"; the
        // pigeon-id start overload sets no buddy_id, so it lands here.
        val buddyId = intent.getIntExtra("buddy_id", 0)
        if (buddyId == 0) {
            val pigeonId = intent.getStringExtra("pigeon_id") ?: run {
                // With neither id, the activity finishes before adding any fragment or reading
                // other extras.
                finish()
                return
            }
            viewModel.loadByPigeonId(pigeonId)
        }
        // -1 means absent, since start only puts game_id when gameId is non-null: gameId = 7 calls
        // setGameId(7), while null skips it.
        intent.getIntExtra("game_id", -1).takeIf { it != -1 }?.let { viewModel.setGameId(it) }
        isFromFreePlay = intent.getBooleanExtra("is_from_free_play", false)
        viewModel.loadBuddy(buddyId)
        // On recreation the fragment manager restores the existing fragment, so replacing only on
        // first creation avoids a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    UserInfoFragment.newInstance(isFromFreePlay)
                )
                .commit()
        }
    }

    override fun onRequestFullScreen() {
        viewModel.enterFullscreenEvent.call()
    }

    override fun onVideoControllerVisibilityChanged(visibility: Int) {
        viewModel.visibilityLiveData.value = visibility
    }

    /**
     * With no detail or relationship loaded, no result is set and the caller gets the default
     * canceled result.
     */
    override fun handleBackPressed(): Boolean {
        // 将 relationShip 返回给调用者
        viewModel.getUserDetail()?.relationship?.let {
            val intent = Intent()
            intent.putExtra("relation_ship", it)
            setResult(RESULT_OK, intent)
        }

        finish()
        return true
    }

    companion object {
        fun start(
            activity: Activity,
            buddyId: Int,
            isFromFreePlay: Boolean = false,
            gameId: Int? = null,
            requestCode: Int? = null
        ) {
            val intent = Intent(activity, UserInfoActivity::class.java)
            intent.putExtra("buddy_id", buddyId)
            gameId?.let { intent.putExtra("game_id", it) }
            intent.putExtra("is_from_free_play", isFromFreePlay)
            // A non-null requestCode lets the caller receive relation_ship; null starts plainly
            // and discards any result.
            requestCode?.let {
                activity.startActivityForResult(
                    intent,
                    it
                )
            } ?: run { activity.startActivity(intent) }
        }

        /**
         * The result is delivered to this fragment's onActivityResult.
         */
        fun start(fragment: Fragment, buddyId: Int, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), UserInfoActivity::class.java)
            intent.putExtra("buddy_id", buddyId)
            fragment.startActivityForResult(intent, requestCode)
        }

        fun start(activity: Activity, buddyId: Int, requestCode: Int) {
            val intent = Intent(activity, UserInfoActivity::class.java)
            intent.putExtra("buddy_id", buddyId)
            // 通过 startActivityForResult 跳转，以接收跳转结果
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * buddy_id stays unset, so onCreate reads 0 and loads by pigeonId.
         */
        fun start(activity: Activity, pigeonId: String) {
            val intent = Intent(activity, UserInfoActivity::class.java).apply {
                putExtra("pigeon_id", pigeonId)
            }
            activity.startActivity(intent)
        }
    }
}
