/*
 * Reads and writes VisitorRecordList as a JSON object whose single "visitors" key holds an array
 * of visitor records. The array elements are handled by whatever adapter the supplied Moshi
 * instance provides for VisitorRecord. This class only unwraps and wraps the surrounding object.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VisitorRecordListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VisitorRecordList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("visitors")

    /**
     * nonNull makes a JSON null for "visitors" fail instead of producing a null list. An empty
     * array gives an empty list.
     */
    private val listOfVisitorRecordAdapter: JsonAdapter<List<VisitorRecord>> =
        moshi.adapter<List<VisitorRecord>>(
            Types.newParameterizedType(MutableList::class.java, VisitorRecord::class.java)
        ).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(VisitorRecordList)"

    override fun fromJson(reader: JsonReader): VisitorRecordList? = readVisitorRecordList(reader)

    override fun toJson(writer: JsonWriter, value: VisitorRecordList?) {
        writeVisitorRecordList(writer, value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values."))
    }

    /**
     * Other keys are skipped. A missing "visitors" key raises "Required property 'visitorList'
     * missing", so {} is rejected while {"visitors":[]} is accepted. If the key repeats, the last
     * array wins.
     */
    private fun readVisitorRecordList(reader: JsonReader): VisitorRecordList {
        var visitorList: List<VisitorRecord>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> visitorList = listOfVisitorRecordAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'visitorList' was null at " + reader.path)
                else -> {}
            }
        }
        reader.endObject()
        return VisitorRecordList(
            visitorList = visitorList ?: throw
                                JsonDataException("Required property 'visitorList' missing at ${reader.path}")
        )
    }

    /**
     * toJson has already thrown on a null value, so value here is always non-null.
     */
    private fun writeVisitorRecordList(writer: JsonWriter, value: VisitorRecordList) {
        writer.beginObject()
        writer.name("visitors")
        listOfVisitorRecordAdapter.toJson(writer, value.visitorList)
        writer.endObject()
    }
}
