/*
 * Converts MicCharm to and from a JSON object whose key mic_pos maps to the micIndex property and
 * whose key charm maps to charm. Both keys are required and non-null; fromJson collects them in
 * nullable locals and throws a JsonDataException after endObject if either was absent.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MicCharmJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MicCharm>() {

    /**
     * mic_pos is the wire name for micIndex, so the JSON key and the property name differ here and
     * in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mic_pos", "charm")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java).nonNull()

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java).nonNull()

    override fun fromJson(reader: JsonReader): MicCharm {
        var micIndex: Int? = null
        var charm: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The int adapter fails on a number with a fractional part, e.g. 2.5, or on
                    // one outside Int's range.
                    micIndex = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'micIndex' was null at ${reader.path}")
                }
                1 -> {
                    // Integer JSON numbers are accepted too, e.g. 3 reads as 3.0.
                    charm = doubleAdapter.fromJson(reader) ?:
                            throw JsonDataException("Non-null value 'charm' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either key missing aborts the whole object, e.g. {"mic_pos":1} throws for 'charm' here.
        return MicCharm(
                micIndex = micIndex ?: throw JsonDataException("Required property 'micIndex' missing at ${reader.path}"),
                charm = charm ?: throw JsonDataException("Required property 'charm' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: MicCharm?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes mic_pos before charm; the reader does not depend on this order.
        writer.beginObject()
        writer.name("mic_pos")
        intAdapter.toJson(writer, value.micIndex)
        writer.name("charm")
        doubleAdapter.toJson(writer, value.charm)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MicCharm)"
}
