/*
 * Exposes one stored on/off preference as observable Boolean LiveData and writes it back on the
 * disk executor; readers see a change only through the DAO's LiveData, not through any return
 * value.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.android.example.github.AppExecutors
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Preference
import com.netease.easybuddy.ui.base.BaseViewModel
import javax.inject.Inject

class VideoViewModel @Inject constructor(
    val db: AppDatabase,
    val appExecutors: AppExecutors
) : BaseViewModel() {

    fun getAutoPlayIfNotWifi(): LiveData<Boolean> {
        val liveData = MediatorLiveData<Boolean>()
        // preference key 4: auto play when not on wifi
        liveData.addSource(db.preferenceDao().getPreference(4)) {
            // A missing row or any stored value other than 1 reads as false, so the setting
            // defaults to off.
            liveData.value = it != null && it.value == 1
        }
        return liveData
    }

    fun setAutoPlayIfNotWifi(enable: Boolean) {
        // The write is posted to the disk executor, so this returns before the row is stored.
        appExecutors.diskIO().execute {
            db.preferenceDao().setPreference(Preference(4,
                if (enable) 1 else 0))
        }
    }
}
