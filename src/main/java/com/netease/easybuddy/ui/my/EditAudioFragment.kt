/*
 * Lets the user record a voice clip, play it back and upload it through EditMyInfoViewModel. An
 * audio URL passed in the arguments is loaded into the player and kept in originAudioPath.
 * Recorder callbacks turn player playback off and on; a finished, non-empty recording is loaded
 * into the player and then passed to recordFinish. recordFinish shows an overwrite prompt or a
 * plain save prompt, and its confirm callback uploads the clip and follows the LiveData status.
 * Playback stops on pause, and the recorder listener is detached and the player released when the
 * view is destroyed.
 */
package com.netease.easybuddy.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.netease.easybuddy.R
import com.netease.easybuddy.model.Status
import com.netease.easybuddy.ui.base.BaseFragment
import com.netease.easybuddy.util.onClick as click
import com.netease.easybuddy.widget.image.AudioRecorder
import kotlinx.android.synthetic.main.fragment_edit_audio.*

class EditAudioFragment : BaseFragment() {
    // Comes from the activity scope, so the host activity shares this instance, including
    // refreshUserDetailAction. It is assigned in onActivityCreated, and reading it earlier throws.
    lateinit var viewModel: EditMyInfoViewModel
    // Path of the latest finished recording. It stays null until onFinish delivers a non-empty
    // file.
    private var audioFilePath: String? = null
    // Used only by recordFinish to choose between the overwrite prompt and the plain save prompt.
    private var originAudioPath: String? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_edit_audio, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // activity!! throws if the fragment is not attached to an activity.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
            .get(EditMyInfoViewModel::class.java)
        // With no arguments, originAudioPath stays null, so any recording gets the plain save
        // prompt.
        arguments?.let {
            originAudioPath=it.getString(AUDIO_URL)
            player.set(
                it.getString(AUDIO_URL)
            )
        }
        actionBack.click {
            activity?.supportFragmentManager?.popBackStack()

        }

        recorder
            .setListener(object : AudioRecorder.AudioRecorderDelegate {
                // Turns playback off and stops the player before recording starts, so the old clip
                // does not play while recording.
                override fun onStart() {
                    if (player == null) return
                    player.mIsCanPlay = false
                    player.stop()
                }

                // An empty file path turns playback back on, but the previous clip stays in the
                // player and no prompt is shown.
                override fun onFinish(file: String, duration: Long) {

                    if (player == null) return
                    player.mIsCanPlay = true
                    if (!TextUtils.isEmpty(file)) {
                        player.set(
                            file,
                            duration = duration
                        )
                        audioFilePath=file
                        recordFinish()

                    }
                }

                override fun onError(exception: Exception) {
                    if (player == null) return
                    player.mIsCanPlay = true
                    toast("录制出错，请检查录音权限！")
                }
            })

    }

    // Chooses a prompt. For example, origin "a.mp3" and recording "b.mp3" give the overwrite
    // prompt, while an empty origin or a matching path gives the save prompt.
    fun recordFinish(){
       val filePath = audioFilePath
       if (filePath==null||TextUtils.isEmpty(filePath)){
           toast("请先录制音频")
           return
       }

        if (!TextUtils.isEmpty(originAudioPath)&&!TextUtils.equals(originAudioPath,filePath)){
            activity?.let {
                commonDialog.showAudioCoverTip(it,filePath,"保存此条信息将覆盖旧有语音，是否覆盖？", "覆盖","取消",{
                    // Each confirmation calls setAudio again and adds a new observer bound to this
                    // fragment's lifecycle.
                    viewModel.setAudio(filePath).observe(this, Observer {
                        when (it?.status) {
                            Status.LOADING -> {
                                showInProgressDialog()
                            }

                            Status.ERROR -> {
                                dismissInProgressDialog()
                                toast(it.message.toString())
                            }
                            Status.SUCCESS -> {
                                dismissInProgressDialog()
                                // On success, the fragment leaves the screen and then signals the
                                // shared view model so the user details reload.
                                activity?.onBackPressed()
                                viewModel.refreshUserDetailAction.call();
                            }

                        }
                    })
                },null)
            }
            // Returning here stops the plain save prompt from also appearing after the overwrite
            // prompt.
            return
        }

        activity?.let {
            commonDialog.showAudioCoverTip(it,filePath,"保存此条语音信息", "保存","取消",{
                viewModel.setAudio(filePath).observe(this, Observer {
                    when (it?.status) {
                        Status.LOADING -> {
                            showInProgressDialog()
                        }

                        Status.ERROR -> {
                            dismissInProgressDialog()
                            toast(it.message.toString())
                        }
                        Status.SUCCESS -> {
                            dismissInProgressDialog()
                            activity?.onBackPressed()
                            viewModel.refreshUserDetailAction.call();
                        }

                    }
                })
            },null)
        }


    }

    // Stops playback when the fragment leaves the foreground.
    override fun onPause() {
        super.onPause()
        player.stop()
    }

    // The listener is cleared before the player is released, so recorder callbacks cannot reach a
    // released player.
    override fun onDestroyView() {
        recorder.setListener(null)
        player.release()
        super.onDestroyView()
    }

    companion object {
        private const val AUDIO_URL = "AUDIO_URL"
        private const val AUDIO_DURATION = "AUDIO_DURATION"

        /**
         * Null arguments are left out of the bundle, so getString(AUDIO_URL) later returns null.
         */
        fun newInstance(url: String?=null, duration: Float?=null): EditAudioFragment {
            val fragment = EditAudioFragment()
            fragment.arguments = Bundle().apply {
                url?.let {
                    putString(AUDIO_URL, it)
                }
                duration?.let {
                    putFloat(AUDIO_DURATION, duration)
                }

            }
            return fragment

        }
    }

}
