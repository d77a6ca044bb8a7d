package com.netease.easybuddy.repository

import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Music
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MusicRepository @Inject constructor(private val db: AppDatabase) {
    suspend fun addMusics(musics: List<Music>) = db.musicDao().insertAll(musics)
    suspend fun deleteMusic(music: Music) = db.musicDao().deleteByFilepath(music.filepath)

    suspend fun getAllMusics() = db.musicDao().getAll()
    suspend fun getByPath(filepath: String) = db.musicDao().getByFilepath(filepath)

    suspend fun getFirstMusic(): Music? = db.musicDao().getFirst()

    // Returns the music after the given one, wrapping around to the first; the given music if it is not found.
    suspend fun getNextMusic(music: Music): Music {
        val musics = db.musicDao().getAll()
        for ((i, current) in musics.withIndex()) {
            // Matching is by path, not id, so the first stored row with this path decides where
            // playback continues.
            if (current.filepath == music.filepath) {
                // With 5 musics, a match at index 4 returns index 0.
                return musics[if (i + 1 >= musics.size) 0 else i + 1]
            }
        }
        return music
    }
}
