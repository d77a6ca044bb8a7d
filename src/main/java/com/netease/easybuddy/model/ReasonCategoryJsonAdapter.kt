/*
 * Converts ReasonCategory to and from a JSON object with keys h1, h2 and reasons, where h1 holds
 * title and h2 holds subTitle. The reasons array goes through a List<Reason> adapter obtained from
 * moshi, which handles each element. fromJson gathers the three values and requires all of them
 * once the object closes; toJson writes them back in that fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReasonCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReasonCategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("h1", "h2", "reasons")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  /**
   * The parameterized type keeps Reason as the element type; List::class.java alone would not tell
   * moshi how to read each entry.
   */
  private val listOfReasonAdapter: JsonAdapter<List<Reason>> = moshi.adapter<List<Reason>>(Types.newParameterizedType(List::class.java,
      Reason::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): ReasonCategory {
    var title: String? = null
    var subTitle: String? = null
    var reasons: List<Reason>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'title' was null at ${reader.path}")
        1 -> subTitle = stringAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'subTitle' was null at ${reader.path}")
        // An empty array is accepted and yields an empty list, unlike a null or absent reasons
        // key, which fails.
        2 -> reasons = listOfReasonAdapter.fromJson(reader) ?:
            throw JsonDataException("Non-null value 'reasons' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built only after endObject, so for input {"h1":"a","reasons":[]} the missing h2 throws the
    // subTitle error.
    return ReasonCategory(
        title = title ?: throw JsonDataException("Required property 'title' missing at ${reader.path}"),
        subTitle = subTitle ?: throw JsonDataException("Required property 'subTitle' missing at ${reader.path}"),
        reasons = reasons ?: throw JsonDataException("Required property 'reasons' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: ReasonCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("h1")
    stringAdapter.toJson(writer, value.title)
    writer.name("h2")
    stringAdapter.toJson(writer, value.subTitle)
    writer.name("reasons")
    listOfReasonAdapter.toJson(writer, value.reasons)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReasonCategory").append(')') }
}
