/*
 * Converts between a JSON object holding a "tag_list" array and a BuddyTags value, handing each
 * array element to the Moshi adapter for Category. fromJson scans the object's keys once, keeps
 * only tag_list, skips every other key, and requires tag_list before building the result; toJson
 * writes that single key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BuddyTagsJsonAdapter(moshi: Moshi) : JsonAdapter<BuddyTags>() {
    /**
     * selectName returns 0 for "tag_list" and -1 for any key not in this list.
     */
    private val options = JsonReader.Options.of("tag_list")
    /**
     * The element type is passed through Types.newParameterizedType because a List<Category> class
     * literal alone would lose Category at runtime.
     */
    private val listOfCategoryAdapter: JsonAdapter<List<Category>> = moshi.adapter<List<Category>>(Types.newParameterizedType(List::class.java, Category::class.java)).nonNull()
    override fun fromJson(reader: JsonReader): BuddyTags {
        var categories: List<Category>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If tag_list appears twice, the later array replaces the earlier one.
                    categories = listOfCategoryAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'categories' was null at ${reader.path}")
                }
                -1 -> {
                    // Both the unknown key and its whole value, including nested arrays or
                    // objects, are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {} throws here rather than producing an empty category list.
        return BuddyTags(categories ?: throw JsonDataException("Required property 'categories' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: BuddyTags?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("tag_list")
        listOfCategoryAdapter.toJson(writer, value.categories)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BuddyTags)"
}
