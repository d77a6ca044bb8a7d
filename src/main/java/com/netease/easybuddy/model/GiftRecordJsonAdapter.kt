/*
 * Converts a GiftRecord to and from a JSON object with the keys deal_type_desc, create_time, charm
 * and id, using Moshi's String, Long and Int adapters. Writing emits all four keys in a fixed
 * order. Reading accepts the keys in any order and ignores unknown keys. It builds the record only
 * after the object closes, and fails with JsonDataException if any of the four keys is absent or
 * holds JSON null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GiftRecordJsonAdapter(moshi: Moshi) : JsonAdapter<GiftRecord>() {
    /**
     * selectName returns the index of the matched key in this list, so this order must match the
     * when branches in fromJson; for {"charm":5,"x":1,"id":7} the reader yields 2, then -1, then
     * 3.
     */
    private val options = JsonReader.Options.of("deal_type_desc", "create_time", "charm", "id")
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    private val longAdapter = moshi.adapter(Long::class.java).nonNull()
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    override fun toJson(writer: JsonWriter, value: GiftRecord?) {
        // A null record cannot be written; callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deal_type_desc")
        stringAdapter.toJson(writer, value.dealDesc)
        writer.name("create_time")
        longAdapter.toJson(writer, value.createTime)
        writer.name("charm")
        intAdapter.toJson(writer, value.charm)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): GiftRecord {
        reader.beginObject()
        var dealTypeDesc: String? = null
        var createTime: Long? = null
        var charm: Int? = null
        var id: Long? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins. Unknown
            // keys give -1, and both their name and value are skipped so the reader stays on the
            // next key.
            when (reader.selectName(options)) {
                0 -> dealTypeDesc = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'dealDesc' was null at ${reader.path}")
                1 -> createTime = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'createTime' was null at ${reader.path}")
                2 -> charm = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'charm' was null at ${reader.path}")
                3 -> id = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GiftRecord(
            dealDesc = dealTypeDesc
                ?: throw JsonDataException("Required property 'dealDesc' missing at ${reader.path}"),
            createTime = createTime
                ?: throw JsonDataException("Required property 'createTime' missing at ${reader.path}"),
            charm = charm
                ?: throw JsonDataException("Required property 'charm' missing at ${reader.path}"),
            id = id
                ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GiftRecord)"
    }
}
