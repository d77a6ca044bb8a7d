/*
 * Converts MicCharmList to and from a JSON object with one required key, charms, holding an array
 * of MicCharm objects. Element conversion is left to whatever adapter Moshi supplies for MicCharm
 * through the parameterized List type, so this class only handles the wrapping object.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MicCharmListJsonAdapter(
        moshi: Moshi
) : JsonAdapter<MicCharmList>() {

    private val options: JsonReader.Options = JsonReader.Options.of("charms")

    /**
     * The parameterized List<MicCharm> type makes Moshi build a list adapter that converts each
     * element with its MicCharm adapter; nonNull makes a JSON null for charms fail.
     */
    private val listOfMicCharmAdapter: JsonAdapter<List<MicCharm>> = moshi.adapter<List<MicCharm>>(Types.newParameterizedType(List::class.java, MicCharm::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): MicCharmList {
        var charms: List<MicCharm>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is valid and yields an empty list; any failing element aborts the
                // whole read.
                0 -> charms = listOfMicCharmAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'charms' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only an absent charms key fails here, e.g. {} throws 'charms' missing while
        // {"charms":[]} succeeds.
        return MicCharmList(
                charms = charms ?: throw JsonDataException("Required property 'charms' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: MicCharmList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("charms")
        // The list is written as a JSON array under charms, each element through the same element
        // adapter used for reading.
        listOfMicCharmAdapter.toJson(writer, value.charms)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MicCharmList)"
}
