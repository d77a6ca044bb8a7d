/*
 * Shows one buddy's profile by reading the buddy_id and optional game_id extras, pushing them into
 * an activity-scoped UserInfoViewModel and attaching a UserInfoFragment. The media-container
 * callbacks forward video-controller visibility and fullscreen requests into that same view model.
 * On back, the loaded user detail's relationship is returned to the caller as the result.
 * Companion start overloads build the launching intent.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import androidx.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.netease.easybuddy.R
import com.netease.easybuddy.di.EasyBuddyViewModelFactory
import com.netease.easybuddy.util.setStatusBarIconLight
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.NonFullscreenMediaContainer
import javax.inject.Inject

class BuddyInfoActivity : BaseActivity(), NonFullscreenMediaContainer {

    @Inject
    lateinit var viewModelFactory: EasyBuddyViewModelFactory

    lateinit var viewModel: UserInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconLight(this)
        setContentView(R.layout.activity_single_fragment)
        // The view model is set up before the id check, so the lateinit field is initialised even
        // when the activity finishes early.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(UserInfoViewModel::class.java)
        // -1 marks a missing id, so a launch without buddy_id closes the screen at once.
        val buddyId = intent.getIntExtra("buddy_id", -1)
        if (buddyId == -1) {
            finish()
            return
        }
        val gameId = intent.getIntExtra("game_id", -1)
        if (gameId != -1) {
            viewModel.setGameId(gameId)
        }
        viewModel.setBuddyId(buddyId)
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, UserInfoFragment.newInstance(false)).commit()
        }
    }

    override fun onVideoControllerVisibilityChanged(visibility: Int) {
        viewModel.visibilityLiveData.value = visibility
    }

    override fun onRequestFullScreen() {
        viewModel.enterFullscreenEvent.call()
    }

    /**
     * When no user detail is loaded yet, no result is set and the caller sees RESULT_CANCELED;
     * returning true marks the back press as consumed.
     */
    override fun handleBackPressed(): Boolean {
        // Report the current relationship back to the caller
        viewModel.getUserDetail()?.let {
            Intent().apply {
                putExtra("relation_ship", it.relationship)
                setResult(Activity.RESULT_OK, this)
            }
        }
        finish()
        return true
    }

    companion object {
        fun start(activity: Activity, buddyId: Int, gameId: Int? = null, requestCode: Int? = null) {
            Intent(activity, BuddyInfoActivity::class.java).apply {
                putExtra("buddy_id", buddyId)
                gameId?.let {
                    putExtra("game_id", it)
                }
                // Without a requestCode, startActivity is used and no result comes back.
                if (requestCode == null) {
                    activity.startActivity(this)
                } else {
                    activity.startActivityForResult(this, requestCode)
                }
            }
        }

        /**
         * Results go to the fragment's onActivityResult, and no game id is passed.
         */
        fun start(fragment: Fragment, buddyId: Int, requestCode: Int) {
            Intent(fragment.requireContext(), BuddyInfoActivity::class.java).apply {
                putExtra("buddy_id", buddyId)
                fragment.startActivityForResult(this, requestCode)
            }
        }

        /**
         * A call such as start(activity, 5, 9) resolves to this overload, so 9 is the requestCode
         * rather than a game id.
         */
        fun start(activity: Activity, buddyId: Int, requestCode: Int) {
            Intent(activity, BuddyInfoActivity::class.java).apply {
                putExtra("buddy_id", buddyId)
                activity.startActivityForResult(this, requestCode)
            }
        }
    }
}
