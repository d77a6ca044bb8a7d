/*
 * Third step of the apply flow: the user gathers photos, one video and an audio recording, and
 * Next is enabled only when all three are present. Photos and video come from the Matisse picker
 * and audio from RecordAudioActivity; each result arrives in onActivityResult, tagged by request
 * code 1, 2 or 3. Each change updates the widgets, calls checkValid to set the Next button, then
 * saveInput to copy paths into the shared ApplyViewModel.applyInfo. On creation, initConfig reads
 * that same applyInfo back, so earlier input reappears when the view is rebuilt. The view model is
 * scoped to the activity, so the apply steps share that state.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.VideoPlayerActivity
import com.netease.easybuddy.ui.my.FullscreenMediaActivity
import com.netease.easybuddy.ui.my.adapter.GalleryGridAdapter
import com.netease.easybuddy.ui.my.adapter.GalleryItem
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.isNetUrl
import com.netease.easybuddy.util.onClick as setSafeOnClickListener
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.util.Collections
import javax.inject.Inject

class StepThreeFragment : BaseFragment() {
    /**
     * Chosen video path, either a local file or a network URL from saved input; null after the
     * delete button is tapped.
     */
    private var videoPath: String? = null
    /**
     * Recorded audio path from RecordAudioActivity or from saved input; it is also passed back to
     * that activity so it can open the existing recording.
     */
    private var audioPath: String? = null

    lateinit var viewModel: ApplyViewModel
    lateinit var galleryAdapter: GalleryGridAdapter
    @Inject
    lateinit var appExecutors: AppExecutors


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_step_three, container, false)
    }

    /**
     * The view exists by now, so requireView lookups work. The gallery must be set up before
     * initConfig, which fills galleryAdapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity!!
        // Obtained from the activity, not the fragment, so the fragments of each step see the same
        // ApplyViewModel and its applyInfo.
        viewModel = ViewModelProviders.of(activity, viewModelFactory).get(ApplyViewModel::class.java)
        requireView().findViewById<Button>(R.id.next_step).setSafeOnClickListener {
            // Sets the step to 4; the observer that switches steps lives outside this fragment.
            viewModel.step.value = 4
        }

        initGalleryGrid()
        viewModel.pickPhotoAction.observe(this, Observer {
            pickPhoto()
        })
        requireView().findViewById<QMUIRoundLinearLayout>(R.id.pickVideo).setSafeOnClickListener {
            viewModel.pickScreenshotAction.call()
        }
        viewModel.pickVideoAction.observe(this, Observer {
            pickVideo()
        })
        requireView().findViewById<RelativeLayout>(R.id.recordAudio).setSafeOnClickListener {
            viewModel.requestEditAudioAction.call()
        }
        viewModel.requestPickAvatarAction.observe(this, Observer {
            RecordAudioActivity.startActivity(this, audioPath, RECORD_AUDIO)
        })
        // Deleting the video clears its path, swaps the cover back to the picker button, then
        // re-checks validity and saves.
        val video_delete = requireView().findViewById<ImageView>(R.id.video_delete)
        video_delete.setSafeOnClickListener {
            val videoLayout = requireView().findViewById<RelativeLayout>(R.id.video_layout)
            videoLayout.visibility = View.GONE
            val pickVideo = requireView().findViewById<QMUIRoundLinearLayout>(R.id.pickVideo)
            pickVideo.visibility = View.VISIBLE
            videoPath = null
            checkValid()
            saveInput()
        }
        initConfig()
    }

    /**
     * Builds the photo grid. The adapter callbacks cover three cases: the add tile fires
     * pickIdCardAction, any data change re-validates and saves, and a tap opens the full-screen
     * viewer at that position.
     */
    private fun initGalleryGrid() {
        galleryAdapter = GalleryGridAdapter(
            appExecutors,
            imageLoader,
            {
                viewModel.pickIdCardAction.call()
            },
            {
                checkValid()
                saveInput()
            },
            { position ->
                val mediaInfoList = ArrayList<MediaInfo>()
                // Every item gets the same media type: 2 if the adapter is in video mode, else 1.
                for (mediaModel in galleryAdapter.data) {
                    mediaInfoList.add(MediaInfo(if (galleryAdapter.isVideo) 2 else 1, mediaModel.path))
                }
                activity?.let { FullscreenMediaActivity.start(it, mediaInfoList, position) }
            })
        val galleryGridView = requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView)
        // Four columns; nested scrolling is turned off so the grid scrolls with its parent.
        galleryGridView.layoutManager = GridLayoutManager(activity!!, 4)
        galleryGridView.adapter = galleryAdapter
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById(R.id.galleryRecyclerView), false)
        // Drag in any of the four directions reorders photos; swipe flags are 0, so swiping is
        // disabled and onSwiped never acts.
        val itemTouchCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                // Nothing moves unless the adapter's canMove agrees; returning false cancels the
                // step.
                if (galleryAdapter.canMove(fromPosition, toPosition)) {
                    Collections.swap(galleryAdapter.data, fromPosition, toPosition)
                    galleryAdapter.notifyItemMoved(fromPosition, toPosition)
                    //更新item拖拽前后的高亮显示恢复
                    galleryAdapter.notifyItemChanged(fromPosition)
                    galleryAdapter.notifyItemChanged(toPosition)
                    // Refreshes every item between the two positions, inclusive. Example: from 1
                    // to 3 gives start 1 and count 3, so items 1, 2 and 3 are redrawn.
                    galleryAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1)
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }
        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView))
    }

    /**
     * Waits for the server config for the per-image limit, then opens the picker. A null config or
     * null data ends it silently.
     */
    private fun pickPhoto() {
        viewModel.getServerConfig().observe(this, Observer {
            if (it == null || it.data == null) {
                return@Observer
            }
            // Free slots left. Example: if maxCount is 9 and imageCount is 6, up to 3 images can
            // be picked; at 0 or less the picker does not open.
            val maxCount = galleryAdapter.maxCount - galleryAdapter.imageCount
            if (maxCount <= 0) {
                return@Observer
            }
            // Images only (JPEG, PNG, BMP, WEBP), camera capture allowed, filtered by
            // fpImageLimit. Result code 2 is handled in onActivityResult.
            Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                .addFilter(ImageFilter(it.data!!.fpImageLimit))
                .countable(true) // true:选中后显示数字;false:选中后显示对号
                .capture(true) // 是否支持拍照
                .captureStrategy(
                    CaptureStrategy(true, "com.netease.easybuddy")
                )
                .mediaTypeExclusive(true)
                .maxSelectable(maxCount)
                .gridExpectedSize(activity!!.dp2px(120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .theme(R.style.ImagePicker)
                .forResult(2)
        })
    }

    /**
     * Same flow as pickPhoto, but for one video filtered by fpVideoLimit, returning under request
     * code 3.
     */
    private fun pickVideo() {
        viewModel.getServerConfig().observe(this, Observer {
            if (it == null || it.data == null) {
                return@Observer
            }
            Matisse.from(this)
                .choose(MimeType.ofVideo())
                .addFilter(VideoFilter(it.data!!.fpVideoLimit))
                .mediaTypeExclusive(true)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(activity!!.dp2px(120))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .theme(R.style.ImagePicker)
                .forResult(3)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancel or failure from any of the three screens changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Stores the returned audio_path extra and shows the audio label.
            RECORD_AUDIO -> {
                if (data == null) {
                    return
                }
                audioPath = data.getStringExtra("audio_path")
                val audio = requireView().findViewById<TextView>(R.id.audio)
                audio.visibility = View.VISIBLE
                checkValid()
                saveInput()
            }
            // Photo result: paths are added to the existing photos, not put in their place. Edit
            // mode is turned on before the data is added.
            2 -> {
                if (data == null) {
                    return
                }
                val result = Matisse.obtainPathResult(data)
                if (result.isNotEmpty()) {
                    val paths = ArrayList<String>()
                    for (path in result) {
                        paths.add(path)
                    }
                    galleryAdapter.isEditMode = true
                    populateGallery(paths, true)
                    checkValid()
                    saveInput()
                }
            }
            // Only the first path is kept; maxSelectable is 1 in pickVideo.
            3 -> {
                if (data == null) {
                    return
                }
                val videos = Matisse.obtainPathResult(data)
                if (videos.isNotEmpty()) {
                    videoPath = videos[0]
                    populateVideo(videos[0])
                    checkValid()
                    saveInput()
                }
            }
        }
    }

    /**
     * Turns paths into grid items and skips empty strings. append adds to the current list;
     * otherwise the list is replaced.
     */
    private fun populateGallery(photos: List<String>, append: Boolean = false) {
        val galleryItems = ArrayList<GalleryItem>()
        for (path in photos) {
            if (!TextUtils.isEmpty(path)) {
                val galleryItem = GalleryItem(path)
                galleryItems.add(galleryItem)
            }
        }
        if (append) {
            galleryAdapter.appendData(galleryItems)
        } else {
            galleryAdapter.setData(galleryItems)
        }
    }


    /**
     * Shows the video cover, plays the video on tap, and hides the pick button. It does not set
     * videoPath; callers do that.
     */
    private fun populateVideo(path: String) {
        imageLoader.load(
            path,
            requireView().findViewById<ImageView>(R.id.cover),
            false
        );

        val videoLayout = requireView().findViewById<RelativeLayout>(R.id.video_layout)
        videoLayout.visibility = View.VISIBLE
        videoLayout.setSafeOnClickListener {
            VideoPlayerActivity.start(activity!!, path)
        }
        val pickVideo = requireView().findViewById<QMUIRoundLinearLayout>(R.id.pickVideo)
        pickVideo.visibility = View.GONE
    }

    /**
     * Next starts disabled and is enabled only when all checks pass: at least 5 images, and a
     * video and an audio path that are each non-empty and either a local file that exists or a
     * network URL. Example: 4 images keeps it disabled, however the media stand.
     */
    private fun checkValid() {
        val button = requireView().findViewById<Button>(R.id.next_step);
        button.isEnabled = false;
        if (galleryAdapter.imageCount < 5) {
            return
        }
        if (TextUtils.isEmpty(videoPath) || !(File(videoPath!!).exists() || videoPath!!.isNetUrl())) {
            return
        }
        if (TextUtils.isEmpty(audioPath) || !(File(audioPath!!).exists() || audioPath!!.isNetUrl())) {
            return
        }
        requireView().findViewById<Button>(R.id.next_step).isEnabled = true;
    }

    /**
     * Restores earlier input from applyInfo; if it is null, the screen stays empty.
     */
    private fun initConfig() {
        val applyInfo = this.viewModel.applyInfo
        if (applyInfo == null) {
            return
        }

        // Saved photos replace the grid content as they are, with no empty-path filter, unlike
        // populateGallery.
        if (applyInfo.photos != null) {
            galleryAdapter.isEditMode = true
            val galleryItems = ArrayList<GalleryItem>()
            for (url in applyInfo.photos!!) {
                galleryItems.add(GalleryItem(url))
            }
            galleryAdapter.setData(galleryItems)
        }
        videoPath = applyInfo.video
        audioPath = applyInfo.audio
        // The video cover is shown whenever the path is non-empty, even if the file is gone;
        // checkValid still rejects a missing local file.
        if (!TextUtils.isEmpty(videoPath)) {
            populateVideo(videoPath!!)
        }
        if (!TextUtils.isEmpty(audioPath) && (File(audioPath!!).exists() || audioPath!!.isNetUrl())) {
            val audio = requireView().findViewById<TextView>(R.id.audio)
            audio.visibility = View.VISIBLE
        }
        // Sets the button from the restored state, so Next is enabled at once when the saved input
        // already passes.
        checkValid()
    }

    /**
     * Writes the current photos, video and audio back into applyInfo; nothing is saved while it is
     * null. Photo order follows the grid, drag reordering included.
     */
    private fun saveInput() {
        val applyInfo = this.viewModel.applyInfo
        if (applyInfo == null) {
            return
        }

        applyInfo.photos = galleryAdapter.data.map { it.path }
        applyInfo.video = videoPath
        applyInfo.audio = audioPath
    }

    companion object {
        /**
         * Request code for the recorder; 2 and 3 are used inline for photos and video.
         */
        const val RECORD_AUDIO = 1

        fun newInstance(): StepThreeFragment {
            return StepThreeFragment()
        }
    }
}
