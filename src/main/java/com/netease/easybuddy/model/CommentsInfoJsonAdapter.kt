/*
 * Reads a JSON object into CommentsInfo and writes one back out. total and avg_rating are required
 * and must not be null. rating_text, evaluations and tags are optional: a missing key or a JSON
 * null leaves the property null. The two lists are passed to whatever Comment and CommentTag
 * adapters the same Moshi instance provides, so each element follows that adapter's rules. The
 * JSON key "evaluations" maps to the Kotlin property evaluates in both directions.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CommentsInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CommentsInfo>() {

    /**
     * The when branches in fromJson match this order, for example index 3 is "evaluations".
     */
    private val options = JsonReader.Options.of("total", "rating_text", "avg_rating", "evaluations", "tags")
    private val intAdapter = moshi.adapter(Int::class.java).nonNull()
    /**
     * With nullSafe a JSON null reads as Kotlin null, and a null property is written as a JSON
     * null.
     */
    private val nullableStringAdapter = moshi.adapter(String::class.java).nullSafe()
    private val floatAdapter = moshi.adapter(Float::class.java).nonNull()
    /**
     * The parameterized type lets Moshi find the adapter for the element type, here Comment.
     */
    private val nullableListOfCommentAdapter =
        moshi.adapter<List<Comment>>(Types.newParameterizedType(List::class.java, Comment::class.java)).nullSafe()
    private val nullableListOfCommentTagAdapter =
        moshi.adapter<List<CommentTag>>(Types.newParameterizedType(List::class.java, CommentTag::class.java)).nullSafe()

    override fun fromJson(reader: JsonReader): CommentsInfo {
        var total: Int? = null
        var ratingText: String? = null
        var avgRating: Float? = null
        var evaluations: List<Comment>? = null
        var tags: List<CommentTag>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched key, so it is skipped first and
                    // then its value is skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    total = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'total' was null at ${reader.path}")
                }
                1 -> {
                    // An absent key and an explicit null both end up as null, so the two cases
                    // can't be told apart.
                    ratingText = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // The value is read as a number and narrowed to Float, so 4 in JSON becomes
                    // 4.0f.
                    avgRating = floatAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'avgRating' was null at ${reader.path}")
                }
                3 -> {
                    // If any element fails to parse, the whole fromJson call fails. No partial
                    // list is kept.
                    evaluations = nullableListOfCommentAdapter.fromJson(reader)
                }
                4 -> {
                    tags = nullableListOfCommentTagAdapter.fromJson(reader)
                }

            }
        }
        reader.endObject()
        return CommentsInfo(
            total = total ?: throw JsonDataException("Required property 'total' missing at ${reader.path}"),
            ratingText = ratingText,
            avgRating = avgRating
                ?: throw JsonDataException("Required property 'avgRating' missing at ${reader.path}"),
            evaluates = evaluations,
            tags = tags
        )
    }

    override fun toJson(writer: JsonWriter, value: CommentsInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value.total)
        writer.name("rating_text")
        // The key is always named here, but whether a null value appears in the output depends on
        // the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.ratingText)
        writer.name("avg_rating")
        floatAdapter.toJson(writer, value.avgRating)
        writer.name("evaluations")
        nullableListOfCommentAdapter.toJson(writer, value.evaluates)
        writer.name("tags")
        nullableListOfCommentTagAdapter.toJson(writer, value.tags)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CommentsInfo)"
}
