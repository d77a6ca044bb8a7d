/*
 * Converts MicCharmConfig to and from a JSON object with the keys mic_index, mic_show and
 * mic_clear. All three are read and written as non-null integers through one shared Moshi adapter.
 * Parsing requires mic_index, rejects null values and skips unknown keys. The other two fields
 * override the constructor's values only when their keys are present.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MicCharmConfigJsonAdapter(moshi: Moshi) : JsonAdapter<MicCharmConfig>() {
    /**
     * The branch numbers 0, 1 and 2 in fromJson refer to positions in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mic_index", "mic_show", "mic_clear")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType).nonNull()

    override fun fromJson(reader: JsonReader): MicCharmConfig {
        var micIndex: Int? = null
        var showCharm: Int? = null
        // A local variable left null means its key never appeared, since a JSON null value throws
        // instead.
        var clearCharm: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    micIndex = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'micIndex' was null at ${reader.path}")
                }

                1 -> {
                    showCharm = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'showCharm' was null at ${reader.path}")
                }

                2 -> {
                    clearCharm = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'clearCharm' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // For {"mic_index":2,"mic_show":1}, micIndex becomes 2, showCharm becomes 1, and
        // clearCharm keeps the constructor's value. Without mic_index, parsing throws.
        return MicCharmConfig(
            micIndex = micIndex ?: throw JsonDataException("Required property 'micIndex' missing at ${reader.path}")
        ).let { micCharmConfig ->
            micCharmConfig.copy(
                showCharm = showCharm ?: micCharmConfig.showCharm,
                clearCharm = clearCharm ?: micCharmConfig.clearCharm
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MicCharmConfig?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three keys are written on every call, in the same order as the read options.
        writer.name("mic_index")
        intAdapter.toJson(writer, value.micIndex)
        writer.name("mic_show")
        intAdapter.toJson(writer, value.showCharm)
        writer.name("mic_clear")
        intAdapter.toJson(writer, value.clearCharm)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MicCharmConfig)"
    }
}
