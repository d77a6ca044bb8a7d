/*
 * Converts between a JSON object with a single "moment" key and SendDynamicData, handing the
 * nested value to Moshi's adapter for Moment. Reading skips any other keys and fails with a
 * JsonDataException if moment is absent or null, while writing emits only the moment key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("NullableProblems")
class SendDynamicDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SendDynamicData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("moment")

    /**
     * nonNull turns a JSON null for moment into a JsonDataException rather than a null Moment.
     */
    private val momentAdapter: JsonAdapter<Moment> =
            moshi.adapter(Moment::class.java).nonNull()

    override fun fromJson(reader: JsonReader): SendDynamicData {
        var moment: Moment? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> moment = momentAdapter.fromJson(reader) ?:
                        throw JsonDataException("Non-null value 'moment' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is consumed along with the unknown name so the loop resumes at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so an input such as {} with no moment key throws here with
        // the reader's path.
        return SendDynamicData(
                moment ?: throw JsonDataException("Required property 'moment' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: SendDynamicData?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("moment")
        momentAdapter.toJson(writer, value.moment)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SendDynamicData)"
}
