/*
 * Shows a feedback form whose options are loaded through the view model, with a spinner shown
 * while loading and the scroll view shown once the options arrive. A successful load fills a
 * three-column option grid, wires the content counter and the submit button, and then builds a
 * four-column image grid capped at five images. The submit button is enabled only while an option
 * is selected and the content is not blank. Picked images come back through onActivityResult and
 * are appended to the grid. Submitting sends the option, text, image paths and an optional contact
 * string, and closes the screen one second after success.
 */
package com.netease.easybuddy.ui.msg

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.FeedbackOption
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.ui.msg.adapter.FeedbackOptionListAdapter
import com.netease.easybuddy.ui.my.FullscreenMediaActivity
import com.netease.easybuddy.ui.my.adapter.GalleryGridAdapter
import com.netease.easybuddy.ui.my.adapter.GalleryItem
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.GifFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setDebounceClick
import com.netease.easybuddy.util.setStatusBarLightMode
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import javax.inject.Inject

/**
 * 意见反馈
 */
class FeedbackActivity: BaseActivity() {

    /**
     * ACTIVITY_PICK_IMAGE is passed to the Matisse picker and matched again in onActivityResult.
     */
    companion object {
        // 选择图片的请求码
        private const val ACTIVITY_PICK_IMAGE = 1

        fun start(from: Activity) {
            from.startActivity(Intent(from, FeedbackActivity::class.java))
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * ViewModel
     */
    lateinit var viewModel: FeedbackViewModel

    /**
     * 图片列表Adapter
     */
    private var imageListAdapter: GalleryGridAdapter? = null

    /**
     * 反馈选项列表Adapter
     */
    private var optionListAdapter: FeedbackOptionListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTranslucentStatusBar(this)
        setStatusBarLightMode(this)
        setContentView(R.layout.activity_feedback)
        // The injected factory must already be set here, because a lateinit field that is still
        // unset throws on this read.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FeedbackViewModel::class.java)
        findViewById<ImageButton>(R.id.actionBack).setDebounceClick {
            finish()
        }
        // Each emission switches between the progress bar and the scroll view; the option grid,
        // content watcher and submit click are wired only in the SUCCESS branch.
        viewModel.feedbackOptionList().observe(this, Observer { response ->
            when (response?.status) {
                Status.LOADING -> {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.scrollView).visibility = View.GONE
                }
                Status.SUCCESS -> {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.scrollView).visibility = View.VISIBLE
                    // Both grids are set up only when the response carries a non-null options
                    // list; otherwise the adapters stay null.
                    response.data?.options?.let {
                        populateOptionList(it)
                        // initImageList runs after populateOptionList, so imageListAdapter stays
                        // null until the options have loaded.
                        initImageList()
                    }
                }
                Status.ERROR -> {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    toast(response.message.toString())
                }
                else -> {
                }
            }
        })
    }

    /**
     * 填充反馈选项列表
     */
    private fun populateOptionList(options: List<FeedbackOption>) {
        // The trailing lambda recomputes the submit button's enabled state whenever the adapter
        // invokes it.
        optionListAdapter = FeedbackOptionListAdapter(appExecutors) {
            updateSubmitButtonStatus()
        }
        findViewById<RecyclerView>(R.id.optionList).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.optionList).adapter = optionListAdapter
        // Nested scrolling is turned off so the grid scrolls together with the enclosing
        // NestedScrollView instead of on its own.
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.optionList), false)
        optionListAdapter?.submitList(options)
        findViewById<EditText>(R.id.content).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonStatus()
                // The counter shows the current length against 150, for example 12 characters
                // gives "12/150"; this code does not enforce the limit itself.
                findViewById<TextView>(R.id.contentCounter).text = "${s.toString().length}/150"
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The counter is set once up front, because the watcher fires only after the text changes.
        findViewById<TextView>(R.id.contentCounter).text = "${findViewById<EditText>(R.id.content).text.length}/150"
        findViewById<Button>(R.id.submit).setDebounceClick { submit() }
    }

    /**
     * 反馈
     */
    private fun submit(){
        // If no option is selected the method does nothing, with no message to the user.
        val selectedFeedbackOption = optionListAdapter?.selectedItem
        if (selectedFeedbackOption != null) {
            val imageList = ArrayList<String>()
            // orEmpty turns a missing image adapter into an empty path list.
            imageListAdapter?.data.orEmpty().forEach {
                imageList.add(it.path)
            }
            // Contacts are joined with no separator, so wechat "abc" and qq "123" give
            // "wechat:abcqq:123", and two blank fields give a null contact.
            val sb = StringBuilder()
            if (!findViewById<EditText>(R.id.wechat).text.isBlank()) {
                sb.append("wechat:${findViewById<EditText>(R.id.wechat).text}")
            }
            if (!findViewById<EditText>(R.id.qq).text.isBlank()) {
                sb.append("qq:${findViewById<EditText>(R.id.qq).text}")
            }
            val contact = if (sb.isBlank()) null else sb.toString()
            // Every submit call observes a fresh LiveData returned by feedback, so each tap gets
            // its own observer.
            viewModel.feedback(
                selectedFeedbackOption,
                findViewById<EditText>(R.id.content).text.toString(),
                imageList,
                contact).observe(this, Observer {
                when (it?.status) {
                    Status.LOADING -> {
                        showInProgressDialog()
                    }
                    Status.SUCCESS -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                        // finish runs 1000 ms after the success toast, on the looper of the thread
                        // that creates the Handler.
                        Handler().postDelayed({
                            finish()
                        }, 1000)
                    }
                    Status.ERROR -> {
                        dismissInProgressDialog()
                        toast(it.message.toString())
                    }
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * 更新反馈按钮状态
     */
    private fun updateSubmitButtonStatus() {
        // Submitting needs a selected option and content that is not blank; content made only of
        // whitespace counts as blank.
        if (optionListAdapter?.selectedItem == null) {
            findViewById<Button>(R.id.submit).isEnabled = false
            return
        }
        findViewById<EditText>(R.id.content).text.let {
            if (it.isBlank()) {
                findViewById<Button>(R.id.submit).isEnabled = false
                return
            }
        }
        findViewById<Button>(R.id.submit).isEnabled = true
    }

    /**
     * 初始化图片列表
     */
    private fun initImageList() {
        // itemClick uses the !! operator safely only because it runs after imageListAdapter is
        // assigned below; each MediaInfo's type comes from the adapter's isVideo flag.
        val itemClick = { position: Int ->
            val mediaList = ArrayList<MediaInfo>()
            imageListAdapter!!.data.forEach {
                mediaList.add(MediaInfo(if (imageListAdapter!!.isVideo) 2 else 1, it.path))
            }
            FullscreenMediaActivity.start(
                this,
                mediaList,
                position
            )
        }
        // The first callback starts image picking and the second re-checks the submit button
        // state.
        imageListAdapter = GalleryGridAdapter(appExecutors, imageLoader, {
            pickImageWithPermissionCheck()
        }, {
            updateSubmitButtonStatus()
        }, itemClick, showCoverTag = false)
        // maxCount caps the grid at five images, and pickImage subtracts the current count from
        // it.
        imageListAdapter?.maxCount = 5
        findViewById<RecyclerView>(R.id.imageList).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.imageList).adapter = imageListAdapter
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.imageList), false)
    }

    /**
     * 填充图片列表
     */
    private fun populateImageList(photos: List<String>, append: Boolean) {
        // Each picked path is wrapped in a GalleryItem before it is handed to the adapter.
        val items = ArrayList<GalleryItem>()
        photos.forEach {
            items.add(GalleryItem(it))
        }
        // Picker results pass append = true, so a new pick adds to the images already shown.
        if (append) {
            imageListAdapter?.appendData(items)
        } else {
            imageListAdapter?.setData(items)
        }
        // Edit mode is switched on after every fill, and the submit state is then re-evaluated.
        imageListAdapter?.isEditMode = true
        updateSubmitButtonStatus()
    }

    /**
     * 获取服务器配置项成功后初始化图片选择器
     */
    fun pickImage() {
        // Every pickImage call adds another observer to the server-config LiveData, and the picker
        // opens only once config data arrives.
        viewModel.getServerConfig().observe(this, Observer { response ->
                response?.data?.let {
                    // 最大可选图片数量
                    val maxImageCount = imageListAdapter?.run {
                        // The remaining slots are maxCount minus imageCount, for example 5 − 2 = 3
                        // selectable; a null adapter gives 0, so no picker opens.
                        maxCount - imageCount
                    } ?: 0
                    // fpImageLimit from the server config is passed to ImageFilter, and GifFilter
                    // is added as a second filter.
                    if (maxImageCount > 0) {
                        // 选择图片
                        Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .addFilter(GifFilter())
                            .addFilter(ImageFilter(it.fpImageLimit))
                            .showSingleMediaType(true)
                            .captureStrategy(
                                CaptureStrategy(true, "com.netease.easybuddy")
                            )
                            .showPreview(true)
                            .maxSelectable(maxImageCount)
                            .gridExpectedSize(dp2px(this, 120))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .theme(R.style.ImagePicker)
                            .forResult(ACTIVITY_PICK_IMAGE)
                    }
                }
        })
    }

    /**
     * The result is forwarded to the two-argument overload with the request code and grant
     * results.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    // 图片选择结果回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request code with RESULT_OK is handled; a cancelled pick or an empty
        // path list leaves the grid unchanged.
        when (requestCode) {
            ACTIVITY_PICK_IMAGE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let {
                        // The paths returned by Matisse are copied into an ArrayList and appended
                        // to the existing images.
                        val imagePaths = Matisse.obtainPathResult(data)
                        if (imagePaths.isNotEmpty()) {
                            val resultPaths = ArrayList<String>()
                            imagePaths.forEach {
                                resultPaths.add(it)
                            }
                            populateImageList(resultPaths, true)
                        }
                    }
                }
            }
        }
    }

}
