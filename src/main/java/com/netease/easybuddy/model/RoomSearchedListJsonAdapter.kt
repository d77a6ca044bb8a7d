/*
 * Maps RoomSearchedList to a JSON object whose single key, room_list, holds an array of
 * RoomSearched. Each element goes to the adapter Moshi supplies for RoomSearched through a
 * parameterized List type. Other keys are skipped, and a missing or null room_list ends in
 * JsonDataException.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RoomSearchedListJsonAdapter(moshi: Moshi) : JsonAdapter<RoomSearchedList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("room_list")

  /**
   * newParameterizedType records RoomSearched as the element type, which List::class.java alone
   * would lose to erasure.
   */
  private val listOfRoomSearchedAdapter: JsonAdapter<List<RoomSearched>> =
      moshi.adapter<List<RoomSearched>>(Types.newParameterizedType(List::class.java, RoomSearched::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): RoomSearchedList {
    var list: List<RoomSearched>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
            list = listOfRoomSearchedAdapter.fromJson(reader) ?: throw JsonDataException(
                "Non-null value 'list' was null at ${reader.path}")
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // The JSON key is room_list but the property is list, so errors name 'list'; for example, {}
    // fails with "Required property 'list' missing".
    return RoomSearchedList(
        list = list ?: throw JsonDataException("Required property 'list' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: RoomSearchedList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("room_list")
    listOfRoomSearchedAdapter.toJson(writer, value.list)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RoomSearchedList)"
}
