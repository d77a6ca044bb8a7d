/*
 * Converts objects of the form {"id_list":[...]} to and from BarrageList, whose single field is a
 * list of Int ids. Reading rejects a missing or null id_list and skips every other key. Writing
 * emits exactly that one key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BarrageListJsonAdapter(moshi: Moshi) : JsonAdapter<BarrageList>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id_list")
    /**
     * The element type is the boxed Integer class because generic type arguments cannot be
     * primitives. Only the list as a whole is wrapped in nonNull.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter<List<Int>>(Types.newParameterizedType(List::class.java,
            Int::class.javaObjectType
        )).nonNull()

    override fun toString(): String = "GeneratedJsonAdapter(BarrageList)"

    override fun fromJson(reader: JsonReader): BarrageList {
        var idList: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> idList = listOfIntAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'idList' was null at " + reader.path)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (idList == null) throw JsonDataException("Required property 'idList' missing at ${reader.path}")
        // An empty array is accepted, so {"id_list":[]} yields a BarrageList with an empty list.
        return BarrageList(idList)
    }

    override fun toJson(writer: JsonWriter, value: BarrageList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id_list")
        listOfIntAdapter.toJson(writer, value.idList)
        writer.endObject()
    }
}
