/*
 * Reads and writes the generic JsonResponse<T> envelope with the keys code, msg, data, info and
 * error. The adapter for the payload is chosen from types[0], so the caller must pass at least one
 * type argument. code and msg are required and non-null, so a null or missing value raises
 * JsonDataException. data, info and error may be null or absent and stay null in the result.
 * Unknown keys are skipped, and toJson writes all five keys in fixed order.
 */
package com.netease.easybuddy.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

class JsonResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<JsonResponse<T>>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is code, 1 is msg, 2 is
     * data, 3 is info and 4 is error.
     */
    private val options =
        JsonReader.Options.of("code", "msg", "data", "info", "error")

    private val intAdapter = moshi.adapter(Int::class.javaPrimitiveType).nonNull()
    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    /**
     * types[0] is the first type argument of JsonResponse<T>; nullSafe lets a JSON null for data
     * decode to null instead of failing.
     */
    private val nullableTAdapter = moshi.adapter<T?>(types[0]).nullSafe()

    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()

    override fun fromJson(reader: JsonReader): JsonResponse<T> {
        var code: Int? = null
        var msg: String? = null
        var data: T? = null
        var info: String? = null
        var error: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'code' was null at ${reader.path}")
                1 -> msg = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'msg' was null at ${reader.path}")
                // Unlike code and msg, a null here is accepted and no exception is thrown.
                2 -> data = nullableTAdapter.fromJson(reader)
                3 -> info = nullableStringAdapter.fromJson(reader)
                4 -> error = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only code and msg are checked after the object is read; the other three pass through as
        // null when missing.
        return JsonResponse(
            code = code
                ?: throw JsonDataException("Required property 'code' missing at ${reader.path}"),
            msg = msg ?: throw JsonDataException("Required property 'msg' missing at ${reader.path}"),
            data = data,
            info = info,
            error = error
        )
    }

    override fun toJson(writer: JsonWriter, value: JsonResponse<T>?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)

        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)

        writer.name("data")
        nullableTAdapter.toJson(writer, value.data)

        writer.name("info")
        nullableStringAdapter.toJson(writer, value.info)

        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JsonResponse)"
}
