/*
 * Converts GameInfo to and from JSON whose keys match the property names. fromJson reads known
 * keys into local nullables and skips unknown ones. It requires id and name once the object ends
 * and passes the four optional strings through as read. toJson writes all six keys in the same
 * order as the options table.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GameInfoJsonAdapter(moshi: Moshi) : JsonAdapter<GameInfo>() {
  /**
   * Each name's index is its branch number below: 0 id, 1 name, 2 desc, 3 cover, 4 icon, 5 newMsg.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc", "cover", "icon", "newMsg")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()
  /**
   * One null-safe adapter serves all four optional strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

  override fun toString(): String = "GeneratedJsonAdapter(GameInfo)"

  override fun fromJson(reader: JsonReader): GameInfo {
    var id: Int? = null
    var name: String? = null
    var desc: String? = null
    var cover: String? = null
    var icon: String? = null
    var newMsg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id or name throws at once; a missing key throws only after endObject.
        0 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        1 -> name = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
        2 -> desc = nullableStringAdapter.fromJson(reader)
        3 -> cover = nullableStringAdapter.fromJson(reader)
        4 -> icon = nullableStringAdapter.fromJson(reader)
        // A missing newMsg stays null, which is the same as the constructor default.
        5 -> newMsg = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id is checked before name, so an object with neither reports id.
    return GameInfo(
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"),
        name = name ?: throw JsonDataException("Required property 'name' missing at ${reader.path}"),
        desc = desc,
        cover = cover,
        icon = icon,
        newMsg = newMsg
    )
  }

  /**
   * A null value throws; this adapter is not null-safe by itself.
   */
  override fun toJson(writer: JsonWriter, value: GameInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value.desc)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value.cover)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("newMsg")
    nullableStringAdapter.toJson(writer, value.newMsg)
    writer.endObject()
  }
}
