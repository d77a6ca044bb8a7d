/*
 * Keeps the user's saved music list and scans device storage for music files not yet in it. Add,
 * delete and refresh each write through the repository on uiScope and then reload the whole list
 * into myMusics. A scan gathers folders from the MediaStore audio index plus fixed public folders,
 * searches them on the IO dispatcher, and drops any file whose path is already in myMusics.
 * myMusics should be loaded before scanning, or nothing is filtered out.
 */
package com.netease.easybuddy.ui.chatroom

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.netease.easybuddy.model.Music
import com.netease.easybuddy.repository.MusicRepository
import com.netease.easybuddy.ui.base.BaseViewModel
import com.netease.easybuddy.util.findMusicInDirectory
import com.netease.easybuddy.util.getFilePathDir
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ChatRoomMusicViewModel @Inject constructor(
    private val musicRepo: MusicRepository,
    private val context: Context
) : BaseViewModel() {

    val isScanning = MutableLiveData<Boolean>()

    val scannedMusics = MutableLiveData<ArrayList<Music>>()

    val myMusics = MutableLiveData<List<Music>>()

    init {
        isScanning.value = false
    }

    fun addMusics(list: List<Music>) {
        uiScope.launch {
            musicRepo.addMusics(list)
            // The full list is reloaded from the repository after each write, so observers always
            // see the stored state rather than a local merge.
            myMusics.value = musicRepo.getAllMusics()
        }
    }

    fun deleteMusic(music: Music) {
        uiScope.launch {
            musicRepo.deleteMusic(music)
            myMusics.value = musicRepo.getAllMusics()
        }
    }

    fun refreshMyMusic() {
        uiScope.launch {
            myMusics.value = musicRepo.getAllMusics()
        }
    }

    /**
     * scan the local storage for music files that are not yet in the user's music list
     */
    fun scanLocalMusics() {
        // isScanning is checked and set on the main thread before the coroutine starts, so a
        // second call during a scan returns early; the flag clears only after results are
        // published.
        if (isScanning.value == true) {
            return
        }
        isScanning.value = true
        // Null marks a scan in progress, which observers can tell apart from an empty result list.
        scannedMusics.value = null
        uiScope.launch {
            val results = arrayListOf<Music>()
            withContext(Dispatchers.IO) {
                val fileDirs = scanMusicDirs()
                // The set drops folders that MediaStore already reported with the exact same path
                // string, so each is searched once.
                fileDirs.addAll(famousDirs())
                val musics = arrayListOf<Music>()
                for (fileDir in fileDirs) {
                    musics.addAll(findMusicInDirectory(fileDir))
                }
                val existMusicPathSet = hashSetOf<String>()
                // If myMusics was never loaded, its value is null and every found file is
                // returned.
                myMusics.value?.forEach { music ->
                    existMusicPathSet.add(music.filepath)
                }
                musics.forEach { music ->
                    if (!existMusicPathSet.contains(music.filepath)) {
                        results.add(music)
                    }
                }
            }
            // withContext has returned to uiScope's thread, where LiveData values may be set
            // directly.
            scannedMusics.value = results
            isScanning.value = false
        }
    }

    /**
     * query all of the music in the local storage.
     * @return the HashSet contain all of music dirs
     */
    private fun scanMusicDirs(): HashSet<String> {
        val fileDirs = hashSetOf<String>()
        val contentResolver = context.contentResolver
        // Only the DATA path column is read, and only for rows flagged as music, so other audio in
        // the index is skipped.
        val cursor = contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Media.DATA),
            MediaStore.Audio.Media.IS_MUSIC + " != 0",
            null,
            null
        )
        // A null cursor yields an empty set, leaving only the fixed folders to search.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                val fileDir = getFilePathDir(path)
                fileDirs.add(fileDir)
            }
            cursor.close()
        }
        return fileDirs
    }

    /**
     * Returns the storage root, the public Downloads and Music folders, and two fixed subfolders
     * under the root.
     */
    private fun famousDirs(): ArrayList<String> {
        val fileDirs = arrayListOf<String>()
        val sdcard = Environment.getExternalStorageDirectory()
        fileDirs.add(sdcard.absolutePath)
        val dirDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        fileDirs.add(dirDownload.absolutePath)
        val dirMusic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
        fileDirs.add(dirMusic.absolutePath)
        fileDirs.add(File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download").absolutePath)
        fileDirs.add(File(Environment.getExternalStorageDirectory(), "tencent/QQfile_recv").absolutePath)
        return fileDirs
    }
}
