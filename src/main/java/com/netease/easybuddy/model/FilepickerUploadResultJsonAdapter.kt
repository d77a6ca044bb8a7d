/*
 * Converts between JSON objects and FilepickerUploadResult using Moshi's streaming reader and
 * writer. fromJson reads keys in any order by matching names against the options table and keeps
 * each value in a local variable. After the object closes, it builds the result, failing if url,
 * fsize, md5 or mime is absent. videoCover may be missing or null. toJson writes all five fields
 * back under the same JSON names, so its output can be read by fromJson.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FilepickerUploadResultJsonAdapter(moshi: Moshi) : JsonAdapter<FilepickerUploadResult>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this order; the JSON key fsize fills the Kotlin property size.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "fsize", "md5", "mime",
        "videoCover")

    /**
     * Used for url, md5 and mime, which must not be JSON null; the nullSafe adapter below serves
     * the optional videoCover.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): FilepickerUploadResult {
        // Every local starts as null, so after the loop null means the key never appeared; if a
        // key repeats, the later value overwrites the earlier one.
        var url: String? = null
        var size: Long? = null
        var md5: String? = null
        var mime: String? = null
        var videoCover: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field is rejected here with a
                // JsonDataException rather than being treated as missing.
                0 -> url = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'url' was null at ${reader.path}")
                1 -> size = longAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'size' was null at ${reader.path}")
                2 -> md5 = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'md5' was null at ${reader.path}")
                3 -> mime = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'mime' was null at ${reader.path}")
                // JSON null leaves videoCover null, the same result as when the key is absent.
                4 -> videoCover = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is skipped first and then its value, so an unknown key
                    // such as extra is passed over whole, even when its value is a nested object
                    // or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run only after endObject: for
        // {"url":"a","md5":"m","mime":"image/png"} the loop ends cleanly, then this throws because
        // size is still null, and the message names size rather than fsize.
        return FilepickerUploadResult(
            url = url ?: throw JsonDataException("Required property 'url' missing at ${reader.path}"),
        size = size ?: throw JsonDataException("Required property 'size' missing at ${reader.path}"),
        md5 = md5 ?: throw JsonDataException("Required property 'md5' missing at ${reader.path}"),
        mime = mime ?: throw JsonDataException("Required property 'mime' missing at ${reader.path}"),
        videoCover = videoCover
        )
    }

    override fun toJson(writer: JsonWriter, value: FilepickerUploadResult?) {
        // A null value is refused; to write null, callers use this adapter's nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        // size goes out under the key fsize, matching the name that fromJson reads.
        writer.name("fsize")
        longAdapter.toJson(writer, value.size)
        writer.name("md5")
        stringAdapter.toJson(writer, value.md5)
        writer.name("mime")
        stringAdapter.toJson(writer, value.mime)
        writer.name("videoCover")
        nullableStringAdapter.toJson(writer, value.videoCover)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FilepickerUploadResult)"
}
