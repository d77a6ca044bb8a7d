/*
 * Drives a profile-editing screen for the current user: avatar, nickname, intro, birthday, city,
 * character tags, a photo gallery, one video and audio. Clicks call actions on an
 * EditMyInfoViewModel scoped to the host activity. Its request LiveData come back here to open a
 * Matisse picker. Picker results arrive in onActivityResult, are shown locally and are uploaded
 * through view-model calls, whose Resource status drives a progress dialog, a toast or leaving
 * edit mode. The gallery and the video each switch between a view mode and an edit mode, and local
 * edits are sent only when the matching finish button is pressed. After profile or tag changes the
 * fragment sets refreshUserDetailAction, and the UserDetail that arrives repopulates the screen.
 */
package com.netease.easybuddy.ui.my

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.VideoPlayerActivity
import com.netease.easybuddy.ui.my.adapter.GalleryGridAdapter
import com.netease.easybuddy.ui.my.adapter.GalleryItem
import com.netease.easybuddy.ui.my.adapter.MediaInfo
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.PreferenceHelper
import com.netease.easybuddy.util.VideoFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.onClick as setNoDuplicateClickListener
import com.netease.easybuddy.widget.CroppingActivity
import com.netease.easybuddy.widget.Picker
import com.netease.filepicker.FilePickerUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import javax.inject.Inject
import kotlin.math.abs

class EditMyInfoFragment : BaseFragment() {

    companion object {
        /**
         * Request codes for startActivityForResult, told apart in onActivityResult. The tags
         * screen uses the literal 1001 instead of a constant here.
         */
        const val ACTIVITY_PICK_AVATAR = 1
        const val ACTIVITY_PICK_PHOTO = 2
        const val ACTIVITY_PICK_VIDEO = 3
        const val ACTIVITY_CROP_AVATAR = 4
        const val MIN_PHOTO_COUNT = 5

        fun newInstance(): EditMyInfoFragment {
            return EditMyInfoFragment()
        }
    }

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Created in initGalleryGrid, so any use before onActivityCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var galleryAdapter: GalleryGridAdapter

    lateinit var viewModel: EditMyInfoViewModel

    /**
     * Audio URL from the last UserDetail received, handed to EditAudioFragment when audio editing
     * is requested.
     */
    private var audioUrl : String? = null

    /**
     * Whether the video slot currently holds a video. populateVideo sets it, and the delete button
     * clears it. The finish-video handler reads it to choose between uploading viewModel.videoPath
     * and sending an empty path.
     */
    private var hasVideo = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_my_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is keyed to the host activity, not to this fragment, so it and its
        // videoPath outlive this fragment's view.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(EditMyInfoViewModel::class.java)

        // initData registers the userDetail observer before the initial refresh flag is set, so
        // the first loaded detail reaches populateUserDetail.
        initData()

        // The gallery grid is always built. The cover tag and
        // tips are shown for every gender except 1.
        val gender = UserManager.currentUser()?.gender

        initGalleryGrid(gender != 1)

        // Each listener below goes through the imported onClick helper under the alias
        // setNoDuplicateClickListener rather than plain setOnClickListener.
        requireView().findViewById<ImageButton>(R.id.actionBack).setNoDuplicateClickListener(block = {
            activity?.finish()
        })

        requireView().findViewById<TextView>(R.id.avatarTitle).setNoDuplicateClickListener(block = {
            viewModel.pickAvatarAction.call()
        })

        requireView().findViewById<TextView>(R.id.nicknameTitle).setNoDuplicateClickListener(block = {
            addFragmentWithAnim(EditNicknameFragment.newInstance(), "editnickname")
        })

        requireView().findViewById<TextView>(R.id.selfIntroTitle).setNoDuplicateClickListener(block = {
            addFragmentWithAnim(EditSelfIntroFragment.newInstance(), "editselfintro")
        })

        requireView().findViewById<ImageView>(R.id.editGallery).setNoDuplicateClickListener(block = {
            setGalleryEditing()
        })


        // Saving the gallery sends every adapter item's path, in the current grid order, as the
        // full photo list.
        requireView().findViewById<LinearLayout>(R.id.finishEditGallery).setNoDuplicateClickListener(block = {
            val me = UserManager.currentUser()
            if (me != null) {
                val isMale = me.gender == 1
                // Users whose gender is not 1 need at least 5 photos. For example, 4 photos and
                // gender 0 gives the toast, uploads nothing and leaves the gallery in edit mode.
                if (galleryAdapter.data.size <5 && !isMale) {
                    toast("照片不能少于5张")
                } else {
                    val photos = mutableListOf<String>()
                    galleryAdapter.data.forEach {
                        photos.add(it.path)
                    }
                    setPhotos(photos)
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.editVideo).setNoDuplicateClickListener(block = {
            setVideoEditing()
        })

        requireView().findViewById<LinearLayout>(R.id.finishEditVideo).setNoDuplicateClickListener(block = {
            val me = UserManager.currentUser()
            if (me != null) {
                val isMale = me.gender == 1
                // Only gender 1 may save with no video. For anyone else an empty slot stops here
                // with a toast.
                if (!hasVideo && !isMale) {
                    toast(getString(R.string.please_set_video))
                    return@setNoDuplicateClickListener
                }
                // With a video present, its stored path is uploaded; if viewModel.videoPath is
                // null nothing is sent and edit mode stays on. With no video, an empty path is
                // sent instead.
                if (hasVideo) {
                    val videoPath = viewModel.videoPath
                    videoPath?.let {
                        setVideo(it)
                    }
                } else {
                    setVideo("")
                }

            }
        })

        // Deleting only changes local state. viewModel.videoPath keeps its old value, but hasVideo
        // is false, so pressing finish afterwards takes the empty-path branch.
        requireView().findViewById<ImageView>(R.id.videoDelete).setNoDuplicateClickListener(block = {
            imageLoader.load("", requireView().findViewById(R.id.videoCover))
            hasVideo = false
            requireView().findViewById<ImageView>(R.id.videoDelete).visibility = View.GONE
            showVideoControls(hasVideo)
        })

        requireView().findViewById<ImageView>(R.id.videoAdd).setNoDuplicateClickListener(block = {
            viewModel.pickVideoAction.call()
        })


        requireView().findViewById<ImageView>(R.id.mobileNetworkPlay).setNoDuplicateClickListener(block = {
            val videoPath = viewModel.videoPath
            if (videoPath != null) {
                VideoPlayerActivity.start(activity!!, videoPath)
            }
        })

        requireView().findViewById<TextView>(R.id.audioTitle).setNoDuplicateClickListener(block = {
            viewModel.editAudioAction.call()
        })

        // The view model's request LiveData are the second half of the pick and edit actions
        // called above. Each one opens a picker or sub-fragment when it fires.
        viewModel.requestPickAvatarAction.observe(this, Observer {
            pickAvatar()
        })
        viewModel.requestPickPhotoAction.observe(this, Observer {
            pickPhoto()
        })
        viewModel.requestPickVideoAction.observe(this, Observer {
            pickVideo()
        })
        viewModel.requestEditAudioAction.observe(this, Observer {
            addFragmentWithAnim(EditAudioFragment.newInstance(audioUrl), "editaudio")
        })

        // Both sections start in view mode. setVideoEditing(false) also calls showVideoControls
        // with the current hasVideo.
        setGalleryEditing(false)
        setVideoEditing(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The avatar flow takes two results. The picked image first goes to CroppingActivity under
        // ACTIVITY_CROP_AVATAR, and only the cropped file is uploaded.
        if (requestCode == ACTIVITY_PICK_AVATAR && resultCode == Activity.RESULT_OK) {
            // A null data intent returns from the whole method, not just this branch.
            val result = Matisse.obtainPathResult(data ?: return)
            result.firstOrNull()?.let {
                val url = Uri.fromFile(File(it))
                CroppingActivity.startForResultFromFragment(this, ACTIVITY_CROP_AVATAR,
                        url)
            }
        } else if (requestCode == ACTIVITY_CROP_AVATAR && resultCode == Activity.RESULT_OK) {
            CroppingActivity.getCropFilePath(data)?.let {
                setAvatar(it)
            }
        } else if (requestCode == ACTIVITY_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            val pickResult = Matisse.obtainPathResult(data ?: return)
            if (pickResult.isNotEmpty()) {
                val result = mutableListOf<String>()
                for (r in pickResult) {
                    result.add(r)
                }
                // Picked photos switch the gallery into edit mode before they are appended. They
                // stay local until finishEditGallery uploads the list.
                setGalleryEditing()
                populateGallery(result, true)
            }
        } else if (requestCode == ACTIVITY_PICK_VIDEO && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data ?: return)
            if (result.isNotEmpty()) {
                val video = result[0]
                // The chosen video is shown and stored in the view model only. Entering edit mode
                // exposes the finish button that uploads it.
                populateVideo(video)
                setVideoEditing(true)
            }
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            viewModel.refreshUserDetailAction.value = true
        }
    }

    /**
     * Each argument left null is passed as null to viewModel.setProfile, so the birthday picker
     * sends only birthday and the region picker only province and city. On success a refresh is
     * requested so the new values come back through populateUserDetail.
     */
    private fun setProfile(birthday: String? = null, province: String? = null, city: String? = null) {
        viewModel.setProfile(birthday = birthday, province= province, city = city).observe(this, Observer { resource ->
            when(resource?.status) {
                Status.LOADING -> {
                    showInProgressDialog()
                }
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    viewModel.refreshUserDetailAction.value = true
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
            }
        })
    }
    private fun initData() {
        // Every later refresh request in this fragment ends here. A successful UserDetail
        // repopulates the screen, and an error shows its message.
        viewModel.userDetail.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    resource.data?.let {
                        populateUserDetail(it)
                    }
                }
                Status.ERROR -> {
                    toast(resource.message.toString())
                }
            }
        })
        viewModel.refreshUserDetailAction.value = true
    }

    /**
     * Runs again on every successful refresh, so the click listeners set here are replaced each
     * time. Their lambdas capture the latest userDetail for picker defaults.
     */
    private fun populateUserDetail(userDetail: UserDetail) {

        this.audioUrl = userDetail.audio
        // basic info
        requireView().findViewById<TextView>(R.id.nickname).text = userDetail.nickname
        // Gender values other than 0, 1 and 2 leave the label as it was.
        when (userDetail.gender) {
            0 -> requireView().findViewById<TextView>(R.id.gender).text = "女"
            1 -> requireView().findViewById<TextView>(R.id.gender).text = "男"
            2 -> requireView().findViewById<TextView>(R.id.gender).text = "--"
        }
        userDetail.avatar?.let { imageLoader.load(it, requireView().findViewById(R.id.avatar)) }
        requireView().findViewById<TextView>(R.id.birthday).text = userDetail.birthday
        requireView().findViewById<TextView>(R.id.city).text = userDetail.city
        requireView().findViewById<TextView>(R.id.selfIntro).text = userDetail.bio

        // character tags
        val characteristicTags = userDetail.buddyTags
        characteristicTags?.let {
            // Tag names are joined with a trailing space each, and trim removes the last one. For
            // example, tags A and B give "A B".
            val tagBuilder = StringBuffer()
            characteristicTags.forEach { tag ->
                tagBuilder.append("${tag.name} ")
            }
            requireView().findViewById<TextView>(R.id.characterTags).text =
                    tagBuilder.toString().trim()
        }
        // The red dot is reset first and then shown only when userType is not 1, the tag list is
        // null or empty, and the preference says the tags were never viewed. If activity is null
        // the comparison gets null rather than false, so the dot stays hidden.
        requireView().findViewById<View>(R.id.characterTagsRedPoint).visibility = View.GONE
        if (userDetail.userType != 1 &&
                (userDetail.buddyTags == null || userDetail.buddyTags!!.isEmpty())) {
            if (activity?.let {PreferenceHelper.get(it,"character_tags_viewed", false)} == false) {
                requireView().findViewById<View>(R.id.characterTagsRedPoint).visibility = View.VISIBLE
            }
        }

        // buddy field
        requireView().findViewById<ConstraintLayout>(R.id.buddyFields).visibility = View.VISIBLE

        requireView().findViewById<ConstraintLayout>(R.id.characterTagsLayout).visibility = View.VISIBLE
        // Opening the tags screen marks it viewed for good and hides the dot. The result comes
        // back as request 1001.
        requireView().findViewById<ConstraintLayout>(R.id.characterTagsLayout).setNoDuplicateClickListener {
            activity?.let {
                PreferenceHelper.put(it, "character_tags_viewed", true)
                requireView().findViewById<View>(R.id.characterTagsRedPoint).visibility = View.GONE
                val intent = Intent(it, AddTagsActivity::class.java)
                startActivityForResult(intent, 1001)
            }
        }

        // photos
        val photoUrls = userDetail.photos
        // populateGallery ignores this while the gallery is in edit mode, so a refresh does not
        // overwrite unsaved reordering or additions.
        photoUrls?.let { populateGallery(it) }

        // video
        val videoUrl = userDetail.video
        // A null video leaves the slot as it is. A non-null one sets hasVideo and the stored path
        // even when nothing was uploaded in this session.
        videoUrl?.let { populateVideo(it) }

        requireView().findViewById<TextView>(R.id.birthdayTitle).setNoDuplicateClickListener(block = {
            Picker.createTime(context!!).setTitle("出生年月")
                    .setSelect(userDetail.birthday ?: "1991-5-20")
                    .setListener {
                        setProfile(birthday = it)
                    }.show()
        })

        requireView().findViewById<TextView>(R.id.cityTitle).setNoDuplicateClickListener(block = {
            Picker.createRegion(context!!).setTitle("所在城市")
                    .setSelect(userDetail.province ?: "北京市", userDetail.city ?: "北京市")
                    .setListener { province, city ->
                        setProfile (null, province, city)
                    }.show()
        })
    }


    /**
     * With no argument this enters edit mode. The adapter flag also decides whether
     * populateGallery may replace the data.
     */
    private fun setGalleryEditing(editing: Boolean = true) {
        galleryAdapter.isEditMode = editing
        if (editing) {
            requireView().findViewById<ImageView>(R.id.editGallery).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.finishEditGallery).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.editGallery).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.finishEditGallery).visibility = View.GONE
        }
    }

    /**
     * The delete button made visible here is hidden again by showVideoControls when there is no
     * video, so the final state depends on hasVideo.
     */
    private fun setVideoEditing(editing: Boolean = true) {
        if (editing) {
            requireView().findViewById<ImageView>(R.id.videoDelete).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.editVideo).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.finishEditVideo).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.videoDelete).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.editVideo).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.finishEditVideo).visibility = View.GONE
        }
        showVideoControls(hasVideo)
    }

    /**
     * Only the false branch touches videoDelete. With a video present, the delete button keeps
     * whatever visibility the caller set.
     */
    private fun showVideoControls(showPlayButton: Boolean) {
        if (showPlayButton) {
            requireView().findViewById<ImageView>(R.id.mobileNetworkPlay).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.videoAdd).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.videoAddText).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.videoDelete).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.mobileNetworkPlay).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.videoAdd).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.videoAddText).visibility = View.VISIBLE
        }
    }

    private fun populateGallery(photos: List<String>, append: Boolean = false) {
        // Replacing is skipped during editing, but appending, which is used for newly picked
        // photos, is always allowed.
        if (galleryAdapter.isEditMode && !append) {
            return
        }
        val photoItem = arrayListOf<GalleryItem>()
        photos.forEach {
            photoItem.add(GalleryItem(it))
        }
        if (append) {
            galleryAdapter.appendData(photoItem)
        } else {
            galleryAdapter.setData(photoItem)
        }
    }

    private fun populateVideo(videoPath: String) {
        this.viewModel.videoPath = videoPath
        // The cover shown is taken from the video path through FilePickerUtils.getVideoCover,
        // whether the path is a picked local file or one taken from UserDetail.
        imageLoader.load(FilePickerUtils.getVideoCover(videoPath), requireView().findViewById(R.id.videoCover), true, true)
        hasVideo = true
        requireView().findViewById<ImageView>(R.id.mobileNetworkPlay).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.videoAdd).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.videoAddText).visibility = View.GONE
    }

    /**
     * Sets up the gallery adapter, a four-column grid and drag reordering. It must run before
     * anything touches galleryAdapter.
     */
    private fun initGalleryGrid(showCoverTag: Boolean) {
        if (showCoverTag) {
            requireView().findViewById<TextView>(R.id.galleryTips).visibility = View.VISIBLE
        }
        // The first callback is the add tile, which goes through the view model to pickPhoto. The
        // click callback opens the fullscreen viewer at the tapped index over every item.
        galleryAdapter = GalleryGridAdapter(appExecutors, imageLoader, { viewModel.pickPhotoAction.call() },
                clickCallback = { index ->
                    val medias = mutableListOf<MediaInfo>()
                    galleryAdapter.data.forEach {
                        // 2: video, 1: photo
                        val type = when(galleryAdapter.isVideo) {
                            // The type comes from the adapter-wide isVideo flag, so all items in
                            // one launch share the same type.
                            true -> 2
                            false -> 1
                        }
                        medias.add(MediaInfo(type, it.path))
                    }
                    activity?.let { FullscreenMediaActivity.start(it, ArrayList(medias), index) }
                }, showCoverTag = showCoverTag)

        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).layoutManager = GridLayoutManager(activity!!, 4)
        requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView).adapter = galleryAdapter

        // Nested scrolling is off so the grid does not scroll on its own inside the enclosing
        // scrolling layout.
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView),false)

        val swipeCallback = object : ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = viewHolder.adapterPosition
                val to = target.adapterPosition
                // canMove on the adapter decides which positions may be dragged. A refused move
                // returns false and the item stays put.
                if (galleryAdapter.canMove(from, to)) {
                    java.util.Collections.swap(galleryAdapter.data, from, to)
                    galleryAdapter.notifyItemMoved(from, to)
                    galleryAdapter.notifyItemChanged(from)
                    galleryAdapter.notifyItemChanged(to)
                    // The range covers both ends and every position between them, so
                    // position-dependent bindings refresh. For example, from 1 to 4 starts at 1
                    // with a count of 4.
                    galleryAdapter.notifyItemRangeChanged(if (from < to) from else to,
                            abs(from - to) + 1)
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }
        val helper = ItemTouchHelper(swipeCallback)
        helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.galleryRecyclerView))
    }

    /**
     * The picker opens only after the server config has data, because the image filter is built
     * from config.fpImageLimit. One image is allowed, and its result goes on to cropping.
     */
    private fun pickAvatar() {
        viewModel.getServerConfig().observe(this, Observer {
            it?.let {
                it.data?.let {config ->
                    Matisse.from(this)
                            .choose(setOf(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                            .addFilter(ImageFilter(config.fpImageLimit))
                            .showSingleMediaType(true)
                            .capture(true)
                            .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                            .countable(true)
                            .maxSelectable(1)
                            .showSingleMediaType(false)
                            .gridExpectedSize(activity!!.dp2px(120))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .theme(R.style.ImagePicker)
                            .forResult(ACTIVITY_PICK_AVATAR)
                }
            }

        })

    }

    private fun pickPhoto() {
        viewModel.getServerConfig().observe(this, Observer {
            it?.let {
                it.data?.let {config ->
                    val maxSelectable = galleryAdapter.maxCount - galleryAdapter.imageCount
                    // Allowed picks are the adapter's remaining room. For example, maxCount 9 with
                    // imageCount 6 allows 3. At 0 or below, no picker opens and nothing is shown.
                    if (maxSelectable > 0) {
                        Matisse.from(this)
                                .choose(setOf(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                                .addFilter(ImageFilter(config.fpImageLimit))
                                .showSingleMediaType(true)
                                .capture(true)
                                .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                                .countable(true)
                                .maxSelectable(maxSelectable)
                                .gridExpectedSize(activity!!.dp2px(120))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(GlideEngine())
                                .theme(R.style.ImagePicker)
                                .forResult(ACTIVITY_PICK_PHOTO)
                    }
                }
            }

        })
    }
    /**
     * The video picker has no capture and allows a single item; it is filtered with
     * config.fpVideoLimit.
     */
    private fun pickVideo() {
        viewModel.getServerConfig().observe(this, Observer {
            it?.let {
                it.data?.let {config ->
                    Matisse.from(this)
                            .choose(MimeType.ofVideo())
                            .showSingleMediaType(true)
                            .addFilter(VideoFilter(config.fpVideoLimit))
                            .countable(true)
                            .maxSelectable(1)
                            .gridExpectedSize(activity!!.dp2px(120))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .theme(R.style.ImagePicker)
                            .forResult(ACTIVITY_PICK_VIDEO)
                }
            }
        })
    }

    /**
     * The picker shows the uploaded avatar only after SUCCESS, using the URL returned in
     * resource.data, not the local crop file.
     */
    private fun setAvatar(path: String) {
        viewModel.setAvatar(path).observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    resource.data?.let {
                        imageLoader.load(it, requireView().findViewById(R.id.avatar))
                    }
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                else -> {
                }
            }
        })
    }

    private fun setVideo(filepath: String) {
        viewModel.setVideo(filepath).observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // Leaving edit mode happens only on success. On error the finish button stays
                    // so the user can retry.
                    setVideoEditing(false)
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                else -> {
                }
            }
        })
    }

    private fun setPhotos(photoUrls: List<String>) {
        viewModel.setPhotos(photoUrls).observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    dismissInProgressDialog()
                    // On error the gallery stays in edit mode with the local order kept, and
                    // populateGallery keeps refreshes from replacing it.
                    setGalleryEditing(false)
                }
                Status.ERROR -> {
                    dismissInProgressDialog()
                    toast(resource.message.toString())
                }
                Status.LOADING -> {
                    showInProgressDialog()
                }
                else -> {
                }
            }
        })
    }
}
