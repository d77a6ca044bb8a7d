/*
 * A single shared observer for string Resource results. checkStatus branches on each status,
 * including null, but no branch does anything.
 */
package com.netease.easybuddy.ui.my

import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status

internal object ResourceStatusObserver : Observer<Resource<String>> {
  override fun onChanged(t: Resource<String>?) {
    checkStatus(t)
  }

  fun checkStatus(resource: Resource<String>?) {
    when (resource?.status) {
      Status.SUCCESS -> {

      }
      Status.ERROR -> {
      }
      Status.LOADING -> {
      }
      else -> {
      }
    }
  }
}
