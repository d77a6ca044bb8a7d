package com.netease.easybuddy.repository

import com.netease.easybuddy.db.AppDatabase
import com.netease.easybuddy.model.Music
import javax.inject.Inject

class MusicRepository @Inject constructor(private val db: AppDatabase) {
    suspend fun addMusics(musics: List<Music>) = db.musicDao().insertAll(musics)
    suspend fun deleteMusic(music: Music) = db.musicDao().delete(music.id)

    suspend fun getAllMusics() = db.musicDao().getAll()
    suspend fun getByPath(filepath: String) = db.musicDao().getByPath(filepath)

    suspend fun getFirstMusic(): Music? = db.musicDao().getFirst()

    // Returns the music after the given one, wrapping around to the first; the given music if it is not found.
    suspend fun getNextMusic(music: Music): Music {
        val musics = db.musicDao().getAll()
        for ((i, current) in musics.withIndex()) {
            // Matching is by path, not id, so the first stored row with this path decides where
            // playback continues.
            if (current.path == music.path) {
                // With 5 musics, a match at index 4 returns index 0.
                return musics[if (i + 1 >= musics.size) 0 else i + 1]
            }
        }
        return music
    }
}
