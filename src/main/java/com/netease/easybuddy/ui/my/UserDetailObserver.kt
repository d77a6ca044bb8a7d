/*
 * Singleton Observer for Resource<UserDetail?> updates that FollowerListActivity registers on
 * refreshUserDetail; onChanged leaves each value unused.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.UserDetail

object UserDetailObserver : Observer<Resource<UserDetail?>> {
    override fun onChanged(value: Resource<UserDetail?>?) {

    }

}
