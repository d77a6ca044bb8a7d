/*
 * Converts WalletAccount to and from a JSON object with the keys type, name, balance and
 * recharge_option. The constructor looks up one Moshi adapter per field type, and both directions
 * reuse those adapters. fromJson accepts keys in any order and collects them into local nullable
 * slots. It builds the account only after the object closes, failing with JsonDataException if any
 * key is null or absent. toJson always writes all four keys in a fixed order.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class WalletAccountJsonAdapter(moshi: Moshi) : JsonAdapter<WalletAccount>() {
    /**
     * The index of each name here is the branch number in fromJson's `when`, so "type" is 0 and
     * "recharge_option" is 3; reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "name",
        "balance",
        "recharge_option"
    )

    /**
     * nonNull() makes the adapter reject a JSON null instead of returning null, so a null value
     * fails while being read rather than being stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java
    ).nonNull()

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java
    ).nonNull()

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java
    ).nonNull()

    private val listOfRechargeOptionAdapter: JsonAdapter<List<RechargeOption>> =
        moshi.adapter<List<RechargeOption>>(Types.newParameterizedType(List::class.java,
        RechargeOption::class.java)
    ).nonNull()

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("WalletAccount").append(')')
    }

    override fun fromJson(reader: JsonReader): WalletAccount {
        // Each slot starts as null, so after the loop a null slot means its key never appeared; a
        // repeated key simply overwrites the earlier value.
        var `type`: Int? = null
        var name: String? = null
        var balance: Float? = null
        var rechargeOptions: List<RechargeOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the key when it matches an entry in options and returns that
            // entry's index, or returns -1 without consuming it.
            when (reader.selectName(options)) {
                0 -> {
                    val value_ = intAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw JsonDataException("Non-null value 'type' was null at ${reader.path}")
                    } else {
                        `type` = value_
                    }
                }
                1 -> {
                    val value_ = stringAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw JsonDataException("Non-null value 'name' was null at ${reader.path}")
                    } else {
                        name = value_
                    }
                }
                2 -> {
                    val value_ = floatAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw JsonDataException("Non-null value 'balance' was null at ${reader.path}")
                    } else {
                        balance = value_
                    }
                }
                3 -> {
                    val value_ = listOfRechargeOptionAdapter.fromJson(reader)
                    if (value_ == null) {
                        throw JsonDataException(
                        "Non-null value 'rechargeOptions' was null at ${reader.path}")
                    } else {
                        rechargeOptions = value_
                    }
                }
                -1 -> {
                    // An unknown key, such as "extra" in {"extra":1,...}, has to be skipped
                    // together with its value so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"type":1,"name":"a","balance":2.5}, the first three slots are filled, and the elvis
        // on rechargeOptions throws "Required property 'rechargeOptions' missing".
        return WalletAccount(`type` ?: throw JsonDataException("Required property 'type' missing at ${reader.path}"), name ?:
                throw JsonDataException("Required property 'name' missing at ${reader.path}"), balance ?:
                throw JsonDataException("Required property 'balance' missing at ${reader.path}"),
                rechargeOptions ?: throw JsonDataException(
        "Required property 'rechargeOptions' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value_: WalletAccount?) {
        if (value_ == null) {
            // This adapter never writes a JSON null itself; callers must wrap it with nullSafe()
            // to get that behaviour.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("balance")
        floatAdapter.toJson(writer, value_.balance)
        // The written key is the JSON name, not the property name, and it must equal options entry
        // 3 so output read back by fromJson fills rechargeOptions.
        writer.name("recharge_option")
        listOfRechargeOptionAdapter.toJson(writer, value_.rechargeOptions)
        writer.endObject()
    }
}
