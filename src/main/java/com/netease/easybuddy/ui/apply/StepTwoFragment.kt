/*
 * Collects the second step of an application form (avatar, nickname, birthday, city and personal
 * description) and keeps the values in the shared ApplyViewModel's applyInfo. onActivityCreated
 * binds the view model, wires throttled click handlers and restores saved values through
 * initConfig. Each edit from a picker callback or from onActivityResult updates a view or field.
 * It then calls checkValid, which enables the next button only when all fields are filled, and
 * saveInput, which copies the values into applyInfo. The next button submits applyInfo through
 * applyBuddySet and, on success, sets the view model's step to 3.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.isNetUrl
import com.netease.easybuddy.util.onClick as onThrottledClick
import com.netease.easybuddy.widget.CroppingActivity
import com.netease.easybuddy.widget.Picker
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File

/**
 * Form state lives partly in views (nickname, birthday, description) and partly in fields (avatar
 * path, province, city). The city view shows a combined string, so saveInput reads province and
 * city from the fields rather than from that text.
 */
class StepTwoFragment : BaseFragment() {
    /**
     * Obtained in the activity's scope, so any other fragment that requests ApplyViewModel from
     * the same activity sees the same applyInfo and step.
     */
    lateinit var viewModel: ApplyViewModel
    /**
     * Either a local cropped file path or a remote url, restored from applyInfo or returned by a
     * successful submit; checkValid accepts both kinds.
     */
    private var avatarPath: String? = null
    /**
     * These hold the region picker's last choice and seed its next initial selection; while null,
     * the picker starts from a default.
     */
    private var mProvince: String? = null
    private var mCity: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_step_two, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(ApplyViewModel::class.java)
        requireView().findViewById<Button>(R.id.next_step).onThrottledClick {
            submitPersonalInfo()
        }

        // The image picker is opened only when pickAvatarAction fires, not directly by any click
        // handler in this class.
        viewModel.pickAvatarAction.observe(this, Observer {
            pickAvatar()
        })

        // The avatar row only calls gameAptitudeSuccAction; it does not open the picker itself.
        requireView().findViewById<RelativeLayout>(R.id.avatar_layout).onThrottledClick { viewModel.gameAptitudeSuccAction.call() }
        requireView().findViewById<RelativeLayout>(R.id.nickname_layout).onThrottledClick {
            // Request code 5 routes the edited nickname back to onActivityResult, and the current
            // text is passed so the editor starts from it.
            val intent = Intent(activity!!, EditGameNickNameActivity::class.java)
            intent.putExtra("nick_name", requireView().findViewById<TextView>(R.id.nickname).text.toString())
            startActivityForResult(intent, 5)
        }
        requireView().findViewById<RelativeLayout>(R.id.birthday_layout).onThrottledClick {
            // Preselects the current birthday text, or a fixed default date when the text is
            // empty; the chosen string is written to the view verbatim.
            Picker.createTime(activity!!).setTitle("出生年月")
                    .setSelect(if (!TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.birthday).text)) requireView().findViewById<TextView>(
                        R.id.birthday).text.toString() else "1991-5-20")
                    .setListener { s: String ->
                        requireView().findViewById<TextView>(R.id.birthday).text = s; checkValid(); saveInput()
                    }
                    .show()
        }
        requireView().findViewById<RelativeLayout>(R.id.city_layout).onThrottledClick {
            val picker = Picker.createRegion(activity!!)
            picker.setSelect(
                mProvince ?: "北京市",
                mCity ?: "北京市"
            )
                .setTitle("所在城市")
                .setListener { s, s1 ->
                    with(requireView().findViewById<TextView>(R.id.city)) {
                        // Equal names are shown once. For example, province X and city X show X,
                        // while province P and city C show PC.
                        if (TextUtils.equals(
                                s,
                                s1
                            )
                        ) this.text = s1 else this.text = s + s1
                    }
                    mProvince = s
                    mCity = s1
                    checkValid()
                    saveInput()
                }
                .show()
        }
        requireView().findViewById<RelativeLayout>(R.id.personal_desc_layout).onThrottledClick {
            // Request code 6 routes the edited description back to onActivityResult.
            val intent = Intent(activity!!, EditDescActivity::class.java)
            intent.putExtra("desc", requireView().findViewById<TextView>(R.id.personal_desc).text.toString())
            startActivityForResult(intent, 6)
        }
        // Runs after every listener is attached, so restored values also pass through checkValid.
        initConfig()
    }

    private fun pickAvatar() {
        // The picker opens only once serverConfig holds data, because the filter's size limit
        // comes from config.fpImageLimit.
        viewModel.getServerConfig().observe(this, Observer {
            // Each emission with non-null data opens the picker again, and request code 1 brings
            // the selection to onActivityResult.
            it?.data?.also { config ->
                Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                    .countable(true)
                    .capture(true)
                    .addFilter(ImageFilter(config.fpImageLimit))
                    .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                    .autoHideToolbarOnSingleTap(true)
                    .maxSelectable(1)
                    .gridExpectedSize(activity!!.dp2px(120))
                    .restrictOrientation(-1)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .theme(R.style.ImagePicker)
                    .forResult(1)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Request codes chain as follows: 1 is the picker, 4 is cropping, 5 is the nickname
            // editor and 6 is the description editor. Results that are not OK fall through with no
            // effect.
            requestCode == 1 && resultCode == Activity.RESULT_OK -> {
                data ?: return
                val list = Matisse.obtainResult(data)
                list.firstOrNull()?.run {
                    // Only the first selected item is cropped, and the cropped file comes back
                    // under request code 4.
                    CroppingActivity.startForResultFromFragment(this@StepTwoFragment, 4, this)
                }
            }
            requestCode == 4 && resultCode == Activity.RESULT_OK -> {
                // A null crop path leaves the avatar, avatarPath and the button state unchanged.
                CroppingActivity.getCropFilePath(data)?.also {
                    avatarPath = it
                    imageLoader.load(
                        it,
                        requireView().findViewById<CircleImageView>(R.id.avatar)
                    )
                    checkValid()
                    saveInput()
                }
            }
            requestCode == 5 && resultCode == Activity.RESULT_OK -> {
                // Returns early when the fragment has no view or the view lacks the nickname
                // field, before requireView could throw.
                view?.findViewById<TextView>(R.id.nickname) ?: return
                requireView().findViewById<TextView>(R.id.nickname).text =
                    data!!.getStringExtra("nick_name")
                checkValid()
                saveInput()
            }
            requestCode == 6 && resultCode == Activity.RESULT_OK -> {
                view?.findViewById<TextView>(R.id.personal_desc) ?: return
                requireView().findViewById<TextView>(R.id.personal_desc).text =
                    data!!.getStringExtra("desc")
                checkValid()
                saveInput()
            }
        }
    }

    private fun checkValid() {
        // The button is disabled first and each check returns on failure, so it is enabled only
        // when all five checks pass.
        requireView().findViewById<Button>(R.id.next_step).isEnabled = false
        // The avatar must be either an existing local file or a remote url
        if (TextUtils.isEmpty(
                avatarPath
            ) || (!File(avatarPath!!).exists() && !avatarPath!!.isNetUrl())
        ) return
        // Only emptiness is checked here; content such as the birthday format is not validated.
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.nickname).text)) return
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.birthday).text)) return
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.city).text)) return
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.personal_desc).text)) return
        requireView().findViewById<Button>(R.id.next_step).isEnabled = true
    }

    private fun initConfig() {
        // Does nothing when applyInfo is null, leaving the form empty and the button in its layout
        // state.
        viewModel.applyInfo?.also {
            avatarPath = it.avatar
            mCity = it.city
            mProvince = it.province

            requireView().findViewById<TextView>(R.id.nickname).text = it.nickName
            requireView().findViewById<TextView>(R.id.birthday).text = it.birthday
            // Follows the same rule as the region picker listener and also covers a missing
            // province or city. Equal values, including both null, take the first branch.
            when {
                TextUtils.equals(it.city, it.province) -> requireView().findViewById<TextView>(
                    R.id.city
                ).text = it.city
                TextUtils.isEmpty(it.province) -> requireView().findViewById<TextView>(R.id.city).text =
                    it.city
                TextUtils.isEmpty(it.city) -> requireView().findViewById<TextView>(R.id.city).text =
                    it.province
                else -> requireView().findViewById<TextView>(R.id.city).text =
                    it.province + it.city
            }
            requireView().findViewById<TextView>(R.id.personal_desc).text = it.personalDesc
            // An empty or null avatar skips image loading but still goes through checkValid, which
            // then keeps the button disabled.
            if (!TextUtils.isEmpty(avatarPath)) {
                imageLoader.load(
                    avatarPath!!,
                    requireView().findViewById<CircleImageView>(R.id.avatar)
                )
            }
            checkValid()
        }
    }

    /**
     * Writes into applyInfo in place, so later steps and submitPersonalInfo read these values.
     * Nothing is stored when applyInfo is null.
     */
    private fun saveInput() {
        viewModel.applyInfo?.also {
            it.avatar = avatarPath
            it.nickName = requireView().findViewById<TextView>(R.id.nickname).text.toString()
            it.birthday =
                requireView().findViewById<TextView>(R.id.birthday).text.toString()
            it.city = mCity
            it.province = mProvince
            it.personalDesc =
                requireView().findViewById<TextView>(R.id.personal_desc).text.toString()
        }
    }

    /**
     * Sends the values stored in applyInfo rather than reading the views, with null fields sent as
     * empty strings. This relies on saveInput having run after each edit.
     */
    private fun submitPersonalInfo() {
        viewModel.applyInfo?.also {
            viewModel.applyBuddySet(
                avatar = it.avatar ?: "",
                nickname = it.nickName ?: "",
                birthday = it.birthday ?: "",
                province = it.province ?: "",
                city = it.city ?: "",
                bio = it.personalDesc ?: ""
            ).observe(this,
                Observer<Resource<String>> {
                    // The dialog is dismissed on every emission, and the LOADING branch then shows
                    // it again.
                    dismissInProgressDialog()
                    when (it!!.status) {
                        Status.SUCCESS -> {
                            // The step is advanced before the local state is updated.
                            viewModel.step.value = 3
                            dismissInProgressDialog()
                            // Non-null response data replaces avatarPath. saveInput then stores it
                            // in applyInfo, and updateUserDetail receives it together with the
                            // current view values.
                            it.data?.also { _ ->
                                avatarPath = it.data
                            }
                            saveInput()
                            viewModel.updateUserDetail(
                                avatarPath,
                                requireView().findViewById<TextView>(R.id.birthday).text.toString(),
                                requireView().findViewById<TextView>(R.id.nickname).text.toString(),
                                mCity,
                                mProvince,
                                requireView().findViewById<TextView>(R.id.personal_desc).text.toString()
                            )
                        }
                        Status.LOADING -> showInProgressDialog()

                        Status.ERROR -> {
                            // Assumes an error resource always carries a message; a null message
                            // would throw here before the dialog is dismissed.
                            toast(it.message!!)
                            dismissInProgressDialog()
                        }
                    }
                })
        }
    }

    companion object {
        /**
         * Takes no arguments because all initial state comes from the activity-scoped view model
         * in initConfig.
         */
        fun newInstance() = StepTwoFragment()
    }
}
