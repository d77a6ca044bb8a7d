/*
 * Lets the user record a new audio clip in place of an existing one and hands the new file's path
 * back to the caller. The caller's path arrives as the KEY_AUDIO_PATH extra and is loaded into the
 * player widget. The recorder widget's delegate turns playback off while recording and back on
 * afterwards. A finished recording is loaded into the player and passed to recordFinish, which
 * returns the path as the activity result once the user confirms.
 */
package com.netease.easybuddy.ui.apply

import com.netease.easybuddy.util.onClick
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.netease.easybuddy.R
import com.netease.easybuddy.ui.base.BaseActivity
import com.netease.easybuddy.util.setStatusBarIconDark
import com.netease.easybuddy.util.setTranslucentStatusBar
import com.netease.easybuddy.widget.AudioPlayBigWidget
import com.netease.easybuddy.widget.AudioRecordingWidget
import com.netease.easybuddy.widget.image.AudioRecorder

class RecordAudioActivity : BaseActivity() {
    /**
     * Set only when a recording finishes with a non-empty file path, and read by recordFinish.
     */
    var audioFilePath: String? = null
    /**
     * Path supplied by the caller; null when no clip existed or no extra was passed.
     */
    private var originFilePath: String? = null


    override fun onPause() {
        super.onPause()
        // Stops playback whenever the activity leaves the foreground.
        findViewById<AudioPlayBigWidget>(R.id.player).stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<AudioRecordingWidget>(R.id.recorder).setListener(null)
        findViewById<AudioPlayBigWidget>(R.id.player).release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTranslucentStatusBar(this)
        setStatusBarIconDark(this)
        setContentView(R.layout.activity_record_audio)

        originFilePath = intent.getStringExtra(KEY_AUDIO_PATH)
        findViewById<AudioPlayBigWidget>(R.id.player)
                .set(filePath = originFilePath)

        findViewById<ImageButton>(R.id.actionBack).onClick {
            finish()
        }

        findViewById<AudioRecordingWidget>(R.id.recorder).setListener(object : AudioRecorder.AudioRecorderDelegate {
            override fun onStart() {
                if (findViewById<AudioPlayBigWidget>(R.id.player) == null) {
                    return
                }
                // Blocks playback and stops any clip that is playing, so the player is silent
                // while the recorder runs.
                findViewById<AudioPlayBigWidget>(R.id.player).mIsCanPlay = false
                findViewById<AudioPlayBigWidget>(R.id.player).stop()
            }

            override fun onFinish(file: String, duration: Long) {
                if (findViewById<AudioPlayBigWidget>(R.id.player) == null) {
                    return
                }
                // Playback is re-enabled even if no file came back; only a non-empty path replaces
                // the player's clip and triggers recordFinish.
                findViewById<AudioPlayBigWidget>(R.id.player).mIsCanPlay = true
                if (!TextUtils.isEmpty(file)) {
                    findViewById<AudioPlayBigWidget>(R.id.player)
                            .set(filePath = file,
                                    duration = duration)
                    audioFilePath = file
                    recordFinish()
                }
            }

            override fun onError(exception: java.lang.Exception) {
                if (findViewById<AudioPlayBigWidget>(R.id.player) == null) {
                    return
                }
                // On error, playback is allowed again, and the previous clip and audioFilePath
                // stay unchanged.
                findViewById<AudioPlayBigWidget>(R.id.player).mIsCanPlay = true
                toast("")
            }
        })

    }

    fun recordFinish() {
        // Copied to a local val so the null check smart-casts it. If originFilePath is "a" and the
        // new path is "b", the first branch runs; a null origin takes the else branch. Both show
        // the same dialog.
        val filePath = audioFilePath
        if (filePath != null && !TextUtils.isEmpty(filePath)) {
            if (!TextUtils.isEmpty(originFilePath) && !TextUtils.equals(originFilePath, filePath)) {
                // The confirm callback returns RESULT_OK with the new path under KEY_AUDIO_PATH
                // and finishes; the second callback is null.
                commonDialog.showAudioCoverTip(this, filePath, "", "", "", {
                    val intent = Intent()
                    intent.putExtra(KEY_AUDIO_PATH, filePath)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, null)
            } else {
                commonDialog.showAudioCoverTip(this, filePath, "", "", "", {
                    val intent = Intent()
                    intent.putExtra(KEY_AUDIO_PATH, filePath)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }, null)
            }
        } else {
            toast("")
        }
    }

    companion object {
        const val KEY_AUDIO_PATH = "audio_path"

        /**
         * The result reaches the fragment's onActivityResult under requestCode, and the data
         * intent carries the path under KEY_AUDIO_PATH.
         */
        fun startActivity(fragment: Fragment, audioPath: String?, requestCode: Int) {
            val intent = Intent(fragment.activity, RecordAudioActivity::class.java)
            intent.putExtra(KEY_AUDIO_PATH, audioPath)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

}
