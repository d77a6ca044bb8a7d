/*
 * Scans one directory, not its subfolders, for files whose names end in a MUSIC_FILES suffix and
 * reads each file's tags into Music entries. findMusicInDirectory gets canonical paths from
 * findMusicFileInDirectory, which filters with MusicFileFilter, and one MediaMetadataRetriever is
 * reused for every path.
 */
package com.netease.easybuddy.util

import android.media.MediaMetadataRetriever
import com.netease.easybuddy.model.Music
import java.io.File
import java.io.FileFilter
import java.io.IOException

val MUSIC_FILES = arrayOf(
    ""
    , ""
    , ""
)

/**
 * Any file whose read throws is logged and left out, so the result can be shorter than the path
 * list.
 */
fun findMusicInDirectory(directory: String): ArrayList<Music> {
    val musicList = ArrayList<Music>()

    val musicPaths = findMusicFileInDirectory(directory)

    val retriever = MediaMetadataRetriever()

    musicPaths.forEach {
        val file = File(it)
        try {
            retriever.setDataSource(it)

            // A missing or empty title falls back to the file name, extension included.
            var name = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)
            if (name.isNullOrEmpty()) {
                name = file.name
            }
            // A missing or non-numeric duration throws in toLong, and the catch below then skips
            // that file.
            musicList.add(
                Music(
                    filepath = it, name = name, artist = retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_ARTIST
                    ), album = retriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_ALBUM
                    ), duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong(), modifyTime = file.lastModified(), size = file.length()
                )
            )
        } catch (e: Exception) {
            Logging.e(e.message.toString())
        }
    }
    return musicList
}

private fun findMusicFileInDirectory(directory: String): ArrayList<String> {
    var result = ArrayList<String>()
    val baseFile = File(directory)
    if (!baseFile.exists()) {
        return result
    }
    // listFiles gives null when the path is not a readable directory; that and an empty listing
    // both return an empty list.
    val files = baseFile.listFiles(MusicFileFilter())
    if (files.isNullOrEmpty()) {
        return result
    }

    result = ArrayList<String>()
    // If canonicalPath throws, paths already added stay and the remaining files are dropped.
    try {
        files.forEach {
            result.add(it.canonicalPath)
        }
    } catch (e: IOException) {
    }

    return result
}

/** Accepts the files whose name ends with one of MUSIC_FILES. */
private class MusicFileFilter : FileFilter {
    override fun accept(file: File) = file.isFile && MUSIC_FILES.any { file.name.endsWith(it, true) }
}
