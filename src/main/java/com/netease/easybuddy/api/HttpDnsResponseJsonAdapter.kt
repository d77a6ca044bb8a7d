/*
 * Reads and writes HttpDnsResponse as a JSON object with the keys domain, addrs and ttl, using
 * Moshi adapters built once from the given Moshi. fromJson walks the object key by key and keeps
 * each known value in a local. It skips unknown keys and builds the result only when all three
 * keys were seen. A null or absent field raises JsonDataException. toJson writes the same three
 * keys in fixed order and rejects a null value.
 */
package com.netease.easybuddy.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class HttpDnsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HttpDnsResponse>() {

    /**
     * selectName returns the index in this list, so 0 is domain, 1 is addrs and 2 is ttl, matching
     * the when branches below; reordering the names here changes which branch runs.
     */
    private val options = JsonReader.Options.of("domain", "addrs", "ttl")

    private val stringAdapter = moshi.adapter(String::class.java).nonNull()
    /**
     * The element type is given through Types.newParameterizedType so that Moshi decodes each
     * element as a String rather than an untyped list element.
     */
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        )
    ).nonNull()
    private val longAdapter = moshi.adapter(Long::class.java).nonNull()

    override fun fromJson(reader: JsonReader): HttpDnsResponse {
        var domain: String? = null
        var addrs: List<String>? = null
        var ttl: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> domain = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'domain' was null at ${reader.path}")
                1 -> addrs = listOfStringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'addrs' was null at ${reader.path}")
                2 -> ttl = longAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'ttl' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped to leave the reader at the next
                    // key; for example, {"domain":"a","x":1,...} passes over x and 1.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-field checks run only after endObject, so a missing key is reported once
        // the whole object has been consumed.
        return HttpDnsResponse(
            domain = domain ?: throw JsonDataException("Required property 'domain' missing at ${reader.path}"),
            addrs = addrs ?: throw JsonDataException("Required property 'addrs' missing at ${reader.path}"),
            ttl = ttl ?: throw JsonDataException("Required property 'ttl' missing at ${reader.path}")
        )
    }

    override fun toJson(writer: JsonWriter, value: HttpDnsResponse?) {
        // The adapter itself is non-null; callers that need to write a nullable value must wrap it
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("domain")
        stringAdapter.toJson(writer, value.domain)

        writer.name("addrs")
        listOfStringAdapter.toJson(writer, value.addrs)

        writer.name("ttl")
        longAdapter.toJson(writer, value.ttl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HttpDnsResponse)"
}
