/*
 * Converts between JSON objects and StartUpAd using Moshi. fromJson walks the object key by key,
 * dispatches on the index selectName returns and skips unknown keys. All four properties are
 * required and non-null, so both a JSON null and an absent key raise JsonDataException. toJson
 * writes the same four keys back under their JSON names in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StartUpAdJsonAdapter(moshi: Moshi) : JsonAdapter<StartUpAd>() {
  /**
   * Index order here drives the when branches in fromJson: 0 img, 1 link, 2 id, 3 need_login.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("img", "link", "id",
      "need_login")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(StartUpAd)"

  override fun fromJson(reader: JsonReader): StartUpAd? {
    var img: String? = null
    var link: String? = null
    var id: Int? = null
    // Each local stays null until its key is seen, and the constructor call below turns a
    // still-null local into a missing-property error.
    var needLogin: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> img = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'img' was null at ${reader.path}")
        1 -> link = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'link' was null at ${reader.path}")
        2 -> id = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at ${reader.path}")
        3 -> needLogin = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'needLogin' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"img":"a","link":"b","id":1} the loop ends with needLogin still null, so the fourth
    // argument throws the needLogin missing error.
    return StartUpAd(img ?: throw JsonDataException("Required property 'img' missing at ${reader.path}"), link ?: throw JsonDataException("Required property 'link' missing at ${reader.path}"), id ?: throw JsonDataException("Required property 'id' missing at ${reader.path}"), needLogin ?: throw JsonDataException("Required property 'needLogin' missing at ${reader.path}"))
  }

  override fun toJson(writer: JsonWriter, value: StartUpAd?) {
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("img")
    stringAdapter.toJson(writer, value.img)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("need_login")
    booleanAdapter.toJson(writer, value.needLogin)
    writer.endObject()
  }
}
