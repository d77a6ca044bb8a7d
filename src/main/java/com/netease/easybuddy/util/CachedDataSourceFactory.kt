package com.netease.easybuddy.util

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import javax.inject.Inject

/**
 * Video data sources that keep what they read in a 100 MB cache under cacheDir/video, so a video
 * played again is read from disk.
 */
class CachedDataSourceFactory @Inject constructor(context: Context) : DataSource.Factory {

    companion object {
        // One SimpleCache per folder may exist in a process
        private var cache: SimpleCache? = null

        @Synchronized
        private fun cache(context: Context): SimpleCache = cache ?: SimpleCache(
            File(context.cacheDir, "video"),
            LeastRecentlyUsedCacheEvictor(100L * 1024 * 1024),
            ExoDatabaseProvider(context)
        ).also { cache = it }
    }

    private val factory = CacheDataSource.Factory()
        .setCache(cache(context.applicationContext))
        .setUpstreamDataSourceFactory(DefaultDataSourceFactory(context, context.packageName))

    override fun createDataSource(): DataSource = factory.createDataSource()
}
