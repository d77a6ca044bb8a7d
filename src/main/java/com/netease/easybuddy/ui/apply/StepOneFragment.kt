/*
 * Collects the first step of an aptitude application: name, ID number, an ID photo, the phone
 * number and agreement to the terms. When the next-step button is tapped, it moves the shared
 * ApplyViewModel to step 2. The ViewModel is taken from the host activity, so applyInfo outlives
 * this fragment. populateIdCard copies applyInfo back into the views before the text watchers are
 * attached, and after that each edit, toggle or picked photo runs checkValid and then saveInput.
 * checkValid enables the next button only when the ID number passes a format and check-digit test,
 * the name is filled, the agreement is ticked and the photo path exists; the click then also
 * requires an age of at least 18 taken from the ID's birth date.
 */
package com.netease.easybuddy.ui.apply

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.AptitudeApplyInfo
import com.netease.easybuddy.model.AptitudeApplyResult
import com.netease.easybuddy.model.Config
import com.netease.easybuddy.model.Resource
import com.netease.easybuddy.model.ServerConfig
import com.netease.easybuddy.model.UserDetail
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.ui.common.WebViewActivity
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.isNetUrl
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick as onSingleClick
import com.netease.easybuddy.util.showSoftKeyboard as requestInputFocus
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.File
import java.util.Calendar
import javax.inject.Inject

class StepOneFragment: BaseFragment() {

    companion object {
        fun newInstance() = StepOneFragment()
    }

    @Inject
    lateinit var db: AppDatabase

    /**
     * Assigned in onActivityCreated; every other method here reads it, so none may run before
     * that.
     */
    lateinit var viewModel: ApplyViewModel

    /**
     * Local file path or network URL of the chosen ID photo; checkValid requires it and saveInput
     * copies it into applyInfo.
     */
    private var idCardPath: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_step_one, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity rather than the fragment, so the other steps see the same step
        // value and applyInfo.
        viewModel = ViewModelProviders.of(
            activity!!,
            viewModelFactory
        ).get(ApplyViewModel::class.java)
        val nextBtn = requireView().findViewById<Button>(R.id.next_step)
        requireView().findViewById<Button>(R.id.next_step).apply {
            onSingleClick {
                // The button is only enabled after checkValid accepted the ID number, so
                // checkBirthday sees a 15- or 18-character number here.
                if (checkBirthday()) {
                    viewModel.step.value = 2
                } else {
                    toast("满18周岁才可以申请哦~")
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.add_photo).apply {
            onSingleClick {
                viewModel.requestPickIdCardAction.call()
            }
        }
        // The picker opens only when requestPickPhotoAction emits; the add_photo tap above fires
        // requestPickIdCardAction instead.
        viewModel.requestPickPhotoAction.observe(this, Observer {
            initConfig()
        })
        // Starts disabled; only checkValid turns it back on.
        nextBtn.isEnabled = false
        requireView().findViewById<EditText>(R.id.input_name).requestInputFocus()
        val watcher = object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkValid()
                saveInput()
            }
        }
        // Must run before the watchers are added: otherwise setText on the name would call
        // saveInput, which would read the still-empty ID field and overwrite the saved ID number
        // before it is restored.
        populateIdCard()
        requireView().findViewById<EditText>(R.id.input_name).addTextChangedListener(watcher)
        requireView().findViewById<EditText>(R.id.input_id_card).addTextChangedListener(watcher)
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.agree).apply {
            onSingleClick {
                isSelected = !isSelected
                checkValid()
                saveInput()
            }
        }
        // Fills the read-only phone field from the mobile number in the apply result; saveInput
        // later copies this text into applyInfo.phone.
        viewModel.applyResult.observe(this, Observer<AptitudeApplyResult> {
            requireView().findViewById<TextView>(R.id.input_phone).apply {
                text = it!!.mobile
            }
        })
        // 协议文字中第2到第8个字符可点击，打开协议页面
        val builder = SpannableStringBuilder()
        builder.append(requireView().findViewById<QMUISpanTouchFixTextView>(R.id.agree).text)
        builder.setSpan(object : QMUITouchableSpan(Color.parseColor("#1F8BF9"), Color.parseColor("#1F8BF9"), 0, 0) {
            override fun onSpanClick(widget: View) {
                WebViewActivity.start(activity!!, "https://app.example/agreement/show")
            }
        }, 2, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The link movement method routes touches to the touchable span, so tapping that range
        // opens the page instead of only toggling selection.
        requireView().findViewById<QMUISpanTouchFixTextView>(R.id.agree).apply {
            text = builder
            movementMethod = QMUILinkTouchMovementMethod.getInstance()
        }
    }

    /**
     * Waits for the server config because the picker's ImageFilter needs fpImageLimit, then opens
     * Matisse for a single JPEG, PNG, BMP or WEBP image with camera capture allowed; request code
     * 1 is matched in onActivityResult.
     */
    private fun initConfig() {
        viewModel.getServerConfig().observe(this, Observer<Resource<ServerConfig>> { resource ->
            resource?.data?.let { config ->
                Matisse
                        .from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                        .countable(true)
                        .addFilter(ImageFilter(config.fpImageLimit))
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                        .autoHideToolbarOnSingleTap(true)
                        .maxSelectable(1)
                        .gridExpectedSize(dp2px(activity!!, 120))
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
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Only the first picked path is used, matching maxSelectable(1).
            data ?: return
            Matisse.obtainPathResult(data).firstOrNull()?.let {
                idCardPath = it
                showIdCard(it)
                checkValid()
                saveInput()
            }
        }
    }

    private fun showIdCard(path: String) {
        val imageView = requireView().findViewById<RoundImageView>(R.id.id_card)
        imageLoader.load(path, imageView)
    }

    /**
     * The first call creates applyInfo and starts an asynchronous fill of profile fields from a
     * cached config row, then copies the current view values. The async fill sets only nickName,
     * avatar, birthday, city, province and personalDesc, and the view copy sets only name, idCard,
     * idCardPath, isAgree and phone, so the two never overwrite each other.
     */
    private fun saveInput() {
        if (viewModel.applyInfo == null) {
            val info = AptitudeApplyInfo()
            viewModel.applyInfo = info
            val data = db.configDao().findByIdLive("zu7dAcqj")
            // 读取一次缓存的用户资料填入申请信息后即移除观察
            data.observe(this, object : Observer<Config> {
                override fun onChanged(config: Config?) {
                    config?.run {
                        jsonLoads(value.value, UserDetail::class.java)?.let { user ->
                            info.nickName = user.nickname
                            info.avatar = user.avatar
                            info.birthday = user.birthday
                            info.city = user.city
                            info.province = user.province
                            info.personalDesc = user.bio
                        }
                    }
                    data.removeObserver(this)
                }
            })
        }
        viewModel.applyInfo!!.apply {
            name = requireView().findViewById<EditText>(R.id.input_name).text.toString()
            idCard = requireView().findViewById<EditText>(R.id.input_id_card).text.toString()
            idCardPath = this@StepOneFragment.idCardPath
            isAgree = requireView().findViewById<QMUISpanTouchFixTextView>(R.id.agree).isSelected
            phone = requireView().findViewById<TextView>(R.id.input_phone).text.toString()
        }
    }

    /**
     * Restores a previous visit's input when applyInfo already exists; on a first visit it does
     * nothing and the button stays disabled.
     */
    private fun populateIdCard() {
        viewModel.applyInfo?.let { info ->
            requireView().findViewById<EditText>(R.id.input_name).setText(info.name)
            requireView().findViewById<EditText>(R.id.input_id_card).setText(info.idCard)
            idCardPath = info.idCardPath
            requireView().findViewById<TextView>(R.id.input_phone).text = info.phone
            requireView().findViewById<QMUISpanTouchFixTextView>(R.id.agree).isSelected = info.isAgree
            if (!TextUtils.isEmpty(idCardPath)) {
                imageLoader.load(idCardPath!!,
                        requireView().findViewById<RoundImageView>(R.id.id_card)
                )
            }
            checkValid()
        }
    }

    /**
     * Disables the button first and returns early at the first failing rule, so reaching the end
     * means every rule passed.
     */
    fun checkValid() {
        val btn = requireView().findViewById<Button>(R.id.next_step)
        btn.isEnabled = false
        when {
            // An empty ID number keeps the button off without showing the error styling.
            TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.input_id_card).text) -> {
                return
            }
            // A non-empty but invalid number turns the label and text red and shows the error
            // icon; a valid one restores the dark grey colour and hides the icon.
            !isIdNum(requireView().findViewById<EditText>(R.id.input_id_card).text.toString()) -> {
                requireView().findViewById<TextView>(R.id.id_card_text).setTextColor(Color.parseColor("#F7462E"))
                requireView().findViewById<EditText>(R.id.input_id_card).setTextColor(Color.parseColor("#F7462E"))
                requireView().findViewById<ImageView>(R.id.id_card_format_error).visibility = View.VISIBLE
                return
            }
            else -> {
                requireView().findViewById<TextView>(R.id.id_card_text).setTextColor(Color.parseColor("#333333"))
                requireView().findViewById<EditText>(R.id.input_id_card).setTextColor(Color.parseColor("#333333"))
                requireView().findViewById<ImageView>(R.id.id_card_format_error).visibility = View.INVISIBLE
            }
        }
        when {
            TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.input_name).text) -> {
                return
            }
            !requireView().findViewById<QMUISpanTouchFixTextView>(R.id.agree).isSelected -> {
                return
            }
        }
        when {
            // The photo must be either a local file that still exists or a network URL, as a path
            // restored from applyInfo may be.
            TextUtils.isEmpty(idCardPath) -> {
                return
            }
            !(File(idCardPath!!).exists() || idCardPath!!.isNetUrl()) -> {
                return
            }
        }
        btn.isEnabled = true
    }

    /**
     * 验证身份证号码
     * @param idNum  身份证号码
     * @return 是否为有效的身份证号码
     */
    private fun isIdNum(idNum: String): Boolean {
        if (TextUtils.isEmpty(idNum)) {
            return false
        }
        // Fifteen-character numbers carry a 6-digit birth date and no check character;
        // eighteen-character ones carry an 8-digit date and a final check character.
        if (idNum.length != 15 && idNum.length != 18) {
            return false
        }
        var addressCode = ""// 编码地址，母子关系：省＞市＞县
        var birthdayCode = ""// 编码出生日期
        var sequenceCode = ""// 编码顺序码
        var checkCode = ""// 校验码
        if (idNum.length == 15) {
            addressCode = idNum.substring(0, 6)
            birthdayCode = idNum.substring(6, 12)
            sequenceCode = idNum.substring(12)
        } else if (idNum.length == 18) {
            addressCode = idNum.substring(0, 6)
            birthdayCode = idNum.substring(6, 14)
            sequenceCode = idNum.substring(14, 17)
            checkCode = idNum.substring(17)
        }
        // The first 17 or all 15 characters must be digits; only the check character may be a
        // letter.
        if (!(TextUtils.isDigitsOnly(addressCode) && TextUtils.isDigitsOnly(birthdayCode) && TextUtils.isDigitsOnly(sequenceCode))) {
            return false
        }
        // Since && binds tighter than ||, a 15-character number passes here without a check, while
        // an 18-character one needs a digit or X (either case) equal to getCheckCode's result.
        return idNum.length == 15 || (TextUtils.equals(checkCode.toUpperCase(), "X") || TextUtils.isDigitsOnly(checkCode)) && TextUtils.equals(checkCode.toUpperCase(), getCheckCode(addressCode, birthdayCode, sequenceCode))
    }

    private fun checkBirthday(): Boolean {
        var birthday = requireView().findViewById<EditText>(R.id.input_id_card).text.toString()
        // 15位号码的出生年份只有两位，补全为19xx
        birthday = if (birthday.length == 15) "19" + birthday.substring(6, 12) else birthday.substring(6, 14)
        val bir = Calendar.getInstance()
        bir[Calendar.YEAR] = birthday.substring(0, 4).toInt()
        // Calendar months count from 0, so "03" becomes 2 (March).
        bir[Calendar.MONTH] = birthday.substring(4, 6).toInt() - 1
        bir[Calendar.DAY_OF_MONTH] = birthday.substring(6, 8).toInt()
        // Moves the birth date 18 years on: 1985-03-12 becomes 2003-03-12, and the check passes
        // once today is on or after that moment.
        bir.add(Calendar.YEAR, 18)
        val today = Calendar.getInstance()
        return today.timeInMillis >= bir.timeInMillis
    }

    /**
     * 根据编码的顺序码(即省市县编码+出生日期编码+顺序码) 算出校验码
     *
     * @param addressCode  省市县编码
     * @param birthdayCode 出生日期编码
     * @param sequenceCode 顺序码
     * @return 校验码
     */
    private fun getCheckCode(
            addressCode: String,
            birthdayCode: String,
            sequenceCode: String
    ): String {
        // Expects 17 digits; only the first 17 characters are weighted.
        val code = addressCode + birthdayCode + sequenceCode
        // 加权因子_7 9 10 5 8 4 2 1 6 3 7 9 10 5 8 4 2
        val szVerCode = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        var nTemp = 0
        for (i in szVerCode.indices) {
            // Each digit is multiplied by its weight and summed; with all 17 digits equal to 1 the
            // sum is the sum of the weights, 100.
            nTemp += ("" + code[i]).toInt() * szVerCode[i]
        }
        // The sum modulo 11 picks the check character: 100 % 11 = 1 gives "0", and an all-zero
        // code gives 0 % 11 = 0 and so "1".
        return when (nTemp % 11) {
            0 -> "1"
            1 -> "0"
            2 -> "X"
            3 -> "9"
            4 -> "8"
            5 -> "7"
            6 -> "6"
            7 -> "5"
            8 -> "4"
            9 -> "3"
            10 -> "2"
            else -> ""
        }
    }
}
