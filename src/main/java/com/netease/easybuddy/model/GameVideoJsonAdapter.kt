/*
 * Converts GameVideo objects to and from a JSON object whose keys url, cover, content and id fill
 * the properties urls, covers, content and id. Reading collects each field into a nullable local
 * and builds the GameVideo only after the object closes, so any absent key fails with
 * JsonDataException. Writing emits all four keys in that fixed order. The nested adapters come
 * from the supplied Moshi and are wrapped with nonNull, so a JSON null for any field is rejected
 * rather than stored.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GameVideoJsonAdapter(moshi: Moshi) : JsonAdapter<GameVideo>() {
  /**
   * Key order here sets the index selectName returns: 0 url, 1 cover, 2 content, 3 id; reordering
   * it without the when branches would route values into the wrong locals.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "cover", "content",
      "id")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).nonNull()

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType).nonNull()

  override fun fromJson(reader: JsonReader): GameVideo {
    var urls: List<String>? = null
    var covers: List<String>? = null
    var content: String? = null
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so with two "id" entries the last one wins.
      when (reader.selectName(options)) {
        0 -> urls = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'urls' was null at ${reader.path}")
        1 -> covers = listOfStringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'covers' was null at ${reader.path}")
        2 -> content = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'content' was null at ${reader.path}")
        3 -> id = longAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing key throws here; the message names the property (urls) rather than the JSON key
    // (url).
    return GameVideo(
        urls = urls ?: throw JsonDataException("Required property 'urls' missing at ${reader.path}"),
        covers = covers ?: throw JsonDataException("Required property 'covers' missing at ${reader.path}"),
        content = content ?: throw JsonDataException("Required property 'content' missing at ${reader.path}"),
        id = id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}")
        )
  }

  override fun toJson(writer: JsonWriter, value: GameVideo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    listOfStringAdapter.toJson(writer, value.urls)
    writer.name("cover")
    listOfStringAdapter.toJson(writer, value.covers)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("GameVideo").append(')')
    }
}
