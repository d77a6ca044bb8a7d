/*
 * Displays a paged list of follow entries from FollowViewModel; each row can toggle its follow
 * state or open that user's profile, and the empty view offers a photo/video picker. onCreate
 * subscribes to a user-detail refresh and clears the follow list. Only when that clear reports
 * success does initList build the adapter and observe the listing's paging, network and refresh
 * state. Tapping a row's button goes through follow or unfollow, which show a progress dialog and
 * rebind that row on success. Picking media is gated by runtime permissions and waits for the
 * server config; request 2 returns the picked paths to SendDynamicActivity, and request 1001 hands
 * the published Moment to DiscoverViewModel before finishing.
 */
package com.netease.easybuddy.ui.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.easybuddy.R
import com.netease.easybuddy.model.FollowInfo
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.UserInfoActivity
import com.netease.easybuddy.ui.discover.DiscoverViewModel
import com.netease.easybuddy.ui.discover.SendDynamicActivity
import com.netease.easybuddy.ui.my.adapter.FollowerPagedListAdapter
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_follower_list.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions
import java.io.Serializable
import javax.inject.Inject

/**
 * PermissionsDispatcher processes this annotation to provide pickPhotoWithPermissionCheck and the
 * request-code based result dispatch used below.
 */
@RuntimePermissions
class FollowerListActivity : BaseActivity() {

    companion object {

    }

    /**
     * Must be injected before onCreate, which uses it to obtain both view models.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: FollowViewModel
    /**
     * Scoped to this activity; it receives the published Moment in onActivityResult.
     */
    private lateinit var discoverViewModel: DiscoverViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar()
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_follower_list)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FollowViewModel::class.java)
        discoverViewModel = ViewModelProviders.of(this, viewModelFactory).get(DiscoverViewModel::class.java)
        actionBack.onClick {
            finish()
        }

        // UserDetailObserver does nothing with each value, so this subscription only keeps the
        // refresh LiveData active while the activity is started.
        viewModel.refreshUserDetail().observe(this, UserDetailObserver)
        // The list is built only after the clear succeeds, so the adapter never starts from
        // entries that predate the reset; LOADING and ERROR are ignored here.
        viewModel.clearFollowList().observe(this, Observer {
            when(it?.status) {
                Status.SUCCESS -> {
                    initList()
                }
            }
        })
    }

    private fun initList() {
        val listing = viewModel.followingList()
        // The first lambda handles the row button: mode 2 calls follow and logs the click with its
        // entry point, and any other mode calls unfollow. The second lambda opens the tapped row's
        // user profile.
        val adapter = FollowerPagedListAdapter(imageLoader, { followInfo, position ->
            if(followInfo.mode == 2) {
                follow(followInfo, position)
                EventLog.log("关注点击", mapOf("关注入口" to "我的粉丝"))
            } else {
                unfollow(followInfo, position)
            }
        }, {
            UserInfoActivity.start(this, it.user.id)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Each new PagedList goes to the adapter, which diffs it against the one it already shows.
        listing.pagedList.observe(this, Observer {
            adapter.submitList(it)
        })
        // Drives the progress dialog from the paging state; NO_MORE also reveals emptyView.
        listing.networkState.observe(this, Observer {
            when(it?.state) {
                NetworkStateEnum.SUCCESS -> dismissInProgressDialog()
                NetworkStateEnum.FAILED -> {
                    dismissInProgressDialog()
                    toast(it.msg.toString())
                }
                NetworkStateEnum.RUNNING -> showInProgressDialog()
                NetworkStateEnum.NO_MORE -> {
                    dismissInProgressDialog()
                    emptyView.visibility = View.VISIBLE
                }
            }
        })
        // Refresh failures only show a toast; every other refresh state is ignored.
        listing.refreshState.observe(this, Observer {
            when(it?.state) {
                NetworkStateEnum.FAILED -> toast(it.msg.toString())
            }
        })
        listing.retry()
        // The button goes through the permission-checked wrapper rather than pickPhoto, so camera
        // and storage grants are requested first.
        emptyButton.onClick {
            pickPhotoWithPermissionCheck()
        }
    }

    /**
     * LOADING shows the dialog. SUCCESS dismisses it and rebinds the row at the position captured
     * when it was tapped, so its button reflects the new state. ERROR shows the message.
     */
    private fun follow(followInfo: FollowInfo, position: Int) {
        viewModel.follow(followInfo).observe(this, Observer {
            when(it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    recyclerView.adapter!!.notifyItemChanged(position)
                    toast(getString(R.string.followed))
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it?.message.toString())
                }
            }
        })
    }

    /**
     * Same flow as follow for the unfollow request, with the unfollowed toast on success.
     */
    private fun unfollow(followInfo: FollowInfo, position: Int) {
        viewModel.unfollow(followInfo).observe(this, Observer {
            when(it?.status) {
                Status.LOADING -> showInProgressDialog()
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    recyclerView.adapter!!.notifyItemChanged(position)
                    toast(getString(R.string.unfollowed))
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it?.message.toString())
                }
            }
        })
    }

    /**
     * Recomputes the grant results with the checkSelfPermission helper and passes them to the
     * PermissionsDispatcher overload, which then calls pickPhoto or the never-ask-again handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }

    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun pickPhoto() {
        // The picker opens only when the config arrives with data, because the video and image
        // limits come from it; a null resource or null data opens nothing.
        viewModel.getServerConfig().observe(this, Observer {
            it?.let {
                it.data?.let {
                    // Allows up to 9 images and 1 video, enables camera capture with the app's
                    // provider authority, and returns with request code 2, which onActivityResult
                    // handles.
                    Matisse.from(this)
                        .choose(MimeType.ofAll())
                        .addFilter(VideoFilter(it.fpVideoLimit))
                        .addFilter(ImageFilter(it.fpImageLimit))
                        .addFilter(GifFilter())
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectablePerMediaType(9, 1)
                        .gridExpectedSize(dp2px(120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(2)
                }
            }
        })
    }

    /**
     * Runs when a camera or storage permission has been permanently denied; the alert's button
     * opens the app settings screen.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_storage_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results fall through without any action.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {
                    data?.let {
                        val list = Matisse.obtainPathResult(data)
                        // An empty selection opens nothing.
                        if (list.isNotEmpty()) {
                            // Copied into an ArrayList because the extra must be Serializable and
                            // the returned List type does not guarantee that.
                            val newList = ArrayList<String>()
                            list.forEach {
                                newList.add(it)
                            }
                            val intent = Intent(this, SendDynamicActivity::class.java)
                            intent.putExtra("key_data", newList as Serializable)
                            // The composer's result comes back as request 1001.
                            startActivityForResult(intent, 1001)
                        }
                    }
                }
                1001 -> {
                    data?.let {
                        // A missing or non-Moment extra is skipped, but the activity still
                        // finishes below.
                        val publishedMoment = it.getSerializableExtra("key_data") as? Moment
                        publishedMoment?.apply {
                            // Setting the value notifies every active observer of postedMoment.
                            discoverViewModel.postedMoment.value = this
                        }
                    }
                    finish()
                }
            }
        }
    }
}
