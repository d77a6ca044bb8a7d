package com.netease.easybuddy.ui.my

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setTranslucentStatusBar
import javax.inject.Inject

/**
 * My own profile as others see it (MyInfoFragment), from the "我的" tab; its media pager goes
 * fullscreen when a picture or video asks.
 */
class MyInfoActivity : BaseActivity(), NonFullscreenMediaContainer {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: EditMyInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setContentView(R.layout.activity_single_fragment)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EditMyInfoViewModel::class.java)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MyInfoFragment.newInstance()).commit()
        }
    }

    override fun onRequestFullScreen() {
        if (viewModel.fullscreen.value != true) viewModel.enterFullscreenEvent.call()
    }

    // Nothing on this page follows the video's controls.
    override fun onVideoControllerVisibilityChanged(visibility: Int) {
    }
}
