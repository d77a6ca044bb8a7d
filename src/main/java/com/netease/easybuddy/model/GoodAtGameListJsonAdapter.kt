/*
 * Converts GoodAtGameList to and from a JSON object holding one "items" array, whose elements go
 * through the GoodAtGame adapter that Moshi resolves for List<GoodAtGame>. Unknown keys are
 * skipped on read, and on write only "items" is emitted.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GoodAtGameListJsonAdapter(moshi: Moshi) : JsonAdapter<GoodAtGameList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val listOfGoodAtGameAdapter: JsonAdapter<List<GoodAtGame>> = moshi.adapter<List<GoodAtGame>>(Types.newParameterizedType(List::class.java, GoodAtGame::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): GoodAtGameList {
    var items: List<GoodAtGame>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      // "items": null throws here, a missing key throws when the list is built, and an empty array
      // yields an empty list.
      0 -> items = listOfGoodAtGameAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'items' was null at ${reader.path}")
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // This check runs after endObject, so the error is raised only once the whole object has been
    // consumed.
    return GoodAtGameList(items = items ?: throw JsonDataException("Required property 'items' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: GoodAtGameList?) {
    // A null list can be written only through a nullSafe() wrapper around this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfGoodAtGameAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter").append('(').append("GoodAtGameList")
    append(')') }
}
