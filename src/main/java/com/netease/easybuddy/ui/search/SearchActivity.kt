/*
 * Shows one search screen by loading SearchFragment into the container with the integer search
 * type taken from the launching intent. The status bar is made translucent with light-mode icons,
 * and the container fits system windows so the content sits below the bar. The companion's
 * startActivity builds that intent with the matching extra key.
 */
package com.netease.easybuddy.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        findViewById<View>(R.id.container).fitsSystemWindows = true
        // If the extra is missing, the type defaults to 0.
        val type = intent.getIntExtra(KEY_SEARCH_TYPE, 0)
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and replacing it would throw away that state.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SearchFragment.newInstance(type))
                .commit()
        }
    }

    companion object {
        private const val KEY_SEARCH_TYPE = "search_type"

        fun startActivity(context: Context, searchType: Int = 0) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(KEY_SEARCH_TYPE, searchType)
            context.startActivity(intent)
        }
    }
}
