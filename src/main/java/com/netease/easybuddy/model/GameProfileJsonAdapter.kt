/*
 * Maps a GameProfile to and from a JSON object whose keys "game_nickname", "game_photos" and
 * "game_remark" become nickName, photos and remark. fromJson scans the keys in any order and
 * stores each field in a local nullable. It builds the profile only if all three fields were seen.
 * toJson writes the three keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GameProfileJsonAdapter(moshi: Moshi) : JsonAdapter<GameProfile>() {
  /**
   * This index order is what selectName returns, and it must match the branches 0, 1 and 2 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("game_nickname",
      "game_photos", "game_remark")

  /**
   * Used for both nickName and remark; nonNull makes a JSON null for either one an error rather
   * than a Kotlin null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(GameProfile)"

  override fun fromJson(reader: JsonReader): GameProfile {
    var nickName: String? = null
    var photos: List<String>? = null
    var remark: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> nickName = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'nickName' was null at ${reader.path}")
        1 -> photos = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'photos' was null at ${reader.path}")
        2 -> remark = stringAdapter.fromJson(reader) ?: throw JsonDataException(
            "Non-null value 'remark' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If any of the three keys is missing, this throws and names the first absent one, checked in
    // the order nickName, photos, remark.
    return GameProfile(
        nickName = nickName ?: throw JsonDataException("Required property 'nickName' missing at ${reader.path}"),
        photos = photos ?: throw JsonDataException("Required property 'photos' missing at ${reader.path}"),
        remark = remark ?: throw JsonDataException("Required property 'remark' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: GameProfile?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("game_nickname")
    stringAdapter.toJson(writer, value.nickName)
    writer.name("game_photos")
    listOfStringAdapter.toJson(writer, value.photos)
    writer.name("game_remark")
    stringAdapter.toJson(writer, value.remark)
    writer.endObject()
  }
}
