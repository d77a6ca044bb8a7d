/*
 * Converts a ReportTagList to and from a JSON object whose only key is "tags", passing the list
 * itself to a Moshi list-of-ReportTag adapter built once from the supplied Moshi instance.
 * fromJson and toJson only forward to the read and write methods, which do the work. Reading
 * ignores other keys and throws JsonDataException when "tags" is null or absent. Writing throws on
 * a null object.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReportTagListJsonAdapter(moshi: Moshi) : JsonAdapter<ReportTagList>() {
    /**
     * selectName returns the position of a matched key in this list, so "tags" arrives as branch 0
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tags")
    /**
     * Wrapped with nonNull() so that a JSON null in place of the array is rejected rather than
     * stored.
     */
    private val listOfReportTagAdapter = moshi.adapter<List<ReportTag>>(Types.newParameterizedType(List::class.java, ReportTag::class.java)).nonNull()

    override fun toJson(writer: JsonWriter, value: ReportTagList?) {
        writeReportTagList(writer, value)
    }

    override fun fromJson(reader: JsonReader): ReportTagList {
        return readReportTagList(reader)
    }

    fun readReportTagList(reader: JsonReader): ReportTagList {
        var tags: List<ReportTag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "tags" appears twice, the later value overwrites the earlier one.
                0 -> tags = listOfReportTagAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'tags' was null at " + reader.path)
                -1 -> {
                    // selectName gives -1 for any unlisted key, and both the name and its whole
                    // value must be consumed so that the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence can only be known once the whole object is read, so {"other":1} reaches this
        // line with tags still null and throws.
        return ReportTagList(tags = tags ?: throw JsonDataException("Required property 'tags' missing at " + reader.path)
        )
    }

    fun writeReportTagList(writer: JsonWriter, value: ReportTagList?) {
        if (value == null) {
            // Null handling is left to callers through nullSafe(), so this adapter writes only
            // non-null objects.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tags")
        listOfReportTagAdapter.toJson(writer, value.tags)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ReportTagList" + ")"
    }
}
