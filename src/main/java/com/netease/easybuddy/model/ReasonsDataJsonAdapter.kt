/*
 * Reads and writes ReasonsData as a JSON object with the keys "common" (a list of ReasonCategory)
 * and "other" (a single Reason). Each value goes through the adapter that the given Moshi supplies
 * for its type. fromJson accepts the two keys in either order and builds the result only after the
 * object closes, failing if either key is absent or null. toJson writes them back under the same
 * two keys.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ReasonsDataJsonAdapter(moshi: Moshi) : JsonAdapter<ReasonsData>() {
  /**
   * selectName returns a position in this list, so 0 means "common" and 1 means "other". The when
   * branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("common", "other")

  private val listOfReasonCategoryAdapter: JsonAdapter<List<ReasonCategory>> =
      moshi.adapter<List<ReasonCategory>>(Types.newParameterizedType(List::class.java, ReasonCategory::class.java)).nonNull()

  private val reasonAdapter: JsonAdapter<Reason> = moshi.adapter(Reason::class.java).nonNull()

  override fun fromJson(reader: JsonReader): ReasonsData? {
    var reasonCategories: List<ReasonCategory>? = null
    var otherReason: Reason? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unmatched key returns -1 without consuming the name, so both the name and its whole
      // value are skipped. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
      0 ->
          reasonCategories = listOfReasonCategoryAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'reasonCategories' was null at ${reader.path}")

      1 ->
          otherReason = reasonAdapter.fromJson(reader)
              ?: throw JsonDataException("Non-null value 'otherReason' was null at ${reader.path}")

      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Both keys are required: for {"common":[]} the loop ends with otherReason still null, and
    // this throws a JsonDataException naming 'otherReason'.
    return ReasonsData(
        reasonCategories ?: throw JsonDataException("Required property 'reasonCategories' missing at ${reader.path}"),
        otherReason ?: throw JsonDataException("Required property 'otherReason' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: ReasonsData?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("common")
    listOfReasonCategoryAdapter.toJson(writer, value.reasonCategories)
    writer.name("other")
    reasonAdapter.toJson(writer, value.otherReason)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ReasonsData)"
}
