/*
 * A single shared observer that writes a debug log for each location-report result: one line on
 * success, one with the message on error, nothing for null or other statuses.
 */
package com.netease.easybuddy.ui.main

import androidx.lifecycle.Observer
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.util.Logging

object ReportLocationResultObserver : Observer<Resource<Unit>> {

    override fun onChanged(resource: Resource<Unit>?) {
        logReportResult(resource)
    }

    private fun logReportResult(resource: Resource<Unit>?) {
        when (resource?.status) {
            Status.SUCCESS -> Logging.d("report location success")
            Status.ERROR -> Logging.d("report location failed: " + resource.message)
        }
    }

}
