/*
 * Maps GameVideoList to a JSON object with the single key moments, which holds an array of
 * GameVideo objects read and written by whatever GameVideo adapter the supplied Moshi resolves.
 * Other keys are skipped, while a missing or null moments array raises JsonDataException.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GameVideoListJsonAdapter(moshi: Moshi) : JsonAdapter<GameVideoList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("moments")

  private val listOfGameVideoAdapter: JsonAdapter<List<GameVideo>> =
      moshi.adapter<List<GameVideo>>(Types.newParameterizedType(List::class.java, GameVideo::class.java)).nonNull()

  override fun fromJson(reader: JsonReader): GameVideoList {
    var videos: List<GameVideo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> videos = listOfGameVideoAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'videos' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The JSON key is moments but error messages use the property name videos; for example, {}
    // fails with "Required property 'videos' missing".
    return GameVideoList(
        videos = videos ?: throw JsonDataException("Required property 'videos' missing at ${reader.path}")
        )
  }

  /**
   * Writing a null list object is refused; callers needing nullable output must wrap this adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: GameVideoList?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("moments")
    listOfGameVideoAdapter.toJson(writer, value.videos)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("GameVideoList").append(')')
    }
}
