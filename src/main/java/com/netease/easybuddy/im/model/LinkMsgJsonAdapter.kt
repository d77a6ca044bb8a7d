/*
 * Reads and writes LinkMsg as a JSON object with the keys text, link, linkText and type through
 * Moshi. fromJson maps each key by its index in options to a local variable and rejects a JSON
 * null for any of them. It requires text, link and linkText, and applies type through copy so that
 * an absent type keeps the default of LinkMsg. toJson writes all four keys in the same order.
 */
package com.netease.easybuddy.im.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkMsgJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkMsg>() {
    /**
     * The index order here must match the when branches in fromJson: 0 text, 1 link, 2 linkText, 3
     * type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "link", "linkText",
            "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    override fun fromJson(reader: JsonReader): LinkMsg {
            reader.beginObject()
            var text: String? = null
            var link: String? = null
            var linkText: String? = null
            var type: Int? = null
            while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> text = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'text' was null at ${reader.path}")
            1 -> link = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'link' was null at ${reader.path}")
            2 -> linkText = stringAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'linkText' was null at ${reader.path}")
            // type is optional but not nullable: "type": null throws, while leaving the key out
            // keeps the default.
            3 -> type = intAdapter.fromJson(reader) ?: throw JsonDataException(
                    "Non-null value 'type' was null at ${reader.path}")
            -1 ->
            {
                // Unknown name, skip it.
                reader.skipName()
                // skipValue after skipName consumes the unknown value so the loop resumes at the
                // next key.
                reader.skipValue()
            }
        }
        }
            reader.endObject()
            // These checks run after endObject, so the three required keys may come in any order,
            // and a repeated key keeps its last value.
            if (text == null) throw JsonDataException("Required property 'text' missing at ${reader.path}")
            if (link == null) throw JsonDataException("Required property 'link' missing at ${reader.path}")
            if (linkText == null) throw JsonDataException("Required property 'linkText' missing at ${reader.path}")
            val msg = LinkMsg(
                    text = text,
                    link = link,
                    linkText = linkText)
            // For {"text":"a","link":"b","linkText":"c"}, the result has the default type; adding
            // "type":2 yields type 2.
            return msg.copy(
                    type = type ?: msg.type)
    }

    /**
     * Throws on a null message instead of writing null; every field is non-null and always
     * written.
     */
    override fun toJson(writer: JsonWriter, msg: LinkMsg?) {
        if (msg == null) throw NullPointerException("value was null! Wrap in " +".nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, msg.text)
        writer.name("link")
        stringAdapter.toJson(writer, msg.link)
        writer.name("linkText")
        stringAdapter.toJson(writer, msg.linkText)
        writer.name("type")
        intAdapter.toJson(writer, msg.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LinkMsg)"
}
