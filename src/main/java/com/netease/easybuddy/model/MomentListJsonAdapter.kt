/*
 * Converts a JSON object with the keys moments, cursor, total and banner to and from a MomentList
 * using Moshi. Each key is handled by a child adapter that is built once in the constructor from
 * the supplied Moshi instance. fromJson collects values into locals and builds the MomentList only
 * after the whole object has been read. toJson writes the four keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MomentListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MomentList>() {
    /**
     * selectName returns each name's position in this list, and the when branches in fromJson
     * match on those indices, so reordering the names means renumbering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("moments", "cursor", "total",
            "banner")

    /**
     * nonNull turns an explicit JSON null for moments into an error instead of producing a null
     * list.
     */
    private val listOfMomentAdapter: JsonAdapter<List<Moment>> =
            moshi.adapter<List<Moment>>(Types.newParameterizedType(List::class.java,
            Moment::class.java)).nonNull()

    private val nullableCursorAdapter: JsonAdapter<Cursor?> = moshi.adapter<Cursor?>(Cursor::class.java).nullSafe()

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.java).nullSafe()

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): MomentList {
        var moments: List<Moment>? = null
        var cursor: Cursor? = null
        var total: Int? = null
        var banner: String? = null
        reader.beginObject()
        // A repeated key is read again, and its later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> moments = listOfMomentAdapter.fromJson(reader) ?: throw
                        JsonDataException("""Non-null value 'moments' was null at ${reader.path}""")
                1 -> cursor = nullableCursorAdapter.fromJson(reader)
                2 -> total = nullableIntAdapter.fromJson(reader)
                3 -> banner = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // moments is the only required key: input such as {"total": 3} throws here, while cursor,
        // total and banner simply stay null when absent.
        return MomentList(
                moments = moments ?: throw JsonDataException("Required property 'moments' missing at ${reader.path}"),
                cursor = cursor,
                total = total,
                banner = banner
        )
    }

    /**
     * All four names are written even when their values are null; a null MomentList itself is
     * rejected rather than written.
     */
    override fun toJson(writer: JsonWriter, value: MomentList?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("moments")
        listOfMomentAdapter.toJson(writer, value.moments)
        writer.name("cursor")
        nullableCursorAdapter.toJson(writer, value.cursor)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.name("banner")
        nullableStringAdapter.toJson(writer, value.banner)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("MomentList").append(')') }
}
