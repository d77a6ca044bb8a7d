/*
 * Shows one user's moments in a three-column paged grid, lets the signed-in user publish new ones
 * from their own page, and can hand changes back to the caller on exit. onCreate builds the
 * adapter, wires view-model observers for relationship, like and deletion changes, and then calls
 * refresh. Each refresh detaches the old Listing, loads a new one and drives the swipe spinner,
 * empty view and list footer from its LiveData streams. Publishing goes through a permission check
 * into pickPhoto, the media picker (request code 2) and SendDynamicActivity (request code 10002).
 * A moment returned from that chain is kept, reloads the list and is posted to the view model, and
 * only then does onBackPressed set a result.
 */
package com.netease.easybuddy.ui.discover

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.NetworkStateEnum
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.repository.Listing
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.UserManager
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setOnClick
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.netease.easybuddy.widget.SwipeToLoadLayout.OnRefreshListener
import com.netease.easybuddy.widget.SwipeToLoadLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.Serializable
import javax.inject.Inject
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates pickPhotoWithPermissionCheck and the two-argument
 * onRequestPermissionsResult used below from the annotated methods of this class.
 */
@RuntimePermissions
class AllDynamicActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate before anything else touches it; any member that runs before that point
     * would throw, because the property is lateinit.
     */
    lateinit var viewModel: DiscoverViewModel

    lateinit var adapter: AllMomentListAdapter
    /**
     * True while the current listing's refreshState is RUNNING; the swipe listener reads it so
     * that a pull during a load does not start another refresh.
     */
    private var isRefreshData: Boolean = false
    private var moment: Moment? = null
    private var position: Int = 0
    /**
     * Becomes true only after SendDynamicActivity returns a moment; until then onBackPressed
     * leaves the result unset.
     */
    private var isNeedSetResult: Boolean = false
    /**
     * Replaced on every refresh; the old listing's observers are removed first, so only the newest
     * load updates the views.
     */
    var listing: Listing<Moment>? = null
    /**
     * A value of -1 means no "user_id" extra was passed, and refresh then does nothing.
     */
    private var userId: Long = -1
    /**
     * Moments published from this screen, returned to the caller under "moments".
     */
    private var moments = arrayListOf<Moment>()
    /**
     * A value of -1 means the relationship is unset, so it is left out of the result; it is
     * updated only on the signed-in user's own page.
     */
    private var relationship: Int? = -1

    companion object {
        fun start(activity: Activity, userId: Long) {
            val intent = Intent(activity, AllDynamicActivity::class.java)
            intent.putExtra("user_id", userId)
            activity.startActivity(intent)
        }

        /**
         * Use this variant when the caller needs the result that onBackPressed sets after a new
         * post.
         */
        fun start(fragment: Fragment, userId: Long, requestCode: Int) {
            val intent = Intent(fragment.context, AllDynamicActivity::class.java)
            intent.putExtra("user_id", userId)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_all_dynamic)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DiscoverViewModel::class.java)
        // The item callback stores the tapped moment and position and opens DynamicListActivity.
        // It reads userId when the item is tapped, so it sees the value that is set further down.
        // Retry calls the current listing's retry and does nothing while listing is null.
        adapter = AllMomentListAdapter(imageLoader,
            callback = { moment, position ->
                this.position = position
                this.moment = moment
                DynamicListActivity.startActivity(this, 1, moment, userId)
            },
            retryCallback = {
                listing?.retry?.invoke()
            })
        findViewById<RecyclerView>(R.id.ebw_swipe_target).layoutManager =
            GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.ebw_swipe_target).adapter = adapter
        findViewById<RecyclerView>(R.id.ebw_swipe_target).addItemDecoration(AllMomentListAdapter.ItemDecoration())

        findViewById<ImageView>(R.id.back).setOnClick {
            onBackPressed()
        }

        // The id is read after the adapter is built but before refresh, which needs it.
        this.userId = intent.getLongExtra("user_id",-1)

        // On the signed-in user's own page, the title and empty text change and the publish button
        // is made visible. Other pages keep the layout's defaults.
        if (this.userId.toInt() == UserManager.currentUser()?.id) {
            findViewById<TextView>(R.id.actionTitle).text = "我的动态"
            findViewById<TextView>(R.id.empty_desc).text = "您还没有发布过动态哦~"
            findViewById<ImageView>(R.id.right_action).visibility = View.VISIBLE
        }

        // The click logs the event and then goes through the generated permission wrapper, so
        // pickPhoto runs only once the camera and storage permissions are granted.
        findViewById<ImageView>(R.id.right_action).setOnClick {
            EventLog.log(
                "发布动态点击",
                mapOf(
                    "发布入口" to "我的动态页发布"
                )
            )
            pickPhotoWithPermissionCheck()
        }

        // When the changed relationship belongs to the user being viewed, it is written into the
        // user of every moment already loaded, changing those objects in place.
        viewModel.relationshipChange.observe(this, Observer { relationShip ->
            if (relationShip != null) {
                val userId = relationShip.userId.toInt()
                val currentId = this.userId.toInt()
                if (userId == currentId) {
                    val h = adapter.currentList
                    h?.let { list ->
                        for (moment in list.snapshot()) {
                            moment.user.relationship = relationShip.relationship
                        }
                    }
                }
            }
        })

        // Finds the first loaded moment with the same id, copies its like count and liked flag,
        // redraws the whole list and stops searching.
        viewModel.likeChange.observe(this, Observer { moment ->
            if (moment != null) {
                val h = adapter.currentList
                h?.let {
                    for (m: Moment in h.snapshot()) {
                        if (moment.id == m.id) {
                            m.likeCount = moment.likeCount
                            m.liked = moment.liked
                            adapter.notifyDataSetChanged()
                            break
                        }
                    }

                }
            }
        })

        // The list reloads only when the deleted id is among the loaded moments. The redraw and
        // the empty check run whenever a list exists, even if there was no match.
        viewModel.deletedMomentId.observe(this, Observer { id ->
            if (id != null) {
                val h = adapter.currentList
                h?.let { list ->
                    var tempMoment: Moment? = null
                    for (moment in list.snapshot()) {
                        if (id.toLong() == moment.id) {
                            tempMoment = moment
                            break
                        }
                    }
                    tempMoment?.let { refresh() }
                    adapter.notifyDataSetChanged()
                    checkEmpty()
                }
            }
        })
        // Initial load; the listing and its observers do not exist until this call.
        refresh()
    }

    @NeedsPermission(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun pickPhoto() {
        // The picker's video and image size limits come from the tabs data. If data is null, no
        // picker opens; it opens once, when the config has loaded (a stored one comes first while
        // loading). Its selection comes back in onActivityResult under request code 2.
        viewModel.loadServerConfig().observe(this, Observer {
            // Skips LOADING emissions. An error result that still carries tabs data also opens the
            // picker.
            it?.takeIf { it.status != Status.LOADING }?.let {
                it.data?.let { tabs ->
                    Matisse.from(this)
                        .choose(MimeType.ofAll())
                        .addFilter(
                            VideoFilter(
                                tabs.fpVideoLimit
                            )
                        )
                        .addFilter(
                            ImageFilter(
                                tabs.fpImageLimit
                            )
                        )   // 添加自定义过滤器
                        .addFilter(GifFilter())
                        .capture(true)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                "com.netease.easybuddy"
                            )
                        )
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectablePerMediaType(9, 1)
                        .gridExpectedSize(dp2px(this, 120))
                        .restrictOrientation(-1)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(2)
                }
            }
        })
    }

    @OnNeverAskAgain(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Runs when a permission was permanently denied; the dialog's action opens this app's system
     * settings page.
     */
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_storage_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the request to the generated dispatcher, passing the result of checkSelfPermission
        // for the requested permissions rather than grantResults.
        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }

    /**
     * Returns early when the layout has no empty_view. Footer mode 2 is the same mode the SUCCESS
     * network state uses, so an empty list shows no loading or error footer.
     */
    private fun checkEmpty() {
        findViewById<LinearLayout>(R.id.empty_view) ?: return
        if (adapter.getContentItemCount() == 0) {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
            adapter.showFooter(false, 2)
        } else {
            findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        if (isNeedSetResult) {
            val intent = Intent()
            // The published moments travel as one serializable ArrayList extra.
            intent.putExtra("moments", moments)
            relationship?.let {
                if (it != -1) {
                    intent.putExtra("relation_ship", it)
                }
            }
            // This is whatever the adapter reports at exit, so a reload that is still running may
            // not be counted yet.
            intent.putExtra("dynamic_count", adapter.getContentItemCount())
            setResult(RESULT_OK, intent)
        }
        super.onBackPressed()
    }

    fun refresh() {


        // Without a user id, nothing is loaded and no observers are attached.
        if (userId == -1L) return
        // On the signed-in user's own page, relationship changes are also saved into the field
        // that onBackPressed reports. Each refresh registers another such observer, and they all
        // write the same value.
        if (userId.toInt() == UserManager.currentUser()?.id) {
            viewModel.relationshipChange.observe(this, Observer {
                it?.let {
                    relationship = it.relationship
                }
            })
        }
        // Hides the footer before the new load starts.
        adapter.showFooter(false, 2)

        // Detaches the previous listing's streams so that its pages and states can no longer reach
        // the adapter or the views.
        listing?.pagedList?.removeObservers(this)
        listing?.refreshState?.removeObservers(this)
        listing?.isEmpty?.removeObservers(this)
        listing?.networkState?.removeObservers(this)

        listing = viewModel.loadMoments(3, userId)
        listing?.pagedList?.observe(this, Observer<PagedList<Moment>> {
            it?.let { adapter.submitList(it) }
        })
        // RUNNING sets the flag and shows the spinner. SUCCESS and FAILED clear both, and FAILED
        // also toasts the message when there is one.
        listing?.refreshState?.observe(this, Observer {
            when (it?.state) {
                NetworkStateEnum.RUNNING -> {
                    isRefreshData = true
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = true
                }
                NetworkStateEnum.SUCCESS -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false

                }
                NetworkStateEnum.FAILED -> {
                    isRefreshData = false
                    findViewById<SwipeToLoadLayout>(R.id.refreshLayout).isRefreshing = false
                    it?.msg?.let { it1 -> toast(it1) }
                }
                else -> {}
            }
        })

        // The listener is set again on every refresh. It calls refresh only when no load is
        // running.
        findViewById<SwipeToLoadLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // Skip while a refresh is still running
                if (!isRefreshData) {
                    refresh()
                }
            }
        })

        // Shows or hides the empty view from the listing's own isEmpty stream; a null value leaves
        // it as it is.
        listing?.isEmpty?.observe(this, Observer {
            it?.let {
                if (it) {
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
                }
            }

        })
        // Footer modes: 1 while loading a page, 2 hidden after success, 3 after a failure, 4 when
        // there are no more pages.
        listing?.networkState?.observe(this, Observer {
            it?.let {
                when (it.state) {
                    NetworkStateEnum.RUNNING -> adapter.showFooter(true, 1)
                    NetworkStateEnum.SUCCESS -> adapter.showFooter(false, 2)
                    NetworkStateEnum.FAILED -> adapter.showFooter(true, 3)
                    NetworkStateEnum.NO_MORE -> adapter.showFooter(true, 4)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                val selected = data ?: return
                // Paths of the picked media; an empty selection opens nothing.
                val result = Matisse.obtainPathResult(selected)
                if (result.isNotEmpty()) {
                    EventLog.log(
                        "发动态-图片选择完成"
                    )
                    val mutable = result.toMutableList()
                    val intent = Intent(this, SendDynamicActivity::class.java)
                    // The paths are copied into a mutable list and sent under "key_data" for
                    // SendDynamicActivity to read.
                    intent.putExtra("key_data", mutable as Serializable)
                    startActivityForResult(intent, 10002)
                }
            } else if (requestCode == 10002) {
                val selected = data ?: return
                // A missing extra or one that is not a Moment is silently ignored.
                val moment = selected.getSerializableExtra("key_data") as? Moment
                if (moment != null) {
                    // the server keeps the new moment: the list loads again with it first
                    isNeedSetResult = true
                    moments.add(moment)
                    refresh()
                    // Publishes the new moment through the view model after the reload has
                    // started.
                    viewModel.postedMoment.value = moment
                }
            }
        }
    }
}
