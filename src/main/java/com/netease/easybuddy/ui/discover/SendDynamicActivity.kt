/*
 * Composes a moment from text plus either up to nine images or one video, and sends it through
 * DiscoverViewModel. Media paths come from the launching intent or from the Matisse picker. Empty
 * paths are dropped, the rest are classified as images or video, and the result sets
 * galleryAdapter's maxCount and isVideo before the paths are appended as GalleryItems. On send,
 * the adapter's items and maxCount decide whether an image list or a single video path goes to
 * sendMoment. galleryAdapter is the shared state, so initGalleryGrid must run before any path is
 * added.
 */
package com.netease.easybuddy.ui.discover

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Moment
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.my.FullscreenMediaActivity
import com.netease.easybuddy.ui.my.adapter.GalleryGridAdapter
import com.netease.easybuddy.ui.my.adapter.GalleryItem
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.EventLog
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.bindEditText
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.isFileImage
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.util.Collections
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.min

class SendDynamicActivity : BaseActivity() {
    companion object {
        /**
         * Key for both the incoming ArrayList of media paths and the outgoing result extra that
         * carries the sent Moment.
         */
        const val KEY_DATA = "key_data"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var appExecutors: AppExecutors
    lateinit var viewModel: DiscoverViewModel
    /**
     * Assigned in initGalleryGrid and read by every other method, so it must exist before intent
     * data or picker results are handled.
     */
    lateinit var galleryAdapter: GalleryGridAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_send_dynamic)

        val contentEdt = findViewById<EditText>(R.id.content)
        bindEditText(contentEdt)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DiscoverViewModel::class.java)
        // The adapter is built here, before the intent is read, because populateGallery below
        // writes into it.
        initGalleryGrid()

        // A null or empty extra leaves the gallery empty, and the user must pick media.
        val data = intent.getStringArrayListExtra(KEY_DATA)
        if (!data.isNullOrEmpty()) {
            val validData = mutableListOf<String>()
            for (path in data) {
                if (!TextUtils.isEmpty(path)) {
                    validData.add(path)
                }
            }
            if (validData.isNotEmpty()) {
                // More than one path always counts as images, and a single path is checked with
                // isFileImage. One video path therefore gives maxCount 1 and video mode, while
                // three photos give maxCount 9.
                val isVideoFile = !isChooseImage(validData)
                if (isVideoFile) {
                    galleryAdapter.maxCount = 1
                    galleryAdapter.isVideo = true
                } else {
                    galleryAdapter.maxCount = 9
                    galleryAdapter.isVideo = false
                }
                populateGallery(validData, true)
            }
        }

        findViewById<ImageView>(R.id.back).onClick {
            onBackPressed()
        }

        val sendDynamic = findViewById<TextView>(R.id.send_dynamic)
        sendDynamic.onClick {
            EventLog.log("发动态-发送")
            var imgPaths: MutableList<String>? = null
            // The mode is read from maxCount, not isVideo. Any maxCount above 1 sends every item
            // as an image path; for example, three items with maxCount 9 give a three-entry
            // imgPaths and a null videoPath.
            if (galleryAdapter.data.size > 0 && galleryAdapter.maxCount > 1) {
                imgPaths = mutableListOf()
                for (it in galleryAdapter.data) {
                    imgPaths.add(it.path)
                }
            }

            var videoPath: String? = null
            // With maxCount 1, only the first item is sent, as the video path.
            if (galleryAdapter.data.size > 0 && galleryAdapter.maxCount == 1) {
                videoPath = galleryAdapter.data[0].path
            }

            // An empty gallery leaves both values null, so a toast is shown and no request is
            // made.
            if (videoPath == null && imgPaths == null) {
                toast("一定要有媒体文件")
                return@onClick
            }
            // The returned LiveData is observed with this activity as owner. LOADING shows the
            // progress dialog, SUCCESS returns the Moment under KEY_DATA with RESULT_OK and
            // finishes, and ERROR dismisses the dialog and shows the message.
            viewModel.sendMoment(
                videoPath,
                imgPaths,
                findViewById<EditText>(R.id.content).text.toString()
            ).observe(this, Observer<Resource<Moment>> {
                if (it != null) {
                    when (it.status) {
                        Status.LOADING -> showInProgressDialog()
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            toast("发送动态成功！")
                            val data = Intent()
                            data.putExtra(KEY_DATA, it.data)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message!!)
                        }
                    }
                }
            })


        }

        contentEdt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter is rebuilt from the full text length on every change, e.g. 37
                // characters shows "37/100".
                findViewById<TextView>(R.id.text_limit).text =
                    contentEdt.text.length.toString() + "/100"
            }
        })
    }

    /**
     * Switches the adapter into edit mode and wraps each path in a GalleryItem. With append, the
     * items go after existing ones; otherwise they replace them. Both callers pass true.
     */
    private fun populateGallery(photos: MutableList<String>, append: Boolean) {
        galleryAdapter.isEditMode = true
        val data = arrayListOf<GalleryItem>()
        for (it in photos) {
            data.add(GalleryItem(it))
        }
        if (append) {
            galleryAdapter.appendData(data)
        } else {
            galleryAdapter.setData(data)
        }
    }

    private fun initGalleryGrid() {
        // The first callback opens the picker. The second switches to video mode and redraws, but
        // only while imageCount is zero. The third opens a fullscreen preview of all items at the
        // tapped index.
        galleryAdapter = GalleryGridAdapter(
            appExecutors,
            imageLoader,
            { pickWithPermissionCheck() },
            {
                if (galleryAdapter.imageCount == 0) {
                    galleryAdapter.isVideo = true
                    galleryAdapter.notifyDataSetChanged()
                }
            },
            { index ->
                val items = ArrayList<MediaInfo>()
                galleryAdapter.data.forEach {
                    // media type: 2 for video, 1 for image
                    items.add(MediaInfo(if (galleryAdapter.isVideo) 2 else 1, it.path))
                }
                FullscreenMediaActivity.start(this, items, index)
            },
            true,
            "添加"
        )
        // The grid has four columns, and nested scrolling is turned off for the RecyclerView.
        findViewById<RecyclerView>(R.id.galleryRecyclerView).layoutManager =
            GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.galleryRecyclerView).adapter = galleryAdapter
        ViewCompat.setNestedScrollingEnabled(
            findViewById<RecyclerView>(R.id.galleryRecyclerView),
            false
        )
        // Dragging is allowed in all four directions. Swipe flags are 0, so onSwiped is never
        // needed.
        val simpleItemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // canMove gates each step. A move from 1 to 3 swaps items 1 and 3 in the data
                // list, then rebinds positions 1 through 3, since min is 1 and the count is
                // abs(1-3)+1 = 3.
                if (galleryAdapter.canMove(from, to)) {
                    Collections.swap(galleryAdapter.data, from, to)
                    galleryAdapter.notifyItemMoved(from, to)
                    galleryAdapter.notifyItemChanged(from)
                    galleryAdapter.notifyItemChanged(to)
                    galleryAdapter.notifyItemRangeChanged(
                        min(from, to),
                        abs(from - to) + 1
                    )
                    // Returning true lets ItemTouchHelper keep dragging from the new position;
                    // false stops the item there.
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        }
        ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(
            findViewById<RecyclerView>(
                R.id.galleryRecyclerView
            )
        )
    }

    /**
     * Public entry point that only forwards to pickPhoto.
     */
    fun pick() {
        pickPhoto()
    }

    private fun pickPhoto() {
        // The picker opens only once the config carries data, since the size limits come from it;
        // responses without data are ignored, and so is the stored config shown while loading.
        viewModel.loadServerConfig().observe(this, Observer<Resource<ServerConfig>> {
            if (it != null && it.status != Status.LOADING) {
                val serverConfig = it.data
                if (serverConfig != null) {
                    // the result arrives in onActivityResult with request code 2
                    if (galleryAdapter.data.size != 0) {
                        Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .addFilter(GifFilter())
                            .countable(true)
                            .addFilter(ImageFilter(serverConfig.fpImageLimit))
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                            .autoHideToolbarOnSingleTap(true)
                            .maxSelectable(9 - galleryAdapter.data.size)
                            .gridExpectedSize((dp2px(this, 120)))
                            .restrictOrientation(-1)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .theme(R.style.ImagePicker)
                            .forResult(2)
                    } else {
                        // An empty gallery offers images and videos together, allowing up to nine
                        // images or one video.
                        Matisse.from(this)
                            .choose(MimeType.ofAll())
                            .addFilter(VideoFilter(serverConfig.fpVideoLimit))
                            .addFilter(ImageFilter(serverConfig.fpImageLimit))
                            .addFilter(GifFilter())
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                            .autoHideToolbarOnSingleTap(true)
                            .maxSelectablePerMediaType(9, 1)
                            .gridExpectedSize((dp2px(this, 120)))
                            .restrictOrientation(-1)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .theme(R.style.ImagePicker)
                            .forResult(2)
                    }
                }
            }
        })
    }


    /**
     * The activity closes directly only when both the text and the gallery are empty. Otherwise a
     * confirmation dialog appears, and only its leave button calls the superclass back handling.
     */
    override fun onBackPressed() {
        val content = findViewById<EditText>(R.id.content)
        if (TextUtils.isEmpty(content.text)) {
            if (galleryAdapter.data.isEmpty()) {
                super.onBackPressed()
                return
            }
        }
        showCancel(
            "已填写的内容未保存，是否确认离开？", "留下", null, "离开",
            { super.onBackPressed() }
            )
    }

    /**
     * Expects a non-empty list, because data[0] is read for a single entry. Both callers check for
     * emptiness before calling.
     */
    private fun isChooseImage(data: MutableList<String>): Boolean {
        if (data.size > 1) {
            return true
        }
        return isFileImage(data[0])
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored and leave the gallery unchanged.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 2) {
            if (data == null) {
                return
            }
            // The picker returns file paths, and empty ones are filtered out as with the intent
            // data.
            val paths: List<String> = Matisse.obtainPathResult(data)
            if (paths.isNotEmpty()) {
                val validData = mutableListOf<String>()
                for (path in paths) {
                    if (!TextUtils.isEmpty(path)) {
                        validData.add(path)
                    }
                }
                if (validData.isEmpty()) {
                    return
                }
                // The new selection resets maxCount and isVideo before it is appended. A picker
                // opened on a non-empty gallery offers only images, so existing image galleries
                // stay in image mode.
                if (isChooseImage(validData)) {
                    galleryAdapter.maxCount = 9
                    galleryAdapter.isVideo = false
                } else {
                    galleryAdapter.maxCount = 1
                    galleryAdapter.isVideo = true
                }
                populateGallery(validData, true)
            }
        }
    }
}
