/*
 * Maps FreePlayDetailInfo to and from a JSON object with seven snake_case keys, each tied to a
 * typed sub-adapter obtained once from Moshi. Reading stores every recognised value in a nullable
 * local and builds the object only after endObject. Because of this, key order does not matter and
 * unknown keys are skipped. Every field except buddy_status is required and non-null, and a
 * missing or null one raises JsonDataException. Writing emits all seven keys in a fixed order,
 * using the same names the reader matches.
 */
package com.netease.easybuddy.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FreePlayDetailInfoJsonAdapter(moshi: Moshi) : JsonAdapter<FreePlayDetailInfo>() {
    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * readFreePlayDetailInfo rely on these exact indices 0 to 6. Reordering or inserting a name
     * means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "sub_num",
            "re_order_num",
            "re_order_money",
            "order_num",
            "rank_info",
            "buddy_status",
            "detail_info_html"
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java).nonNull()

    private val rankInfoAdapter: JsonAdapter<RankInfo> =
        moshi.adapter(RankInfo::class.java).nonNull()

    /**
     * Unlike the nonNull adapters, this one turns a JSON null into a Kotlin null instead of
     * throwing, which is what keeps buddy_status optional.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.java).nullSafe()

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java).nonNull()

    override fun fromJson(reader: JsonReader): FreePlayDetailInfo = reader.readFreePlayDetailInfo()

    override fun toJson(writer: JsonWriter, value: FreePlayDetailInfo?) =
        writer.writeFreePlayDetailInfo(value)

    /**
     * Each local stays null until its key is read, which is how a missing key is told apart
     * afterwards. A repeated key keeps its last value.
     */
    private fun JsonReader.readFreePlayDetailInfo(): FreePlayDetailInfo {
        var subNum: Int? = null
        var reOrderNum: Int? = null
        var reOrderMoney: Int? = null
        var orderNum: Int? = null
        var rankInfo: RankInfo? = null
        var status: Int? = null
        var detailInfoHtml: String? = null

        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> subNum = intAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'subNum' was null at $path")
                1 -> reOrderNum = intAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'reOrderNum' was null at $path")
                2 -> reOrderMoney = intAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'reOrderMoney' was null at $path")
                3 -> orderNum = intAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'orderNum' was null at $path")
                4 -> rankInfo = rankInfoAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'rankInfo' was null at $path")
                // There is no null check here, so status ends up null both when buddy_status is
                // absent and when it is explicitly null.
                5 -> status = nullableIntAdapter.fromJson(this)
                6 -> detailInfoHtml = stringAdapter.fromJson(this)
                    ?: throw JsonDataException("Non-null value 'detailInfoHtml' was null at $path")
                -1 -> {
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // The elvis checks run in argument order, so only the first missing field is reported. For
        // example, input lacking both sub_num and rank_info fails naming subNum.
        return FreePlayDetailInfo(
            subNum = subNum ?: throw JsonDataException("Required property 'subNum' missing at $path"),
            reOrderNum = reOrderNum ?: throw JsonDataException("Required property 'reOrderNum' missing at $path"),
            reOrderMoney = reOrderMoney ?: throw JsonDataException("Required property 'reOrderMoney' missing at $path"),
            orderNum = orderNum ?: throw JsonDataException("Required property 'orderNum' missing at $path"),
            rankInfo = rankInfo ?: throw JsonDataException("Required property 'rankInfo' missing at $path"),
            status = status,
            detailInfoHtml = detailInfoHtml ?: throw JsonDataException("Required property 'detailInfoHtml' missing at $path")
        )
    }

    private fun JsonWriter.writeFreePlayDetailInfo(value: FreePlayDetailInfo?) {
        // A null value is refused; nullable writing relies on wrapping this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        beginObject()
        name("sub_num")
        intAdapter.toJson(this, value.subNum)
        name("re_order_num")
        intAdapter.toJson(this, value.reOrderNum)
        name("re_order_money")
        intAdapter.toJson(this, value.reOrderMoney)
        name("order_num")
        intAdapter.toJson(this, value.orderNum)
        name("rank_info")
        rankInfoAdapter.toJson(this, value.rankInfo)
        name("buddy_status")
        // status may be null here, so it goes through the null-tolerant adapter. Every other field
        // is written with a nonNull adapter.
        nullableIntAdapter.toJson(this, value.status)
        name("detail_info_html")
        stringAdapter.toJson(this, value.detailInfoHtml)
        endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FreePlayDetailInfo)"
}
