/*
 * Reads and writes EvaluationData as a JSON object holding a single evaluation entry, with
 * fromJson and toJson delegating to parseData and writeData. The nested Evaluation goes through a
 * Moshi adapter looked up once at construction and wrapped with nonNull, so JSON null for it is
 * rejected.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EvaluationDataJsonAdapter(moshi: Moshi) : JsonAdapter<EvaluationData>() {

    private val options = JsonReader.Options.of("evaluation")
    private val evaluationAdapter = moshi.adapter(Evaluation::class.java).nonNull()

    override fun fromJson(reader: JsonReader): EvaluationData? {
        return parseData(reader)
    }

    override fun toJson(writer: JsonWriter, value: EvaluationData?) {
        writeData(writer, value)
    }

    fun parseData(reader: JsonReader): EvaluationData {
        var evaluation: Evaluation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is the only possible match; every other key yields -1 and is skipped along
            // with its value, so extra fields are ignored.
            when (reader.selectName(options)) {
                0 -> evaluation = evaluationAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'evaluation' was null at ${reader.path}")
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} passes the loop but fails here with a missing-property error.
        return EvaluationData(
            evaluation = evaluation
                ?: throw JsonDataException("Required property 'evaluation' missing at ${reader.path}")
        )
    }

    fun writeData(writer: JsonWriter, data: EvaluationData?) {
        // Null input throws instead of emitting JSON null.
        if (data == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("evaluation")
        evaluationAdapter.toJson(writer, data.evaluation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EvaluationData)"
}
