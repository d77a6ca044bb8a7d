/*
 * Runs one step of an application flow in which the user gives a game nickname, one screenshot for
 * each example slot supplied with the game, and a value for each game skill, then either submits
 * them or keeps them as a local draft. ApplyViewModel is taken from the host activity, so its game
 * LiveData, applyInfo draft and action events are shared with that activity. When game emits,
 * populateGameInfo builds the skill list and fills the fields from the server profile or from the
 * draft. Edits come back through onActivityResult or picker callbacks, and each one sets a change
 * flag and rechecks the save button.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.model.ApplyGame
import com.netease.easybuddy.model.ApplyGameInfo
import com.netease.easybuddy.model.GameSkill
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.ImageFilter
import com.netease.easybuddy.util.GlideEngine
import com.netease.easybuddy.util.dp2px
import com.netease.easybuddy.util.jsonDumpsList as jsDumps
import com.netease.easybuddy.util.jsonLoadsList as loads
import com.netease.easybuddy.util.onClick as setOnSingleClickListener
import com.netease.easybuddy.widget.Picker
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import java.io.Serializable
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_game_aptitude.*

class GameAptitudeFragment : BaseFragment() {
    // Read from the is_aptitude_pass argument. When true, the fields are filled from the server
    // profile, save submits to the server, and hasUnsavedChanges is always false.
    private var isAptitudePass = false

    lateinit var viewModel: ApplyViewModel
    lateinit var adapter: GameScreenshotAdapter

    // Holds the example uri of the screenshot slot the user tapped, so the photo returned with
    // request code 3 replaces that slot.
    var example: String? = null
    // Stays -1 until populateGameInfo receives a game, and saveCurrentGameInfo does nothing while
    // it is -1.
    var gameId = -1

    // These flags feed hasUnsavedChanges. They are set only when a new value differs from the one
    // it replaces.
    private var isNickChanged = false
    private var isDescChanged = false
    private var isPhotosChanged = false
    private var isGameSkillsChanged = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_game_aptitude, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The ViewModel is scoped to the activity, not to this fragment, so the draft in applyInfo
        // outlives this fragment.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
            .get(ApplyViewModel::class.java)

        game_nickname_layout.setOnSingleClickListener {
            val intent = Intent(activity!!, EditGameNickNameActivity::class.java)
            intent.putExtra("nick_name", game_nickname.text.toString())
            // Request code 1 is handled in onActivityResult, which reads the edited nick_name
            // extra.
            startActivityForResult(intent, 1)
        }

        // Tapping a screenshot slot records its example uri and fires requestPickPhotoAction,
        // which this fragment observes below to open the picker.
        adapter = GameScreenshotAdapter(imageLoader, { uri ->
            example = uri
            viewModel.requestPickPhotoAction.call()
        })

        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Without arguments this is false, as with newInstance.
        isAptitudePass = (arguments != null && arguments!!.getBoolean("is_aptitude_pass"))

        if (isAptitudePass) {
            save.text = "完成"
        }

        viewModel.run {
            game.observe(this@GameAptitudeFragment, Observer { game ->
                populateGameInfo(game)
            })
            requestPickPhotoAction.observe(this@GameAptitudeFragment, Observer {
                openImagePicker()
            })
        }

        save.setOnSingleClickListener {
            if (isAptitudePass) {
                commonDialog.showAlert(activity!!,
                    "部分内容提交后将无法修改，是否确认提交？",
                    "提交",
                    {
                        // The nickname text is passed as both the second and the third argument,
                        // together with the current screenshots and skill objects.
                        viewModel.applyGameSet(
                            gameId,
                            game_nickname.text.toString(),
                            game_nickname.text.toString(),
                            adapter.getScreenshots(),
                            (gameSkills.adapter as GameSkillAdapter).getData()
                        ).observe(
                            this@GameAptitudeFragment,
                            Observer { resource ->
                                when (resource!!.status) {
                                    Status.SUCCESS -> {
                                        dismissInProgressDialog()
                                        toast("提交成功")
                                        // On success the dialog is closed and the screen is left
                                        // before requestPickScreenshotAction is fired.
                                        activity?.onBackPressed()
                                        viewModel.requestPickScreenshotAction.call()
                                    }
                                    Status.ERROR -> {
                                        dismissInProgressDialog()
                                        // If the error has no message, the lambda returns without
                                        // showing a toast.
                                        toast(resource.message ?: return@Observer)
                                    }
                                    Status.LOADING -> {
                                        showInProgressDialog()
                                    }
                                }
                            })
                    }, cancelText = "取消", cancelCallback = null)
            } else {
                // 直接回退
                isDescChanged = false
                // All flags are cleared before the draft is saved and the screen is left, so
                // hasUnsavedChanges reports false from this point on.
                isPhotosChanged = false
                isNickChanged = false
                isGameSkillsChanged = false

                saveCurrentGameInfo()
                activity?.onBackPressed()
            }
        }

        // Runs once here so the button starts disabled until every required field has a value.
        updateSaveButton()
    }

    /**
     * 是否有未保存的数据
     */
    fun hasUnsavedChanges() = !isAptitudePass &&
            (isNickChanged || isDescChanged || isPhotosChanged || isGameSkillsChanged)

    // Can run on every emission of game. Each run replaces the skill adapter with one built from
    // skillOptions, so values chosen earlier are only restored from the profile or the draft.
    private fun populateGameInfo(game: ApplyGame?) {
        if (game == null) {
            return
        }

        // The game name is put in front of whatever text the view already holds.
        game_name.text = "${game.name}${game_name.text}"
        screenshot_desc.text = game.gameTips.desc

        gameSkills.adapter = GameSkillAdapter(game.skillOptions, { gameSkill ->
            onGameSkillClick(gameSkill)
        })
        gameSkills.layoutManager = LinearLayoutManager(activity!!, RecyclerView.VERTICAL, false)

        game.gameTips.examples?.let {
            adapter.setData(it)
        }

        // gameId must be set before loadGameInfo and before any save, because both use it as the
        // key in the draft map.
        gameId = game.id
        if (isAptitudePass) {
            val profile = game.gameProfile
            if (profile != null) {
                game_nickname.text = profile.nickName
                adapter.setScreenShots(profile.photos)
                updateSaveButton()
            }
        } else {
            // When the aptitude has not passed, a locally saved draft for this game is restored.
            loadGameInfo(game.id)
        }

        //显示未通过原因
        if (!game.rejectReason.isNullOrEmpty()) {
            activity?.let {
                // Shown whenever rejectReason is not empty. Only the "离开" choice has a callback,
                // and that callback leaves the screen.
                commonDialog.showRejectReason(it,
                    "很抱歉，资质审查部分内容未通过审查，可在修改后再次提交",
                    kotlin.collections.ArrayList<String>().apply { addAll(game.rejectReason) },
                    "修改",
                    null, "离开",
                    {
                        it.onBackPressed()
                    })
            }
        }
    }

    // Handles a tap on a skill by its type: 0 opens free-text input, 1 opens a single-choice
    // picker, 2 opens a multi-select dialog. Any other type does nothing.
    private fun onGameSkillClick(gameSkill: GameSkill) {
        when (gameSkill.type) {
            0 -> {
                // Remembered because the text returned with request code 4 carries no reference to
                // the skill it belongs to.
                selectedGameSkill = gameSkill
                Intent(activity!!, InputSkillActivity::class.java).apply {
                    putExtra("game_skill", gameSkill as Serializable)
                }.let {
                    startActivityForResult(it, 4)
                }
            }
            1 -> {
                activity?.let {
                    val values = gameSkill.values
                    val value = if (values != null && values.isNotEmpty()) values[0] else null
                    Picker.createSelector(it)
                        .setTitle(gameSkill.name)
                        .setRange(gameSkill.options)
                        .setSelect(gameSkill.options.indexOf(value).coerceAtLeast(0))
                        .setListener { option, _ ->
                            if (!TextUtils.equals(value, option)) {
                                isGameSkillsChanged = true
                            }
                            gameSkill.values = listOf(option)
                            gameSkills.adapter?.notifyDataSetChanged()
                            updateSaveButton()
                        }
                        .show()
                }
            }
            2 -> {
                MultiSelectDialog(
                    activity!!, gameSkill.name, gameSkill.options, gameSkill.values ?: emptyList()
                ) {
                    // Kotlin list equality compares the elements, so choosing the same items again
                    // does not mark the skills as changed.
                    if (it != gameSkill.values) {
                        isGameSkillsChanged = true
                    }

                    gameSkill.values = it
                    gameSkills.adapter?.notifyDataSetChanged()
                    updateSaveButton()
                }.show()
            }
        }
    }

    private var selectedGameSkill: GameSkill? = null

    private fun openImagePicker() {
        // The picker opens once serverConfig has data, and fpImageLimit becomes the size limit of
        // the image filter.
        viewModel.getServerConfig().observe(this@GameAptitudeFragment, Observer {
            val serverConfig = it?.data
            if (serverConfig != null) {
                Matisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                    .countable(true)
                    .capture(true)
                    .addFilter(ImageFilter(serverConfig.fpImageLimit))
                    .captureStrategy(CaptureStrategy(true, "com.netease.easybuddy"))
                    .showSingleMediaType(true)
                    .maxSelectable(1)
                    .gridExpectedSize(dp2px(activity!!, 120))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .theme(R.style.ImagePicker)
                    .forResult(3)
            }
        })
    }

    // Returns at once when data is null, even if the result was RESULT_OK.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // The comparison runs before the text is replaced, so the flag reflects a real
                    // change.
                    if (!TextUtils.equals(game_nickname.text, data.getStringExtra("nick_name"))) {
                        isNickChanged = true
                    }

                    game_nickname.text = data.getStringExtra("nick_name")
                    updateSaveButton()
                }
                3 -> {
                    val selectedPhotoUris = Matisse.obtainPathResult(data)

                    // The picker allows only one item, so the first path is the whole selection.
                    val selectedPhotoUri = selectedPhotoUris.firstOrNull()
                    if (selectedPhotoUri != null) {

                        val exampleUri = example
                        // If no slot was recorded, the photo is dropped, but the save button is
                        // still rechecked below.
                        if (exampleUri != null) {
                            val oldName = adapter.getScreenShot(exampleUri)
                            val newName = selectedPhotoUri
                            if (!TextUtils.equals(oldName, newName)) {
                                isPhotosChanged = true
                            }
                            adapter.setScreenShot(exampleUri, selectedPhotoUri)
                        }
                    }
                    updateSaveButton()
                }
                4 -> {
                    val stringExtra =
                        data.getStringExtra("input_skill")
                    val gameSkill = selectedGameSkill
                    if (gameSkill != null) {
                        // A null extra gives the list [null], which counts as a change whenever
                        // the old values differ from it.
                        if (listOf(stringExtra) != gameSkill.values) {
                            isGameSkillsChanged = true
                        }

                        gameSkill.values = listOf(stringExtra)
                        gameSkills.adapter?.notifyDataSetChanged()
                        updateSaveButton()
                    }
                }
            }
        }
    }

    // Writes the current fields into the shared draft under gameId, with the skills stored as a
    // JSON list and isSave set to true. An existing entry is updated in place. When the map lacks
    // this game, a copy of it with the new entry replaces it. When there is no map, a new one with
    // just this entry is created.
    private fun saveCurrentGameInfo() {
        val aptitudeApplyInfo = viewModel.applyInfo ?: return
        if (gameId == -1) {
            return
        }

        val applyGames = aptitudeApplyInfo.games
        if (applyGames != null) {
            val applyGame = applyGames[gameId]
            if (applyGame != null) {
                applyGame.gameId = gameId
                applyGame.nickname = game_nickname.text.toString()
                applyGame.photos = adapter.getScreenshots()
                applyGame.skills = jsDumps((gameSkills.adapter as GameSkillAdapter).getData())
                applyGame.isSave = true
            } else {
                val newApplyGame =
                    ApplyGameInfo(
                        gameId,
                        game_nickname.text.toString(),
                        game_nickname.text.toString(),
                        adapter.getScreenshots(),
                        true,
                        jsDumps((gameSkills.adapter as GameSkillAdapter).getData())
                    )

                // The copy leaves the previous map object unchanged and assigns the new one to
                // games.
                aptitudeApplyInfo.games =
                    HashMap(applyGames).apply {
                        put(gameId, newApplyGame)
                    }
            }
        } else {
            aptitudeApplyInfo.games =
                HashMap<Int, ApplyGameInfo>().apply {
                    put(
                        gameId,
                        ApplyGameInfo(
                            gameId,
                            game_nickname.text.toString(),
                            game_nickname.text.toString(),
                            adapter.getScreenshots(),
                            true,
                            jsDumps((gameSkills.adapter as GameSkillAdapter).getData())
                        )
                    )
                }
        }
    }

    // The button is disabled first, and each early return leaves it disabled. It becomes enabled
    // only when the nickname is set, no screenshot is empty and every skill has at least one
    // value. With zero screenshots, only the nickname and skills are checked.
    private fun updateSaveButton() {
        save.isEnabled = false

        if (TextUtils.isEmpty(game_nickname.text)) {
            return
        }

        adapter.getScreenshots().forEach {
            if (TextUtils.isEmpty(it)) {
                return
            }
        }

        (gameSkills.adapter as GameSkillAdapter).getData().forEach {
            if (it.values.isNullOrEmpty()) {
                return
            }
        }

        save.isEnabled = true
    }

    // Restores a draft saved by saveCurrentGameInfo. The nickname and photos are copied directly,
    // and the skills are decoded from JSON and matched to the current skills by name and type.
    private fun loadGameInfo(gameId: Int) {
        viewModel.applyInfo?.let {
            it.games?.let {
                val applyGameInfo = it[gameId]
                applyGameInfo?.let {
                    game_nickname.text = it.nickname

                    adapter.setScreenShots(it.photos)

                    it.skills?.let { skills ->
                        loads(skills, GameSkill::class.java)?.let { savedSkills ->
                            (gameSkills.adapter as GameSkillAdapter).getData()
                                    .forEach { gameSkill ->
                                        savedSkills.forEach {
                                            // A skill with no match keeps its current values. If
                                            // several saved entries match, the last one wins. For
                                            // example, a saved ("Rank", 1, [Gold]) sets the values
                                            // of the current skill named Rank with type 1.
                                            if (gameSkill.name == it.name && gameSkill.type == it.type) {
                                                gameSkill.values = it.values
                                            }
                                        }
                                    }
                            gameSkills.adapter?.notifyDataSetChanged()
                        }
                    }

                    updateSaveButton()
                }
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so isAptitudePass stays false and save takes the
         * local-draft path.
         */
        fun newInstance(): GameAptitudeFragment {
            return GameAptitudeFragment()
        }
    }
}
