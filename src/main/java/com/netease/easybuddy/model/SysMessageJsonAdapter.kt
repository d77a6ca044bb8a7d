/*
 * Converts SysMessage values to and from a JSON object with ten keys, delegating nested target and
 * user objects to their own Moshi adapters. fromJson walks the object once, assigning each
 * recognised key's value to a local nullable and skipping unknown keys. After the closing brace it
 * constructs SysMessage. content and status may be absent or null, while the other eight keys must
 * be present and non-null or a JsonDataException is thrown. toJson emits all ten keys in the
 * options order and writes content and status as JSON null when they are null.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SysMessageJsonAdapter(moshi: Moshi) : JsonAdapter<SysMessage>() {
    /**
     * Each key's index here is the branch number in fromJson's when, for example target_type is 5.
     * Reordering or inserting entries requires renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category",
            "content",
            "status",
            "receiver_id",
            "target",
            "target_type",
            "tip",
            "user",
            "time",
            "action_id")

    /**
     * intAdapter is shared by category and target_type, and a JSON null for either is rejected by
     * nonNull().
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java).nonNull()

    /**
     * nullSafe() lets a JSON null through as a Kotlin null, which suits the optional content
     * field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java).nullSafe()

    /**
     * Used only for status, so "status":null and a missing status both leave status null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.java).nullSafe()

    /**
     * longAdapter is shared by receiver_id, time and action_id, and each one rejects null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java).nonNull()

    /**
     * Nested target objects are decoded by whatever adapter Moshi resolves for SysMessageTarget,
     * and nonNull() forbids a JSON null.
     */
    private val sysMessageTargetAdapter: JsonAdapter<SysMessageTarget> = moshi.adapter(SysMessageTarget::class.java).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java).nonNull()

    /**
     * Nested user objects are decoded by the SysMessageUser adapter, and a JSON null is likewise
     * rejected.
     */
    private val sysMessageUserAdapter: JsonAdapter<SysMessageUser> = moshi.adapter(SysMessageUser::class.java).nonNull()

    /**
     * When a key repeats, the last value wins. Because the locals start null, a missing optional
     * key and an explicit null both give null.
     */
    override fun fromJson(reader: JsonReader): SysMessage? {
        var category: Int? = null
        var content: String? = null
        var status: Int? = null
        var receiverId: Long? = null
        var target: SysMessageTarget? = null
        var targetType: Int? = null
        var tip: String? = null
        var user: SysMessageUser? = null
        var time: Long? = null
        var actionId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> category =
                        intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'category' was null at ${reader.path}")
                // These two branches have no throw, so content and status need not appear at all.
                1 -> content = nullableStringAdapter.fromJson(reader)
                2 -> status = nullableIntAdapter.fromJson(reader)
                3 -> receiverId =
                        longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'receiver_id' was null at ${reader.path}")
                4 -> target =
                        sysMessageTargetAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'target' was null at ${reader.path}")
                5 -> targetType =
                        intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'targetType' was null at ${reader.path}")
                6 -> tip =
                        stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'tip' was null at ${reader.path}")
                7 -> user =
                        sysMessageUserAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'user' was null at ${reader.path}")
                8 -> time =
                        longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                9 -> actionId =
                        longAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'actionId' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes a whole nested object or array, so an unknown key with a
                    // complex value does not derail the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when several keys are missing only the first is
        // reported, for example category before tip.
        return SysMessage(category = category ?: throw JsonDataException("Required property 'category' missing at ${reader.path}"),
                content = content,
                status = status,
                receiverId = receiverId ?: throw JsonDataException("Required property 'receiver_id' missing at ${reader.path}"),
                target = target ?: throw JsonDataException("Required property 'target' missing at ${reader.path}"),
                targetType = targetType ?: throw JsonDataException("Required property 'targetType' missing at ${reader.path}"),
                tip = tip ?: throw JsonDataException("Required property 'tip' missing at ${reader.path}"),
                user = user ?: throw JsonDataException("Required property 'user' missing at ${reader.path}"),
                time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}"),
                actionId = actionId ?: throw JsonDataException("Required property 'actionId' missing at ${reader.path}"))
    }

    /**
     * A null message throws instead of writing null. Wrapping this adapter in nullSafe() is the
     * way to emit a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SysMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        intAdapter.toJson(writer, value.category)
        writer.name("content")
        // content and status are written even when null, so the output always carries all ten
        // keys.
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)
        writer.name("receiver_id")
        longAdapter.toJson(writer, value.receiverId)
        writer.name("target")
        sysMessageTargetAdapter.toJson(writer, value.target)
        writer.name("target_type")
        intAdapter.toJson(writer, value.targetType)
        writer.name("tip")
        stringAdapter.toJson(writer, value.tip)
        writer.name("user")
        sysMessageUserAdapter.toJson(writer, value.user)
        writer.name("time")
        longAdapter.toJson(writer, value.time)
        writer.name("action_id")
        longAdapter.toJson(writer, value.actionId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SysMessage)"
}
