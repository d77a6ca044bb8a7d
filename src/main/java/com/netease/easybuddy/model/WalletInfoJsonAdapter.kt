/*
 * Converts WalletInfo to and from a JSON object whose only recognised key is "accounts", and hands
 * the list itself to a Moshi list adapter for WalletAccount elements. fromJson scans the keys,
 * keeps the last "accounts" value it sees, skips every other key, and fails if the key is absent
 * or null. toJson writes that single key back.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WalletInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalletInfo>() {
  /**
   * selectName returns 0 for "accounts" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accounts")

  /**
   * nonNull() makes this adapter reject a JSON null list itself.
   */
  private val listOfWalletAccountAdapter: JsonAdapter<List<WalletAccount>> =
      moshi.adapter<List<WalletAccount>>(Types.newParameterizedType(List::class.java, WalletAccount::class.java)).nonNull()

  override fun toString(): String = "GeneratedJsonAdapter(WalletInfo)"

  override fun fromJson(reader: JsonReader): WalletInfo {
    var accounts: List<WalletAccount>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accounts = listOfWalletAccountAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'accounts' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the unknown value leaves the reader on the next name, so extra keys in the
          // input are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves accounts null and fails here, after the whole object has been consumed.
    return WalletInfo(
        accounts = accounts ?: throw JsonDataException("Required property 'accounts' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: WalletInfo?) {
    if (value == null) {
      // Callers that need to write null must wrap this adapter with nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accounts")
    listOfWalletAccountAdapter.toJson(writer, value.accounts)
    writer.endObject()
  }
}
