/*
 * Shows the user's visitor records as a paged list and lets them start a new post from the same
 * screen. onCreate takes a Listing from VisitorViewModel and observes its LiveData fields to feed
 * the adapter, the progress dialog, the empty view and the list footer. The send button leads to
 * pickPhoto, which waits for server config before opening the Matisse picker. The chosen paths go
 * to SendDynamicActivity, and a Moment it returns is handed to DiscoverViewModel before this
 * screen closes.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.im.YunxinService
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.VisitorRecord
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.discover.DiscoverViewModel
import com.netease.easybuddy.ui.discover.SendDynamicActivity
import com.netease.easybuddy.ui.my.adapter.VisitorListAdapter
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setOnSingleClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import javax.inject.Inject
import permissions.dispatcher.PermissionUtils
import kotlinx.android.synthetic.main.activity_visitor.*

class VisitorActivity : BaseActivity() {

    companion object {
        /**
         * onActivityResult matches this code separately from the picker's request code 2.
         */
        const val SEND_DYNAMIC_REQUEST_CODE = 1001
    }

    lateinit var viewModel: VisitorViewModel
    lateinit var discoverViewModel: DiscoverViewModel
    lateinit var adapter: VisitorListAdapter
    @Inject
    lateinit var yunxinService: YunxinService
    // The adapter's retry lambda is built before this is assigned, but it reads the field at call
    // time through ?., so a retry before assignment does nothing.
    var listing: Listing<VisitorRecord>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_visitor)

        // Both view models come from the same factory and are scoped to this activity;
        // discoverViewModel is only used to publish a posted moment.
        viewModel = ViewModelProviders.of(this, modelFactory)[VisitorViewModel::class.java]
        discoverViewModel = ViewModelProviders.of(this, modelFactory)[DiscoverViewModel::class.java]

        back.setOnSingleClickListener { finish() }
        send_dynamic.setOnSingleClickListener {
            EventLog.log("访问记录-去发动态点击")
            pickPhotoWithPermissionCheck()
        }

        // A click on a record converts its userId with toInt() before opening that user's profile.
        adapter = VisitorListAdapter(imageLoader, { listing?.retry?.invoke() }, {
            EventLog.log("访问记录-访客记录点击")
            UserInfoActivity.start(this, it.userId.toInt())
        })
        visitorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        visitorList.adapter = adapter

        // This must be assigned before the observers below, since each one subscribes to one of
        // its LiveData fields.
        this.listing = viewModel.getVisitorRecordList()

        listing?.pagedList?.observe(this, Observer {
            adapter.submitList(it)
        })

        // A successful load also resets yunxinService.visitorMsgReceived to false; a null state
        // matches no branch and leaves the dialog as it is.
        listing?.networkState?.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> showInProgressDialog()
                NetworkStateEnum.SUCCESS -> {
                    yunxinService.visitorMsgReceived.value = false
                    dismissInProgressDialog()
                }
                NetworkStateEnum.FAILED -> {
                    dismissInProgressDialog()
                }
            }
        })

        // A null value is ignored, so the empty view keeps its current visibility.
        listing?.isEmpty?.observe(this, Observer {
            it?.let {
                if (it) {
                    empty_view.visibility = View.VISIBLE
                } else {
                    empty_view.visibility = View.GONE
                }
            }
        })

        // Only SUCCESS hides the footer; each state passes its own code, from 1 to 4, to
        // showFooter.
        listing?.refreshState?.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> adapter.showFooter(true, 1)
                NetworkStateEnum.SUCCESS -> adapter.showFooter(false, 2)
                NetworkStateEnum.FAILED -> adapter.showFooter(true, 3)
                NetworkStateEnum.NO_MORE -> adapter.showFooter(true, 4)
            }
        })
    }

    // pickPhoto runs only if verifyPermissions accepts every grant result; otherwise nothing
    // happens.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionUtils.verifyPermissions(*grantResults)) pickPhoto()
    }

    fun pickPhoto() {
        // The picker opens only once the config arrives with non-null data, whose fpVideoLimit and
        // fpImageLimit set the video and image filters; maxSelectablePerMediaType(9, 1) allows up
        // to nine images or one video.
        viewModel.getServerConfig().observe(this, Observer { r ->
            r?.data?.let { config ->
                Matisse.from(this)
                        .choose(MimeType.ofAll())
                        .addFilter(VideoFilter(config.fpVideoLimit))
                        .addFilter(ImageFilter(config.fpImageLimit))
                        .addFilter(GifFilter())
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectablePerMediaType(9, 1)
                        .gridExpectedSize(dp2px(this, 120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        // request code 2 is handled in onActivityResult
                        .forResult(2)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results for either request code are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    // Null data returns from the whole method, so no post screen is started.
                    val selected = Matisse.obtainPathResult(data ?: return)
                    if (selected.isNotEmpty()) {
                        val pictures = arrayListOf<String>()
                        // The paths are copied into an ArrayList so they can be passed as the
                        // "key_data" extra.
                        selected.forEach { pictures.add(it) }
                        val intent = Intent(this, SendDynamicActivity::class.java)
                        intent.putExtra("key_data", pictures);
                        startActivityForResult(intent, SEND_DYNAMIC_REQUEST_CODE)
                    }
                }
                // A Moment returned under "key_data" is pushed to postedMoment, but the activity
                // finishes on RESULT_OK even when no moment comes back.
                SEND_DYNAMIC_REQUEST_CODE -> {
                    data?.let {
                        val moment = it.getSerializableExtra("key_data") as? Moment
                        if (moment != null) {
                            discoverViewModel.postedMoment.value = moment
                        }
                    }
                    finish()
                }
            }
        }
    }
}
