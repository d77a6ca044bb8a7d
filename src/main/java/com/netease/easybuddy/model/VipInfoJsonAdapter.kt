/*
 * Converts VipInfo to and from a JSON object with the keys "accid" and "privs", where "privs"
 * holds a map of string to string. Reading walks the object once, matches each key against a
 * prebuilt option table and skips unknown keys, then builds the result. Writing emits both keys in
 * a fixed order. Both fields go through null-safe adapters, so a JSON null is accepted for either.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class VipInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VipInfo>() {
    /**
     * The index of each key here is what selectName returns, so this order must match the branches
     * in readVipInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accid", "privs")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java).nullSafe()

    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
        moshi.adapter<Map<String, String>?>(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                String::class.java
            )
        ).nullSafe()

    override fun toString(): String = "GeneratedJsonAdapter(VipInfo)"

    override fun fromJson(reader: JsonReader): VipInfo? = readVipInfo(reader)

    override fun toJson(writer: JsonWriter, value: VipInfo?) {
        writeVipInfo(writer, value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values."))
    }

    /**
     * privsSet tells an absent "privs" key apart from an explicit null: {"accid":"a"} keeps the
     * VipInfo constructor default for privs, while {"accid":"a","privs":null} sets privs to null.
     * A missing accid stays null, and a repeated key keeps its last value.
     */
    private fun readVipInfo(reader: JsonReader): VipInfo {
        var accid: String? = null
        var privs: Map<String, String>? = null
        var privsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> accid = nullableStringAdapter.fromJson(reader)
                1 -> {
                    privs = nullableMapOfStringStringAdapter.fromJson(reader)
                    privsSet = true
                }
                else -> {}
            }
        }
        reader.endObject()
        return VipInfo(accid = accid).let {
            it.copy(privs = if (!privsSet) it.privs else privs)
        }
    }

    private fun writeVipInfo(writer: JsonWriter, value: VipInfo) {
        writer.beginObject()
        writer.name("accid")
        nullableStringAdapter.toJson(writer, value.accid)
        writer.name("privs")
        nullableMapOfStringStringAdapter.toJson(writer, value.privs)
        writer.endObject()
    }
}
