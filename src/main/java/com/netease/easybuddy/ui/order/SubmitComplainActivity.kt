/*
 * Collects a complaint about an order: a description of up to 150 characters, a phone number and
 * up to five gallery images, then sends them through OrderViewModel. The submit button starts
 * disabled, and only checkInfo turns it on. checkInfo re-runs after every text change and every
 * adapter change, and needs all three inputs valid. Tapping the add callback runs the
 * permission-checked pickPhoto, which opens Matisse with request code 2; onActivityResult then
 * appends the picked paths to the adapter. A successful submit updates the order and returns its
 * new status to the caller through setResult.
 */
package com.netease.easybuddy.ui.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.OrderInfo
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.FullscreenMediaActivity
import com.netease.easybuddy.ui.my.adapter.GalleryGridAdapter
import com.netease.easybuddy.ui.my.adapter.GalleryItem
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.MobileNumChecker
import com.netease.easybuddy.util.applyEmojiFilter
import com.netease.easybuddy.util.checkSelfPermission
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setOnSingleClickListener
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.Collections
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_submit_complain.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions

/**
 * The permission checks around pickPhoto() are in SubmitComplainActivityKt.kt.
 */
@RuntimePermissions
class SubmitComplainActivity : BaseActivity() {

    /**
     * Handed to GalleryGridAdapter when the adapter is built in initRecyclerView.
     */
    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Used in onCreate to obtain the OrderViewModel.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: OrderViewModel

    /**
     * Kept in a field so onDestroy can unregister the same instance that initRecyclerView
     * registered.
     */
    private lateinit var adapterDataObserver: RecyclerView.AdapterDataObserver
    lateinit var galleryAdapter: GalleryGridAdapter

    /**
     * Read from the launching intent under KEY_DATA; only its id is sent with the complaint.
     */
    private lateinit var orderInfo: OrderInfo

    companion object {
        /**
         * Callers must put a Serializable OrderInfo under this key, or the cast in onCreate
         * throws.
         */
        var KEY_DATA = "key_data"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_submit_complain)

        // Must run before the text watchers can fire, because checkInfo reads galleryAdapter,
        // which is lateinit until this call.
        initRecyclerView()

        // Shows current length over the limit, for example 0/150 for an empty field.
        text_limit.text = "${inputDesc.length()}/150"
        inputDesc.applyEmojiFilter()
        submit.isEnabled = false

        inputDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Each edit re-evaluates the submit state and refreshes the counter, so typing 12
            // characters shows 12/150.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkInfo()
                text_limit.text = "${inputDesc.length()}/150"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        input_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The phone number affects the submit state too, so it is rechecked on every edit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkInfo()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        back.setOnSingleClickListener { finish() }

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(OrderViewModel::class.java)
        orderInfo = intent.getSerializableExtra(KEY_DATA) as OrderInfo

        submit.setOnClickListener {
            // One path per image taken from adapter positions 0 until imageCount, so three images
            // give a three-element array.
            val paths = Array(galleryAdapter.imageCount) {
                galleryAdapter.getItem(it).path
            }
            // Every tap starts a new request and attaches a new observer bound to this activity's
            // lifecycle.
            viewModel.submitComplain(orderInfo.id, inputDesc.text.toString(), paths, input_phone.text.toString())
                    .observe(this@SubmitComplainActivity, Observer {
                        it!!.run {
                            when (status) {
                                Status.SUCCESS -> {
                                    dismissInProgressDialog()
                                    // With returned order data, updateOrder runs first, and the
                                    // result intent carrying order_status is set inside its
                                    // callback; without data the screen closes with no result set.
                                    it.data?.let { data ->
                                        viewModel.updateOrder(data, true) {
                                            val intent = Intent()
                                            intent.putExtra("order_status", data.status)
                                            setResult(Activity.RESULT_OK, intent)
                                            finish()
                                        }
                                    } ?: finish()
                                }
                                Status.ERROR -> {
                                    dismissInProgressDialog()
                                    // The progress dialog is closed before the server's error
                                    // message is toasted, and the screen stays open for another
                                    // try.
                                    toast(it.message!!)
                                }
                                Status.LOADING -> {
                                    // The dialog stays up until a SUCCESS or ERROR emission
                                    // dismisses it.
                                    showInProgressDialog()
                                }
                                else -> {

                                }
                            }
                        }
                    })
        }
    }

    /**
     * Checks run in order and the first failure disables the button. For example, a description of
     * "x", a valid phone and zero images fail the third check.
     */
    private fun checkInfo() {
        when {
            TextUtils.isEmpty(inputDesc.text) -> submit.isEnabled = false
            !MobileNumChecker().check(input_phone.text.toString()) -> submit.isEnabled = false
            galleryAdapter.imageCount == 0 -> submit.isEnabled = false
            else -> submit.isEnabled = true
        }
    }

    private fun initRecyclerView() {
        // The first callback starts the permission-checked picker; clickCallback turns all adapter
        // data into MediaInfo entries and opens the fullscreen viewer at the tapped position.
        galleryAdapter = GalleryGridAdapter(appExecutors, imageLoader, {
            pickPhotoWithPermissionCheck()
        }, clickCallback = { position ->
            val list = ArrayList<MediaInfo>()
            galleryAdapter.data.forEach {
                // media type: 2 for video, 1 for image
                list.add(MediaInfo(if (galleryAdapter.isVideo) 2 else 1, it.path))
            }
            FullscreenMediaActivity.start(this@SubmitComplainActivity, list, position)
        })
        // Caps the gallery; pickPhotoFromMatisse also subtracts imageCount from this to limit how
        // many images Matisse may select.
        galleryAdapter.maxCount = 5
        // Four columns per row.
        galleryRecyclerView.layoutManager = GridLayoutManager(this, 4)
        galleryRecyclerView.adapter = galleryAdapter

        // Dragging is allowed in all four directions; the swipe flags are 0, so swipe-to-dismiss
        // is off.
        val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                0
        ) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPos = viewHolder.adapterPosition
                val toPos = target.adapterPosition
                // canMove decides whether the pair may be reordered; only then are the two data
                // entries swapped.
                if (galleryAdapter.canMove(fromPos, toPos)) {
                    Collections.swap(galleryAdapter.data, fromPos, toPos)
                    galleryAdapter.notifyItemMoved(fromPos, toPos)
                    galleryAdapter.notifyItemChanged(fromPos)
                    galleryAdapter.notifyItemChanged(toPos)
                    // Refreshes every cell between the two positions inclusive; moving from 1 to 3
                    // refreshes start 1, count 3.
                    galleryAdapter.notifyItemRangeChanged(if (fromPos < toPos) fromPos else toPos, Math.abs(fromPos - toPos) + 1)
                    return true
                }

                // Returning false tells ItemTouchHelper the move was rejected.
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })

        itemTouchHelper.attachToRecyclerView(galleryRecyclerView)

        // Every kind of adapter change re-runs checkInfo, so adding, removing or reordering images
        // can toggle the submit button.
        adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                checkInfo()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                checkInfo()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                checkInfo()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                checkInfo()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                checkInfo()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                checkInfo()
            }
        }
        // Paired with the unregister call in onDestroy.
        galleryAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    /**
     * Runs only after all three permissions are granted.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun pickPhoto() {
        pickPhotoFromMatisse()
    }

    /**
     * Reached when the user has blocked the prompt; the alert's action opens this app's system
     * settings so the permissions can be granted there.
     */
    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    fun onCameraStoragePermissionNeverAskAgain() {
        alert(getString(R.string.please_open_camera_storage_permission), getString(R.string.go_settings)) {
            showAppSettings(this)
        }
    }

    /**
     * Server config is fetched first, because its fpImageLimit feeds ImageFilter. The selectable
     * count is the free slots, for example 5 - 2 = 3 when two images exist.
     */
    private fun pickPhotoFromMatisse() {
        viewModel.getServerConfig().observe(this, Observer {
            // If the config has no data, the picker is not opened.
            it?.data?.run {
                val count = galleryAdapter.maxCount - galleryAdapter.imageCount
                Matisse.from(this@SubmitComplainActivity)
                        .choose(MimeType.ofImage())
                        .addFilter(GifFilter())
                        .addFilter(ImageFilter(fpImageLimit))
                        .showSingleMediaType(true)
                        .countable(true)
                        .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectable(count)
                        .gridExpectedSize(dp2px(this@SubmitComplainActivity, 120))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .theme(R.style.ImagePicker)
                        .forResult(2)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and the checkSelfPermission result for the requested permissions
        // to the dispatcher overload, which routes to pickPhoto or the never-ask-again handler.
        onRequestPermissionsResult(requestCode, checkSelfPermission(applicationContext, permissions))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Cancelled or failed results are dropped before any request code is checked.
            resultCode != Activity.RESULT_OK -> return
            requestCode == 2 -> {
                if (data == null) return
                val list = Matisse.obtainPathResult(data)
                // An empty selection leaves edit mode and the gallery unchanged.
                if (list.isNotEmpty()) {
                    setEditGallery()
                    populateGallery(list)
                }
            }
        }
    }

    /**
     * Called with the default, so picking images always switches the adapter into edit mode.
     */
    private fun setEditGallery(edit: Boolean = true) {
        galleryAdapter.isEditMode = edit
    }

    /**
     * Wraps each picked path in a GalleryItem and appends the batch in one call, keeping any
     * existing images in front.
     */
    private fun populateGallery(photos: List<String>) {
        val items = ArrayList<GalleryItem>()
        photos.forEach {
            items.add(GalleryItem(path = it))
        }

        galleryAdapter.appendData(items)
    }

    /**
     * Unregisters the observer so the adapter no longer calls checkInfo on this destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        galleryAdapter.unregisterAdapterDataObserver(adapterDataObserver)
    }
}
