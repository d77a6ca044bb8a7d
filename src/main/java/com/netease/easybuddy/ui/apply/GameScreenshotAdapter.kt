/*
 * Shows one row per example image and pairs each example with a screenshot the user supplies.
 * setData fills a map keyed by example, where an empty string means no screenshot yet.
 * setScreenShot or setScreenShots then fill in the values, and each call refreshes the whole list.
 * getScreenshots returns the values in the examples' order. Each row loads its example image and
 * shows either the screenshot or the add-photo control. Tapping the add-photo area passes that
 * row's example to addPhotoCallback.
 */
package com.netease.easybuddy.ui.apply

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.netease.easybuddy.R
import com.netease.easybuddy.util.ImageLoader
import com.netease.easybuddy.util.onClick as onSingleClick

class GameScreenshotAdapter(val imageLoader: ImageLoader, val addPhotoCallback: (example: String) -> Unit)
    : RecyclerView.Adapter<GameScreenshotAdapter.ViewHolder>() {
    var examples: List<String>? = null
    /**
     * The map is typed HashMap but built as a LinkedHashMap, so its keys keep the order the
     * examples came in, and bind and getScreenshots both rely on that order; a duplicate example
     * collapses into a single row.
     */
    val data: HashMap<String, String> = LinkedHashMap()

    fun setData(examples: List<String>) {
        this.examples = examples
        data.clear()
        examples.forEach { data[it] = "" }
        notifyDataSetChanged()
    }

    fun getScreenshots(): List<String> = ArrayList(data.values)
    fun setScreenShot(example: String, screenshot: String) {
        data[example] = screenshot
        notifyDataSetChanged()
    }

    fun getScreenShot(example: String): String? {
        return data[example]
    }

    /**
     * Assigns screenshots by position in key order, so screenshots[0] goes to the first example; a
     * list shorter than data throws, and extra entries are ignored.
     */
    fun setScreenShots(screenshots: List<String>) {
        var i = 0
        data.keys.forEach {
            data[it] = screenshots[i]
            i++
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_screenshot_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        holder.bind(i)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val example: ImageView = view.findViewById(R.id.example)
        private val addPhoto: View = view.findViewById(R.id.add_photo)
        private val addPhotoLayout: View = view.findViewById(R.id.add_photo_layout)
        private val screenshot: ImageView = view.findViewById(R.id.screenshot)

        fun bind(position: Int) {
            // Nothing is bound until setData has set examples.
            examples?.let {
                // Reads the example at this adapter position from data's keys, which hold each
                // example once, in order.
                val example = data.keys.elementAt(position)
                with(imageLoader) {
                    load(example, this@ViewHolder.example, false)
                    // A null or empty value counts as no screenshot, so the screenshot stays
                    // hidden but keeps its space while the add-photo icon shows.
                    if (TextUtils.isEmpty(data[example])) {
                        this@ViewHolder.screenshot.visibility = View.INVISIBLE
                        addPhoto.visibility = View.VISIBLE
                    } else {
                        this@ViewHolder.screenshot.visibility = View.VISIBLE
                        addPhoto.visibility = View.GONE
                        load(data[example]!!, this@ViewHolder.screenshot)
                    }
                    addPhotoLayout.onSingleClick {
                        addPhotoCallback(example)
                    }
                }
            }
        }

    }
}
