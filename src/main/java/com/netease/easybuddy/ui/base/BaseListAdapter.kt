package com.netease.easybuddy.ui.base

import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.android.example.github.AppExecutors

/**
 * A ListAdapter whose list diffs run on the app's disk executor; diffCallback decides which rows
 * changed.
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    appExecutors: AppExecutors,
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, VH>(
    AsyncDifferConfig.Builder<T>(diffCallback)
        .setBackgroundThreadExecutor(appExecutors.diskIO())
        .build()
)
