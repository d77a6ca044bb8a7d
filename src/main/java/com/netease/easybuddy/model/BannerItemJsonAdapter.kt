/*
 * Converts banner-item JSON objects to and from BannerItem with Moshi, mapping the wire keys img,
 * link, id and need_login onto the model's properties. Reading walks the object once and stores
 * each recognised field in a nullable local. It skips unknown keys, then checks that the three
 * required fields arrived before building the result. Writing emits all four keys in a fixed order
 * through the same per-type adapters. Those adapters are built once per instance from the Moshi
 * passed in.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerItemJsonAdapter(moshi: Moshi) : JsonAdapter<BannerItem>() {
    /**
     * Key order matters: selectName returns the index of the matched name, so 0 is img and 3 is
     * need_login, matching the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("img", "link", "id", "need_login")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType).nonNull()
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(BannerItem)"

    /**
     * An explicit JSON null for any known key fails at once, but an absent key is an error only
     * for img, link and id. For example, {"img":"a","link":"b","id":5} yields a BannerItem whose
     * needLogin is the constructor's default.
     */
    override fun fromJson(reader: JsonReader): BannerItem {
        var img: String? = null
        var link: String? = null
        var id: Long? = null
        var needLogin: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> img = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'imageUrl' was null at " + reader.path)
                1 -> link = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'link' was null at " + reader.path)
                2 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at " + reader.path)
                3 -> needLogin = booleanAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'needLogin' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These messages name the Kotlin properties (imageUrl, needLogin) rather than the wire
        // keys, so a failure for the img key reports 'imageUrl'.
        if (img == null) throw JsonDataException("Required property 'imageUrl' missing at ${reader.path}")
        if (link == null) throw JsonDataException("Required property 'link' missing at ${reader.path}")
        if (id == null) throw JsonDataException("Required property 'id' missing at ${reader.path}")
        // Build with the default needLogin, then override it only if it was present in the JSON.
        val result = BannerItem(imageUrl = img, link = link, id = id)
        return result.copy(needLogin = needLogin ?: result.needLogin)
    }

    override fun toJson(writer: JsonWriter, value: BannerItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same spellings as in options, so output from toJson reads back
        // through fromJson.
        writer.beginObject()
        writer.name("img")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("link")
        stringAdapter.toJson(writer, value.link)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("need_login")
        booleanAdapter.toJson(writer, value.needLogin)
        writer.endObject()
    }
}
