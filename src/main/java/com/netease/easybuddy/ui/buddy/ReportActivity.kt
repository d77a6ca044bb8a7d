/*
 * Runs a report form for one target, given by an id and a type passed in the launch Intent. After
 * onCreate reads the extras, it loads report tags from the view model, and only a successful load
 * builds the tag list, the image grid and the submit handler. Adapter callbacks and picker results
 * all run updateSubmitButtonStatus, which enables submit only when the inputs are complete. Images
 * come from a Matisse picker launched with request code 1, and onActivityResult appends the
 * returned paths to the grid. submit gathers the tag ids, image paths and optional text and
 * observes the report request.
 */
package com.netease.easybuddy.ui.buddy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ReportTag
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.buddy.adapter.ReportTagListAdapter
import com.netease.easybuddy.ui.my.FullscreenMediaActivity
import com.netease.easybuddy.ui.my.adapter.GalleryGridAdapter
import com.netease.easybuddy.ui.my.adapter.GalleryItem
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.onClick as clickWith
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.LoadingView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import javax.inject.Inject

class ReportActivity : BaseActivity() {
    companion object {
        /**
         * The extras are stored under "report_id" and "report_type", and onCreate reads them back
         * by the same keys, so the keys must stay in step.
         */
        fun start(from: Activity, reportId: Int, reportType: Int) {
            val intent = Intent(from, ReportActivity::class.java)
            intent.putExtra("report_id", reportId)
            intent.putExtra("report_type", reportType)

            from.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appExecutors: AppExecutors

    lateinit var viewModel: ReportViewModel

    /**
     * Assigned only in initImageList, which runs after the tag list loads; submit and
     * updateSubmitButtonStatus read it, so they depend on that order.
     */
    private lateinit var imageListAdapter: GalleryGridAdapter

    /**
     * -1 is the marker for a missing target; onCreate closes the screen when it sees it.
     */
    private var reportId: Int = -1
    private var reportType: Int = 1
    private lateinit var tagListAdapter: ReportTagListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_report)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ReportViewModel::class.java)
        reportId = intent.getIntExtra("report_id", -1)
        reportType = intent.getIntExtra("report_type", 1)

        // Without a target id nothing is requested, and the activity closes before any view is
        // wired apart from the status bar and layout.
        if (reportId == -1) {
            finish()
            return
        }

        findViewById<ImageButton>(R.id.actionBack).clickWith { finish() }
        // LOADING hides the form. SUCCESS reveals the form and the submit button, but the tag
        // list, the image grid and the submit handler are built only when data.tags is non-null.
        viewModel.getReportTagList(reportType).observe(
            this, Observer { listResource ->
                when (listResource?.status) {
                    Status.LOADING -> {
                        findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
                    }
                    Status.SUCCESS -> {
                        findViewById<LoadingView>(R.id.loading).visibility = View.GONE
                        findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
                        findViewById<Button>(R.id.submit).visibility = View.VISIBLE
                        listResource.data?.tags?.let {
                            populateTagList(it)
                            initImageList()
                        }
                    }
                    Status.ERROR -> {
                        findViewById<LoadingView>(R.id.loading).visibility = View.GONE

                        // The scroll view keeps whatever visibility LOADING gave it, so after an
                        // error usually only the toast and the back button are usable.
                        toast(listResource.message.toString())
                    }
                    else -> {}
                }
            })
    }

    private fun populateTagList(tags: List<ReportTag>) {
        // The selection flag is ignored; any change just rechecks whether submit may be enabled.
        val hasItemSelectedCallback = { _: Boolean ->
            updateSubmitButtonStatus()
        }

        // Checking the "other" tag shows the text box and a counter such as "37/200" for 37
        // characters, and the watcher keeps the counter and button state in step with typing.
        // Unchecking only hides the views and keeps their text, but submit sends the text only
        // while isOtherReasonSelected is true.
        val otherReasonCheckCallback = { checked: Boolean ->
            if (checked) {
                findViewById<EditText>(R.id.otherReason).visibility = View.VISIBLE
                findViewById<TextView>(R.id.otherReasonCounter).visibility = View.VISIBLE
                findViewById<TextView>(R.id.otherReasonCounter).text =
                    "${findViewById<EditText>(R.id.otherReason).text.toString().length}/200"
                findViewById<EditText>(R.id.otherReason).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        findViewById<TextView>(R.id.otherReasonCounter).text =
                            "${editable.toString().length}/200"
                        updateSubmitButtonStatus()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                })
            } else {
                findViewById<EditText>(R.id.otherReason).visibility = View.GONE
                findViewById<TextView>(R.id.otherReasonCounter).visibility = View.GONE
            }
        }

        tagListAdapter = ReportTagListAdapter(
            appExecutors,
            hasItemSelectedCallback,
            otherReasonCheckCallback
        )
        findViewById<RecyclerView>(R.id.tagList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.tagList).adapter = tagListAdapter
        // Nested scrolling is turned off so the list scrolls with the enclosing NestedScrollView
        // instead of on its own.
        findViewById<RecyclerView>(R.id.tagList).isNestedScrollingEnabled = false

        tagListAdapter.submitList(tags)

        // The click handler is attached here, so submitting is possible only after the tags have
        // loaded.
        findViewById<Button>(R.id.submit).clickWith {
            submit()
        }
    }

    private fun submit() {
        val tagIDList = ArrayList<Int>()

        tagListAdapter.getSelectedTagList().forEach { item ->
            tagIDList.add(item.id)
        }

        // These are the grid's path strings, passed unchanged to the view model.
        val imageList = arrayListOf<String>()

        imageListAdapter.data.forEach { t ->
            imageList.add(t.path)
        }

        // The text is trimmed, so "  spam " is sent as "spam"; it is null when the "other" tag is
        // not selected.
        val extraContent =
            if (tagListAdapter.isOtherReasonSelected) {
                findViewById<EditText>(R.id.otherReason).text.toString().trim()
            } else {
                null
            }

        // Each tap starts a new request with its own observer. SUCCESS shows the server message
        // and closes the screen after 1000 ms. ERROR only dismisses the dialog, leaving the form
        // open for another try.
        viewModel.report(reportType, reportId.toLong(), extraContent, tagIDList, imageList).observe(this, Observer {
            when (it?.status) {
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())

                    Handler().postDelayed({
                        finish()
                    }, 1000L)
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(it.message.toString())
                }
                else -> {}
            }
        })
    }

    /**
     * Submit needs at least one tag, at least one image, and non-blank text when "other" is
     * selected. For example, two tags with zero images leave it disabled.
     */
    private fun updateSubmitButtonStatus() {
        val selectedTagList = tagListAdapter.getSelectedTagList()

        if (selectedTagList.isEmpty()) {
            findViewById<Button>(R.id.submit).isEnabled = false
            return
        } else if (imageListAdapter.imageCount == 0) {
            findViewById<Button>(R.id.submit).isEnabled = false
            return
        } else if (tagListAdapter.isOtherReasonSelected) {
            // isBlank counts whitespace-only text as empty, which matches the trim applied in
            // submit.
            if (findViewById<EditText>(R.id.otherReason).text.isBlank()) {
                findViewById<Button>(R.id.submit).isEnabled = false
                return
            }
        }

        findViewById<Button>(R.id.submit).isEnabled = true
    }

    private fun initImageList() {
        val imageLoader = imageLoader

        // Tapping the add tile opens the picker through the permission-checking entry point rather
        // than calling pickImage directly.
        val initiateActionCallback = {
            pickImageWithPermissionCheck()
        }

        val dataChangeActionCallback = {
            updateSubmitButtonStatus()
        }

        // Every image gets the same media type, 2 if the adapter is flagged as video and otherwise
        // 1, and the viewer opens at the tapped position.
        val clickImageCallback = { clickedPosition: Int ->
            val mediaInfo = ArrayList<MediaInfo>()

            imageListAdapter.data.forEach { t ->
                val mediaType = if (imageListAdapter.isVideo) {
                    2
                } else {
                    1
                }

                mediaInfo.add(MediaInfo(mediaType, t.path))
            }

            FullscreenMediaActivity.start(this@ReportActivity, mediaInfo, clickedPosition)
        }

        imageListAdapter = GalleryGridAdapter(
            appExecutors,
            imageLoader,
            initiateActionCallback,
            dataChangeActionCallback,
            clickImageCallback,
            false
        )
        // The grid holds at most 5 images; pickImage subtracts the current count from this cap.
        imageListAdapter.maxCount = 5
        val layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.imageList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.imageList).adapter = imageListAdapter
        findViewById<RecyclerView>(R.id.imageList).isNestedScrollingEnabled = false
    }

    /**
     * Paths are wrapped as GalleryItem. Append mode keeps the existing images, while otherwise the
     * list is replaced; either way edit mode is turned on and the button state is rechecked.
     */
    private fun populateImageList(paths: List<String>, appendMode: Boolean) {
        val dataList = ArrayList<GalleryItem>()
        for (item in paths) {
            dataList.add(GalleryItem(item))
        }

        if (appendMode) {
            imageListAdapter.appendData(dataList)
        } else {
            imageListAdapter.setData(dataList)
        }

        imageListAdapter.isEditMode = true
        updateSubmitButtonStatus()
    }

    /**
     * The server config is fetched on every call, and the picker opens only when the config has
     * data. With 2 images already added, maxSelectable is 5 - 2 = 3. GIFs are filtered out, images
     * are limited by fpImageLimit, and camera capture is enabled.
     */
    fun pickImage() {
        viewModel.getServerConfig().observe(this, Observer {
            it?.data?.let { serverConfig ->
                val maxSelectable = imageListAdapter.maxCount - imageListAdapter.imageCount

                // the request code 1 is handled in onActivityResult
                Matisse.from(this@ReportActivity)
                    .choose(MimeType.ofImage())
                    .addFilter(GifFilter())
                    .addFilter(ImageFilter(serverConfig.fpImageLimit))
                    .countable(true)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                    .autoHideToolbarOnSingleTap(true)
                    .maxSelectable(maxSelectable)
                    .gridExpectedSize(dp2px(this, 120))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .theme(R.style.ImagePicker)
                    .forResult(1)
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results to the two-argument overload, which handles
        // the permission outcome.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results for request code 1 are handled; a cancelled picker or any other
        // request is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            data ?: return

            val paths = Matisse.obtainPathResult(data)

            // The paths are appended rather than set, so repeated picks add up toward the 5-image
            // cap.
            if (paths.isNotEmpty()) {
                val arrayList = ArrayList<String>()

                paths.forEach { item ->
                    arrayList.add(item)
                }

                populateImageList(arrayList, true)
            }
        }
    }
}
