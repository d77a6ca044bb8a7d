/*
 * Runs the aptitude application flow. On create it fetches the apply status and adds one screen to
 * the container: the application form, a success page or an under-review page, depending on
 * whether the user has applied, was accepted, or was rejected with reasons. Before a rejected user
 * is sent back to the form, saveApplyInfo merges the server's result into the locally saved draft.
 * Picker requests from the view model pass through PermissionsDispatcher-generated checks, which
 * then fire further view model actions. Back presses pop the form's nested pages first, and the
 * draft is saved on every pause.
 */
package com.netease.easybuddy.ui.apply

import android.Manifest
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.api.ApiError
import com.netease.easybuddy.api.ApiSuccess
import com.netease.easybuddy.model.ApplyGameInfo
import com.netease.easybuddy.model.AptitudeApplyInfo
import com.netease.easybuddy.model.AptitudeApplyResult
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.jsonDumpsList
import com.netease.easybuddy.util.jsonLoads
import com.netease.easybuddy.util.onClick as setOnClickAction
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.util.showAppSettings
import kotlinx.android.synthetic.main.activity_aptitude_apply.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import java.util.HashMap
import javax.inject.Inject

/**
 * Makes PermissionsDispatcher generate the WithPermissionCheck extension functions and the
 * two-argument onRequestPermissionsResult used below.
 */
@RuntimePermissions
class AptitudeApplyActivity : BaseActivity() {
  /**
   * Must be injected before onCreate reaches the view model lookup, or the lateinit access throws.
   */
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Activity-scoped view model that the hosted fragments also use, sharing applyInfo, applyResult,
   * games, applyGames and back through it.
   */
  lateinit var viewModel: ApplyViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_aptitude_apply)
    setTranslucentStatusBar(this)
    setStatusBarIconDark(this)

    // Scoping to the activity returns the same instance across configuration changes and to
    // fragments that look it up through this activity.
    viewModel = ViewModelProviders.of(this, viewModelFactory).get(ApplyViewModel::class.java)

    // Each observer below turns a view model event into a permission-gated call. The generated
    // call runs the annotated method at once if access is already granted; otherwise it requests
    // access and continues from onRequestPermissionsResult.
    viewModel.gameAptitudeSuccAction.observe(this, Observer {
      pickAvatarWithPermissionCheck()
    })

    viewModel.pickIdCardAction.observe(this, Observer {
      pickPhotoWithPermissionCheck()
    })

    viewModel.pickScreenshotAction.observe(this, Observer {
      pickVideoWithPermissionCheck()
    })

    viewModel.requestEditAudioAction.observe(this, Observer {
      editAudioWithPermissionCheck()
    })

    viewModel.requestPickIdCardAction.observe(this, Observer {
      pickIdCardWithPermissionCheck()
    })

    viewModel.requestPickVideoAction.observe(this, Observer {
      pickVideoWithPermissionCheck()
    })

    back.setOnClickAction {
      onBackPressed()
    }

    // The game is stored in the view model before GameAptitudeFragment is created so that the
    // fragment can read it. The back stack entry lets back return to the previous screen.
    viewModel.unPassGameClick.observe(this, Observer {
      it?.let { game ->
        viewModel.game.value = game
        val aptitudeFragment = GameAptitudeFragment.newInstance()
        val data = Bundle()
        data.putBoolean("is_aptitude_pass", true)
        aptitudeFragment.arguments = data
        supportFragmentManager.beginTransaction().replace(R.id.container, aptitudeFragment)
            .addToBackStack(null).commit()
      }
    })

    setChatRoomFloatView()

    // The progress dialog is dismissed for success and error responses alike, before the result is
    // examined.
    viewModel.getApplyStatus().observe(this, Observer { response ->
      dismissInProgressDialog()
      when (response) {
        is ApiSuccess -> {
          val applyResult = response.body.data
          if (applyResult != null) {
            viewModel.applyResult.value = applyResult
            // Not applied yet, so the saved draft config is loaded. If one exists, it is parsed
            // into applyInfo and a resume prompt is shown. The form is added in either case and
            // tagged with its simple name so that onBackPressed can find it.
            if (!applyResult.applied) {
              viewModel.getApplyInfoConfig().observe(this, Observer {
                if (it != null) {
                  viewModel.applyInfo = jsonLoads(it.value.value, AptitudeApplyInfo::class.java)
                  commonDialog.showTip(this, "资质审查资料填写中途异常退出，是否继续填写？",
                      "继续填写", null, "离开", {
                    onBackPressed()
                  })
                }
                supportFragmentManager.beginTransaction().add(R.id.container,
                    ApplyFragment.newInstance(), ApplyFragment::class.simpleName).commit()
              })
            } else if (applyResult.accepted) {
              viewModel.applyGames.value = applyResult.games
              supportFragmentManager.beginTransaction().add(R.id.container,
                  ApplySuccFragment.newInstance()).commit()
            } else {
              // Applied but not accepted: empty or null reasons mean the application is still
              // under review. With reasons, the draft is merged before the prompt and the form are
              // shown.
              if (applyResult.rejectReasons.isNullOrEmpty()) {
                supportFragmentManager.beginTransaction().add(R.id.container,
                    UnderReviewFragment.newInstance()).commit()
              } else {
                saveApplyInfo(applyResult){
                  commonDialog.showRejectReason(this, "很抱歉，资质审查部分内容未通过审查，可在修改后再次提交",
                      applyResult.rejectReasons,
                      "修改", null, "离开") {
                    onBackPressed()
                  }
                  supportFragmentManager.beginTransaction().add(R.id.container,
                      ApplyFragment.newInstance(), ApplyFragment::class.simpleName).commit()
                }


              }
            }
          }
        }
        is ApiError -> {
          // Error responses only show a toast and add no fragment.
          toast(response.errorMessage)
        }
      }
    })
  }

  /**
   * Merges the server-side apply result into the locally saved apply info and runs [callback]
   * once the view model holds the merged info.
   */
  private fun saveApplyInfo(applyResult: AptitudeApplyResult?, callback: () -> Unit) {
    // A null config starts from an empty AptitudeApplyInfo. A parse result of null ends the
    // observer without running callback.
    viewModel.getApplyInfoConfig().observe(this, Observer {

      var applyInfo = if (it == null) AptitudeApplyInfo()
      else jsonLoads(it.value.value, AptitudeApplyInfo::class.java)
      applyInfo ?: return@Observer

      if (applyResult != null) {
        // With no server timestamp the observer returns, so callback does not run and no form is
        // added.
        if (applyResult.lastUpdateTime == null) return@Observer
        // Matching timestamps mean the local draft already reflects this server result, so local
        // edits are kept. For example, local 1000 and server 1000 keep the draft, while server
        // 2000 overwrites the fields and stores 2000 for the next comparison.
        if (applyResult.lastUpdateTime == applyInfo.lastUpdateTime) {
          viewModel.applyInfo = applyInfo
          callback.invoke()
          return@Observer
        }
        applyInfo.phone = applyResult.mobile
        applyInfo.lastUpdateTime = applyResult.lastUpdateTime

        // Profile fields are copied only when the server sent applyBuddyInfo; otherwise the
        // draft's own values remain.
        applyResult.applyBuddyInfo?.let {
          applyInfo.name = it.userName
          applyInfo.idCard = it.idcard
          applyInfo.idCardPath = it.idcardPhoto
          applyInfo.avatar = it.avatar
          applyInfo.nickName = it.nickname
          applyInfo.city = it.city
          applyInfo.province = it.province
          applyInfo.personalDesc = it.bio
          applyInfo.birthday = it.birthday

          applyInfo.photos = it.photos
          applyInfo.video = it.video
          applyInfo.audio = it.audio
        }

        applyInfo.isAgree = true

        // Games are rebuilt from the server list, keyed by game id. Games without a gameProfile
        // are dropped, a repeated id keeps its last entry, and skill options are stored as a JSON
        // string.
        val applyGamesMap = HashMap<Int, ApplyGameInfo>()

        for (applyGame in applyResult.games) {
          val profile = applyGame.gameProfile
          if (profile != null) {
            val applyGameInfo = ApplyGameInfo(applyGame.id, profile.nickName, profile.remark, profile.photos, false, jsonDumpsList(applyGame.skillOptions))
            applyGamesMap[applyGame.id] = applyGameInfo
          }
        }

        // Replaces the draft's whole games map, so local game entries not in the server list are
        // discarded.
        applyInfo.games = applyGamesMap

        viewModel.applyInfo = applyInfo
        callback.invoke()
        return@Observer
      }
    })
  }

  /**
   * Generated code calls each annotated method only after all of its listed permissions are
   * granted. The method itself just fires a view model action for a fragment to handle.
   */
  @NeedsPermission(Manifest.permission.RECORD_AUDIO)
  fun editAudio() {
    viewModel.requestPickAvatarAction.call()
  }

  @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun pickAvatar() {
    viewModel.pickAvatarAction.call()
  }

  @NeedsPermission(Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun pickIdCard() {
    viewModel.requestPickPhotoAction.call()
  }

  @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun pickPhoto() {
    viewModel.pickPhotoAction.call()
  }

  @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun pickScreenshot() {
    viewModel.requestPickAvatarAction.call()
  }

  @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun pickVideo() {
    viewModel.pickVideoAction.call()
  }

  /**
   * Runs when storage access is denied. The alert's action opens the app's system settings so the
   * user can grant access there.
   */
  @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun onStoragePermissionNeverAskAgain() {
    alert(getString(R.string.please_open_storage_permission),
        getString(R.string.go_settings)) {
      showAppSettings(this)
    }
  }

  @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
  fun onAudioPermissionNeverAskAgain() {
    alert(getString(R.string.please_open_audio_record_permission),
        getString(R.string.go_settings)) {
      showAppSettings(this)
    }
  }

  @OnPermissionDenied(Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE)
  fun onCameraStoragePermissionNeverAskAgain() {
    alert(getString(R.string.please_open_camera_storage_permission),
        getString(R.string.go_settings)) {
      showAppSettings(this)
    }
  }

  /**
   * Passes the result to the generated dispatcher, which either continues the pending
   * permission-gated call or runs the matching denied handler.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
      grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    onRequestPermissionsResult(requestCode,
        grantResults)
  }

  /**
   * Back is handled in this order: the form's child pages, then the activity's own back stack
   * (such as the GameAptitudeFragment replace), then the default behaviour.
   */
  override fun onBackPressed() {
    val applyFragment = supportFragmentManager.findFragmentByTag(ApplyFragment::class.simpleName)
    if (applyFragment != null) {
      if (applyFragment.childFragmentManager.backStackEntryCount > 0) {

        // With one to three child entries, the count is published to viewModel.back before
        // popping; for example, 2 entries set back to 2. Deeper stacks publish nothing.
        if (applyFragment.childFragmentManager.backStackEntryCount <= 3) {
          viewModel.back.value = applyFragment.childFragmentManager.backStackEntryCount
        }
        val fragment = applyFragment.childFragmentManager.findFragmentByTag(
            GameAptitudeFragment::class.simpleName)
        if (fragment is GameAptitudeFragment) {
          // When a game page has unsaved edits, it is popped only from the dialog's callback, so
          // the user can choose to stay.
          if (fragment.hasUnsavedChanges()) {
            commonDialog.showTip(this, "已填写的内容未保存，留下继续填写？", "留下", null,
                "离开", {
              applyFragment.childFragmentManager.popBackStack()
            })
          } else {
            applyFragment.childFragmentManager.popBackStack()
          }
        } else {
          applyFragment.childFragmentManager.popBackStack()
        }
      } else {
        // The form is showing with no child pages, so default back handling applies.
        super.onBackPressed()
      }
    } else {
      if (supportFragmentManager.backStackEntryCount > 0) {
        supportFragmentManager.popBackStack()
      } else {
        super.onBackPressed()
      }
    }
  }

  /**
   * Saving on every pause keeps the draft that the resume prompt later offers after an unexpected
   * exit.
   */
  override fun onPause() {
    super.onPause()
    viewModel.saveApplyInfo()
  }
}
