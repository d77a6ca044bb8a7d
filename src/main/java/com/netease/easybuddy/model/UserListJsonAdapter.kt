/*
 * Converts a UserList to and from a JSON object with one recognised key, "user_list", which holds
 * an array of User objects. Other keys are skipped when reading. Each element of the list is read
 * and written through the adapter that Moshi resolves for User.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UserListJsonAdapter(moshi: Moshi) : JsonAdapter<UserList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_list")

    /**
     * Types.newParameterizedType is needed because List<User> loses its element type at runtime;
     * nonNull() makes a JSON null for "user_list" throw.
     */
    private val listOfUserAdapter: JsonAdapter<List<User>> =
        moshi.adapter<List<User>>(Types.newParameterizedType(List::class.java, User::class.java)).nonNull()

    override fun fromJson(reader: JsonReader): UserList? {
        var users: List<User>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> users = listOfUserAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'users' was null at ${reader.path}")
            }
        }
        reader.endObject()
        // users has no fallback: an object without "user_list", such as {}, throws
        // JsonDataException instead of producing an empty list.
        return UserList(users ?: throw JsonDataException("Required property 'users' missing at ${reader.path}"))
    }

    override fun toJson(writer: JsonWriter, value: UserList?) {
        if (
            value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_list")
        listOfUserAdapter.toJson(writer, value.users)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserList)"
    }
}
