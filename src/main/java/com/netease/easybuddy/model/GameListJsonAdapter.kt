/*
 * Converts between a GameList and a JSON object whose only recognised key, "game_list", holds an
 * array of GameInfo objects. Each element is handled by the Moshi adapter for GameInfo. Reading
 * ignores other keys and fails if the list is absent or null, while writing always emits exactly
 * that one key.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GameListJsonAdapter(moshi: Moshi) : JsonAdapter<GameList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("game_list")

  private val listOfGameInfoAdapter: JsonAdapter<List<GameInfo>> =
      moshi.adapter<List<GameInfo>>(Types.newParameterizedType(List::class.java, GameInfo::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(GameList)"

  override fun fromJson(reader: JsonReader): GameList {
    var list: List<GameInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "game_list" and -1 for any other key, and a repeated "game_list"
      // key overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> list = listOfGameInfoAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'list' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing check runs only after the whole object has been consumed, so an input like
    // {"other": 1} is read to its end and then rejected.
    return GameList(
        list = list ?: throw JsonDataException("Required property 'list' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: GameList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_list")
    listOfGameInfoAdapter.toJson(writer, value.list)
    writer.endObject()
  }
}
