/*
 * Maps WeChatPayEntry to and from a flat JSON object of seven string fields, all read and written
 * through one non-null String adapter. Several JSON keys differ from the property names: "package"
 * fills pkg, "partnerid" fills partnerId, "appid" fills appId, "prepayid" fills prepayId and
 * "noncestr" fills nonce, while "timestamp" and "sign" match. fromJson collects each value into a
 * local, skips unknown keys, and after the object closes requires all seven. toJson writes them
 * back under the same JSON keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WeChatPayEntryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WeChatPayEntry>() {
  /**
   * selectName returns the position of a key in this list, so the when branches in fromJson must
   * keep this order; inserting a key would shift every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("package", "timestamp", "sign",
      "partnerid", "appid", "prepayid", "noncestr")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(WeChatPayEntry)"

  override fun fromJson(reader: JsonReader): WeChatPayEntry {
    // The locals start as null so that a key missing from the input can be detected after the
    // loop; a repeated key overwrites the earlier value.
    var pkg: String? = null
    var timestamp: String? = null
    var sign: String? = null
    var partnerId: String? = null
    var appId: String? = null
    var prepayId: String? = null
    var nonce: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages use the Kotlin property name, e.g. 'pkg', not the JSON key "package".
        0 -> pkg = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'pkg' was null at ${reader.path}")
        1 -> timestamp = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'timestamp' was null at ${reader.path}")
        2 -> sign = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'sign' was null at ${reader.path}")
        3 -> partnerId = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'partnerId' was null at ${reader.path}")
        4 -> appId = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'appId' was null at ${reader.path}")
        5 -> prepayId = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'prepayId' was null at ${reader.path}")
        6 -> nonce = stringAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'nonce' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps unrecognised keys from failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so when several keys are missing the first one in this
    // list is reported; e.g. if sign and nonce are both absent, the error names sign.
    return WeChatPayEntry(
        pkg = pkg ?: throw JsonDataException("Required property 'pkg' missing at ${reader.path}"),
        timestamp = timestamp ?: throw JsonDataException("Required property 'timestamp' missing at ${reader.path}"),
        sign = sign ?: throw JsonDataException("Required property 'sign' missing at ${reader.path}"),
        partnerId = partnerId ?: throw JsonDataException("Required property 'partnerId' missing at ${reader.path}"),
        appId = appId ?: throw JsonDataException("Required property 'appId' missing at ${reader.path}"),
        prepayId = prepayId ?: throw JsonDataException("Required property 'prepayId' missing at ${reader.path}"),
        nonce = nonce ?: throw JsonDataException("Required property 'nonce' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: WeChatPayEntry?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // These names must match the keys in options, or output from toJson would not be read back by
    // fromJson.
    writer.name("package")
    stringAdapter.toJson(writer, value.pkg)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.name("sign")
    stringAdapter.toJson(writer, value.sign)
    writer.name("partnerid")
    stringAdapter.toJson(writer, value.partnerId)
    writer.name("appid")
    stringAdapter.toJson(writer, value.appId)
    writer.name("prepayid")
    stringAdapter.toJson(writer, value.prepayId)
    writer.name("noncestr")
    stringAdapter.toJson(writer, value.nonce)
    writer.endObject()
  }
}
