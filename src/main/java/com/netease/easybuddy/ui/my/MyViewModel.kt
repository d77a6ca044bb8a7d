/*
 * Backs the user's own profile screen. It loads the current user's detail, sends the ready flag
 * and the responsive time window through updateUserSettings, and reads a stored preference. Each
 * setter returns its own MediatorLiveData that starts at loading, takes one server response and
 * then emits success or error. On success the change is also written into userDetail and saved
 * through the repository.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiResponse
import com.netease.easybuddy.api.ApiService
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.api.JsonResponse
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.repository.AbsentLiveData
import com.netease.easybuddy.repository.SingleLiveEvent
import com.netease.easybuddy.repository.UserRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject

class MyViewModel @Inject constructor(
  private val userRepository: UserRepository,
  private val db: AppDatabase,
  private val apiService: ApiService
) : BaseViewModel() {

  val isReadyState = MutableLiveData<Boolean>()
  val goHomeState = SingleLiveEvent<Boolean>()
  val isShowRedPoint = SingleLiveEvent<Boolean>()
  /**
   * A caller must assign this before a setter succeeds, otherwise the local copy is neither
   * updated nor saved.
   */
  var userDetail: UserDetail? = null

  fun userDetail(): LiveData<Resource<UserDetail>> {
    // With no current user this returns an absent LiveData instead of loading anything.
    return UserManager.currentUser()?.let { userRepository.loadUserDetail(it.id, true) }
        ?: AbsentLiveData.create()
  }

  fun setIsReady(isReady: Boolean): LiveData<Resource<String>> {
    val mediatorLiveData = MediatorLiveData<Resource<String>>()
    // Asking for the state already held returns a LiveData that never emits, and no request is
    // sent; while isReadyState is still null, any value goes through.
    if (isReadyState.value == isReady) {
      return mediatorLiveData
    }
    mediatorLiveData.value = Resource.loading()
    // The ready flag travels as 1 or 0 in the eighteenth argument, and every other setting is
    // passed as null.
    val url = apiService.updateUserSettings(null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, if (isReady) 1 else 0, null, null, null)
    mediatorLiveData.addSource(url, object : Observer<ApiResponse<JsonResponse<String>>> {
      override fun onChanged(apiResponse: ApiResponse<JsonResponse<String>>?) {
        mediatorLiveData.removeSource(url)
        when (apiResponse) {
          is ApiSuccess -> {
            updateUserDetail(isReady)
            isReadyState.value = isReady
            mediatorLiveData.value = Resource.success()
          }
          is ApiError -> {
            // An error stores the opposite of the requested value, so a switch bound to
            // isReadyState flips back.
            isReadyState.value = !isReady
            mediatorLiveData.value = Resource.error(apiResponse.message)
          }
        }
      }
    })

    return mediatorLiveData
  }

  /**
   * Unlike setIsReady, this always sends a request and leaves isReadyState alone.
   */
  fun setResponsiveTime(isReady: Boolean, beginTime: String, endTime: String): LiveData<Resource<String>> {
    val mediatorLiveData = MediatorLiveData<Resource<String>>()
    mediatorLiveData.value = Resource.loading()
    val url = apiService.updateUserSettings(null, null, null, null, null, null,
        null, null, null, null, null, null, null, null,
        null, null, null, if (isReady) 1 else 0, formatTime(beginTime), formatTime(endTime), 1)
    mediatorLiveData.addSource(url, object : Observer<ApiResponse<JsonResponse<String>>> {
      override fun onChanged(apiResponse: ApiResponse<JsonResponse<String>>?) {
        mediatorLiveData.removeSource(url)
        when (apiResponse) {
          is ApiSuccess -> {
            // The local copy keeps beginTime and endTime as given, not the formatted values sent
            // to the server.
            updateUserDetail(isReady, beginTime, endTime)
            mediatorLiveData.value = Resource.success()
          }
          is ApiError -> {
            mediatorLiveData.value = Resource.error(apiResponse.message)
          }
        }
      }
    })
    return mediatorLiveData
  }

  private fun formatTime(time: String): String {
    var beginTimeRes = time
    // Only strings with a colon are reformatted, so "9:05" becomes "09:05". A string without a
    // colon is returned untouched, and an unparseable one makes parse throw.
    if (beginTimeRes.contains(":")) {
      //先把单位数时间转化成双位数时间
      val sdf1 = SimpleDateFormat("H:mm")
      val sdf2 = SimpleDateFormat("HH:mm")
      val beginTimeDate: Date = sdf1.parse(beginTimeRes)
      //再把双位数时间转化成时间格式
      println("formatTime:" + sdf2.format(beginTimeDate))
      beginTimeRes = sdf2.format(beginTimeDate)
    }
    return beginTimeRes
  }

  private fun updateUserDetail(isReady: Boolean) {
    userDetail?.let {
      it.responsiveStatus = if (isReady) 1 else 0
      userRepository.saveUserDetail(it)
    }
  }

  private fun updateUserDetail(isReady: Boolean, beginTime: String, endTime: String) {
    userDetail?.let {
      it.responsiveStatus = if (isReady) 1 else 0
      it.responsiveStartTime = beginTime
      it.responsiveEndTime = endTime
      userRepository.saveUserDetail(it)
    }
  }


  fun getFloatWindowSet(onlyOnce: Boolean): LiveData<Boolean> {
    val res = MediatorLiveData<Boolean>()
    //从数据库查询 id 为 3 的偏好设置
    val pref = db.preferenceDao().getPreference(3)
    res.addSource(pref) {
      // With onlyOnce, the first stored value is emitted and later database changes are ignored.
      if (onlyOnce) {
        res.removeSource(pref)
      }
      // A missing preference counts as enabled; otherwise only a stored value of 1 gives true.
      if (it == null) {
        res.value = true
      } else {
        res.value = it.value == 1
      }
    }
    return res
  }

  fun goHomePage() {
    goHomeState.value = true
  }

}
