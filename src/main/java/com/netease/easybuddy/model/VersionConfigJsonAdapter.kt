/*
 * Converts a VersionConfig to and from a JSON object whose only recognised entry, "android", holds
 * an UpdateConfig or null. Reading skips any other key. Writing emits only "android".
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VersionConfigJsonAdapter(moshi: Moshi) : JsonAdapter<VersionConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("android")

    private val nullableUpdateConfigAdapter: JsonAdapter<UpdateConfig?> =
        moshi.adapter(UpdateConfig::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): VersionConfig? {
        var android: UpdateConfig? = null
        // The flag separates an explicit "android": null, which sets the field to null, from a
        // missing key, which keeps VersionConfig's default.
        var androidChecked = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    android = nullableUpdateConfigAdapter.fromJson(reader)
                    androidChecked = true
                }
            }
        }
        reader.endObject()
        // VersionConfig() needs no arguments, so input that lacks "android", such as {"other":1},
        // still yields an object equal to VersionConfig().
        val result = VersionConfig()
        return result.copy(android = if (androidChecked) android else result.android)
    }

    override fun toJson(writer: JsonWriter, value: VersionConfig?) {
        if (
            value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        // A null android is written as JSON null through the nullSafe adapter, so whether the name
        // appears depends on the writer's serializeNulls setting.
        nullableUpdateConfigAdapter.toJson(writer, value.android)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(VersionConfig)"
    }
}
