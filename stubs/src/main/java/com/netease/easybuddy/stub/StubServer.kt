/*
 * Stand-in for the EasyBuddy backend HTTP API: the server behind api.ApiService and api.ApiService2
 * (production https://api.example/app/v2/), which can't be had here. Also serves the backend
 * calls of the other stand-ins: the sign-in SDK's SMS code (urs/sms/acquire, urs/sms/verify), the IM
 * SDK's token check (yunxin/token/check) and room creators (yunxin/chatroom/creator), and FilePicker
 * uploads (POST <product>/file/new/, files then served at fp/file/<name>); its gift sends go into the
 * IM stand-in's room as the IM server's room API would send them.
 *
 * A plain HTTP server on 127.0.0.1 (free port), base URL "http://127.0.0.1:<port>/app/v2/". Its state
 * lives in memory, seeded from stubs/src/main/resources/stub-server-seed.json; every answer is the
 * app's JsonResponse envelope {code, msg, data}, code 100 on success. Requests are routed to the
 * Retrofit method that declares their path (read from ApiService/ApiService2 annotations); a GET
 * that only reads seeded data answers from the seed's "get" section under the method's name.
 * The session is the LoginInfo sid, sent back in the "token" header. Payments by Alipay or WeChat
 * stay unpaid: only [markPaid], a call a test makes on this object, pays them. The SMS codes are read
 * through [smsCode], bank-card SMS codes through [bankSmsCode]; the seeded buddies sign in with the
 * phone numbers in the seed, and so does 10004, an account with no number bound (as one made by QQ
 * or WeChat), until bindMobile binds one.
 */
package com.netease.easybuddy.stub

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID

private typealias Obj = MutableMap<String, Any?>

class StubServer {
    private class Fail(val code: Int, msg: String) : Exception(msg)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val random = Random()
    private var http: HttpServer? = null
    private val routes = ArrayList<Triple<Regex, List<String>, String>>()
    private val handlers = HashMap<String, Req.() -> Any?>()

    /** The whole state: the seed, then what requests add to it. */
    @Suppress("UNCHECKED_CAST")
    private val db: Obj = json.fromJson(
        StubServer::class.java.getResourceAsStream("/stub-server-seed.json")!!.reader(Charsets.UTF_8).readText()
    ) as Obj
    private val smsCodes = HashMap<String, String>()
    private val ursTokens = HashMap<String, String>()      // urs token -> mobile
    private val sessions = HashMap<String, Int>()          // sid -> user id
    private val files = HashMap<String, Pair<String, ByteArray>>()
    private val fpTokens = HashSet<String>()
    private var nextId = 100000L
    private val fileSecret = UUID.randomUUID().toString()

    val baseUrl: String get() = "http://127.0.0.1:${http!!.address.port}/app/v2/"

    fun start(): StubServer {
        for (api in listOf("com.netease.easybuddy.api.ApiService", "com.netease.easybuddy.api.ApiService2")) {
            val type = try { Class.forName(api) } catch (e: ClassNotFoundException) { continue }
            for (m in type.methods) for (a in m.annotations) {
                val path = a.annotationClass.java.methods.firstOrNull { it.name == "value" }
                    ?.takeIf { a.annotationClass.java.name.startsWith("retrofit2.http.") }
                    ?.invoke(a) as? String ?: continue
                // a {name} in the path is read as the request parameter "name"
                val clean = path.trim().trimStart('/').split('?')[0]
                val params = Regex("\\{([^}]+)\\}").findAll(clean).map { it.groupValues[1] }.toList()
                if (clean.isNotEmpty()) routes.add(Triple(Regex(clean.replace(Regex("\\{[^}]+\\}"), "([^/]+)")), params, m.name))
            }
        }
        routes.add(Triple(Regex("startup/ad/list"), emptyList(), "getStartUpAdList"))   // asked for by @Url (ApiConfig.DeviceInfo.startUpAdListUrl)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The SMS code last sent to [mobile] by urs/sms/acquire (null when none is pending). */
    @Synchronized
    fun smsCode(mobile: String): String? = smsCodes[mobile]

    /** The SMS code last sent for binding a bank card by the user with [mobile]. */
    @Synchronized
    fun bankSmsCode(mobile: String): String? = smsCodes["bank:$mobile"]

    /** Puts out app [version] (the seed's latest is the app's own), as a release would: the server config offers it for download. */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun release(version: String) {
        ((((db["get"] as Obj)["getServerConfig"] as Obj)["version"] as Obj)["android"] as Obj)["latest"] = version
    }

    /** Moves the server's clock on by [ms], as time passing would (a Lucky Fish round ends by it). */
    @Synchronized
    fun pass(ms: Long) {
        clock += ms
    }

    /** Decides the buddy application of the user with [mobile], as the reviewers would: passed with its games, or rejected for [rejectReasons]. */
    @Synchronized
    fun decideApplication(mobile: String, rejectReasons: List<String>? = null) {
        val u = list("users").find { it["mobile"] == mobile }!!
        @Suppress("UNCHECKED_CAST")
        val games = u["apply_games"] as List<Obj>
        if (rejectReasons != null) { (u["apply"] as Obj)["reject_reasons"] = rejectReasons; (u["apply"] as Obj)["time"] = now(); return }
        games.forEach { it["status"] = 2; it["status_desc"] = "已通过" }
        u["user_type"] = 2
        u["good_at_games"] = games.map { g -> obj("id" to g["id"], "name" to g["name"], "icon" to g["icon"], "remark" to "",
            "unit_price_choosen" to obj("id" to n(g["id"]).toInt() * 10 + 1, "unit_price" to 10, "desc" to "局"), "unit_price_choices" to listOf(obj("id" to n(g["id"]).toInt() * 10 + 1, "unit_price" to 10, "desc" to "局"))) }
    }

    /** The ids of the orders and recharges waiting for their Alipay or WeChat payment, newest first. */
    @Synchronized
    fun unpaid(): List<Long> = (list("recharges").filter { it["paid"] != true }.map { n(it["order_id"]).toLong() } +
        list("orders").filter { n(it["status"]).toInt() == STATUS_UNPAID }.map { n(it["id"]).toLong() }).sortedDescending()

    /** The parameters each report-style call named [name] posted, oldest first. */
    @Synchronized
    fun reports(name: String): List<Map<*, *>> = list("reports").filter { it["name"] == name }.map { it["params"] as Map<*, *> }

    /** Marks the order or recharge [id] paid, as the payment provider's notice would. */
    @Synchronized
    fun markPaid(id: Long) {
        list("recharges").find { n(it["order_id"]).toLong() == id && it["paid"] != true }?.let {
            it["paid"] = true
            val uid = n(it["user_id"]).toInt()
            addBalance(uid, n(it["account_type"]).toInt(), n(it["income_money"]), "充值")
            if (n(it["coupon_money"]) > 0) {
                list("coupons").add(obj("id" to id(), "user_id" to uid, "status" to 0, "money" to it["coupon_money"], "begin_time" to now(), "end_time" to now() + 30 * 86400000L,
                    "category" to 1, "category_desc" to "充值赠券", "category_flag" to "充值", "name" to "充值优惠券", "usage_tip" to null, "usage_cond" to null))
                acct(uid)["coupon_unseen"] = true
            }
            user(uid)?.put("has_charged", true)
            return
        }
        val order = list("orders").find { n(it["id"]).toLong() == id } ?: throw IllegalArgumentException("no order $id")
        if (n(order["status"]).toInt() != STATUS_UNPAID) return
        order["status"] = 4
        notice(order, n(order["user_id"]).toInt())
    }

    /** Runs the request [name] (an ApiService method) as the account with [mobile] would from its own device. */
    @Synchronized
    fun callAs(mobile: String, name: String, vararg params: Pair<String, String>): Any? {
        sessions["device:$mobile"] = n(list("users").find { it["mobile"] == mobile }!!["id"]).toInt()
        return handlers[name]!!(Req(name, params.associate { it.first to listOf(it.second) }, "device:$mobile"))
    }

    // ---------------------------------------------------------------- HTTP

    private inner class Req(val name: String, val p: Map<String, List<String>>, val sid: String?) {
        fun s(k: String): String? = (p[k]?.firstOrNull() ?: p["$k[]"]?.firstOrNull())?.let { fileUrl(it) }
        fun str(k: String): String = s(k) ?: throw Fail(-1, "缺少参数 $k")
        fun i(k: String): Int = n(str(k)).toInt()
        fun d(k: String): Double = n(str(k))
        fun all(k: String): List<String> = (p[k] ?: p["$k[]"] ?: emptyList()).map { fileUrl(it) }
        val meOrNull: Obj? get() = sid?.let { sessions[it] }?.let { user(it) }
        val me: Obj get() = meOrNull ?: throw Fail(3001, "请先登录")
        val uid: Int get() = n(me["id"]).toInt()
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/").removePrefix("app/v2/")
        if (ex.requestMethod == "GET" && path.startsWith("fp/file/")) {
            val file = synchronized(this) { files[path.removePrefix("fp/file/")] }
            if (file == null) ex.sendResponseHeaders(404, -1) else {
                ex.responseHeaders.add("Content-Type", file.first)
                ex.sendResponseHeaders(200, file.second.size.toLong())
                ex.responseBody.write(file.second)
            }
            return
        }
        // the seed's pictures (share.example in the seed data): served from stubs/src/main/resources/share/
        val picture = if (ex.requestMethod == "GET" && path.startsWith("share/")) StubServer::class.java.getResourceAsStream("/$path") else null
        if (picture != null) {
            val bytes = picture.use { it.readBytes() }
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
            return
        }
        val body = ex.requestBody.readBytes()
        if (ex.requestMethod == "POST" && path.matches(Regex("[^/]+/file/new/?"))) return upload(ex, body)
        val mime = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val p = LinkedHashMap<String, MutableList<String>>()
        val form = if (mime.startsWith("application/x-www-form-urlencoded")) String(body, Charsets.UTF_8) else null
        for (part in listOfNotNull(ex.requestURI.rawQuery, form).flatMap { it.split('&') }.filter { it.isNotEmpty() }) {
            val kv = part.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }
            p.getOrPut(kv[0]) { ArrayList() }.add(kv.getOrElse(1) { "" })
        }
        val route = routes.firstOrNull { it.first.matches(path) }
        route?.second?.forEachIndexed { ix, k -> p[k] = arrayListOf(route.first.matchEntire(path)!!.groupValues[ix + 1]) }
        val name = route?.third ?: path
        val handler = handlers[name]
        // the sign-in server (urs/*) answers in its own flat form: the result, or code/subcode/message
        val urs = path.startsWith("urs/")
        val answer: Any = try { synchronized(this) {
            @Suppress("UNCHECKED_CAST")
            val seeded = (db["get"] as Map<String, Any?>)[name]
            if (handler == null && seeded == null) null else try {
                val data = if (handler != null) handler(Req(name, p, ex.requestHeaders.getFirst("token"))) else seeded
                if (urs) data ?: obj() else obj("code" to 100, "msg" to "success", "data" to data)
            } catch (e: Fail) {
                if (urs) obj("code" to 400, "subcode" to e.code, "message" to e.message)
                else obj("code" to e.code, "msg" to (e.message ?: ""))
            }
        } ?: run { ex.sendResponseHeaders(404, -1); return }
        } catch (e: Exception) {   // a request the handler could not read: the server's own error page
            e.printStackTrace()
            ex.sendResponseHeaders(500, -1)
            return
        }
        val out = json.toJson(plain(answer)).replace("https://share.example/", "${baseUrl}share/").toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.write(out)
    }

    /** The FilePicker upload server: POST <product>/file/new/ with a token from getFilepickerToken; plain JSON answer. */
    private fun upload(ex: HttpExchange, body: ByteArray) {
        val out = synchronized(this) {
            if (ex.requestHeaders.getFirst("Authorization") !in fpTokens) null else {
                val name = UUID.randomUUID().toString().replace("-", "")
                val b = body.take(12).map { it.toInt() and 0xff }
                val mime = when {
                    b.take(4) == listOf(0x89, 0x50, 0x4e, 0x47) -> "image/png"
                    b.take(2) == listOf(0xff, 0xd8) -> "image/jpeg"
                    b.take(3) == listOf(0x47, 0x49, 0x46) -> "image/gif"
                    body.size >= 8 && String(body, 4, 4) == "ftyp" -> "video/mp4"
                    else -> "application/octet-stream"
                }
                files[name] = mime to body
                val md5 = MessageDigest.getInstance("MD5").digest(body).joinToString("") { "%02x".format(it) }
                json.toJson(obj("url" to "${baseUrl}fp/file/$name", "fsize" to body.size, "md5" to md5, "mime" to mime))
            }
        }?.toByteArray()?.also { ex.responseHeaders.add("X-Ntes-Signature", sign(String(it))) } ?: "Invalid Token".toByteArray()
        ex.sendResponseHeaders(if (out.contentEquals("Invalid Token".toByteArray())) 401 else 200, out.size.toLong())
        ex.responseBody.write(out)
    }

    /** The signature an upload's answer carries, which the app posts back with it. */
    private fun sign(body: String): String =
        MessageDigest.getInstance("SHA-256").digest("$fileSecret$body".toByteArray()).joinToString("") { "%02x".format(it) }

    /** A posted upload ({sign, body, filetype}, as the app sends what an upload answered) read as its file's URL; any other value as it is. */
    private fun fileUrl(v: String): String {
        val info = if (v.startsWith("{")) try { json.fromJson(v) as? Map<*, *> } catch (e: Exception) { null } else null
        val body = info?.get("body") as? String ?: return v
        if (info["sign"] != sign(body)) throw Fail(-1, "文件签名不符")
        return (json.fromJson(body) as Map<*, *>)["url"] as String
    }

    /** Integral numbers go out as 5, not 5.0. */
    private fun plain(v: Any?): Any? = when (v) {
        is Double -> if (v == Math.floor(v) && !v.isInfinite() && Math.abs(v) < 1e15) v.toLong() else v
        is Float -> plain(v.toDouble())
        is Map<*, *> -> v.entries.associate { it.key.toString() to plain(it.value) }
        is Iterable<*> -> v.map { plain(it) }
        else -> v
    }

    // ---------------------------------------------------------------- store helpers

    @Suppress("UNCHECKED_CAST")
    private fun list(key: String): MutableList<Obj> = db.getOrPut(key) { ArrayList<Obj>() } as MutableList<Obj>

    @Suppress("UNCHECKED_CAST")
    private fun seed(key: String): Obj = db[key] as Obj

    private fun obj(vararg kv: Pair<String, Any?>): Obj = linkedMapOf(*kv)
    private fun n(v: Any?): Double = (v as? Number)?.toDouble() ?: v?.toString()?.toDoubleOrNull() ?: 0.0
    private fun id(): Long = ++nextId
    private var clock = 0L
    private fun now(): Long = System.currentTimeMillis() + clock
    private fun time(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    private fun user(id: Int): Obj? = list("users").find { n(it["id"]).toInt() == id }
    private fun userOf(id: Any?): Obj = user(n(id).toInt()) ?: throw Fail(-1, "用户不存在")
    private fun byId(key: String, id: Any?): Obj = list(key).find { n(it["id"]) == n(id) } ?: throw Fail(-1, "数据不存在")

    /** One page: page/npp (1-based) or a cursor that is the index to go on from. */
    private fun page(items: List<Any?>, page: Int?, npp: Int?): List<Any?> =
        items.drop(((page ?: 1) - 1) * (npp ?: items.size.coerceAtLeast(1))).take(npp ?: items.size)

    private fun Req.cursorPage(items: List<Any?>, listKey: String): Obj {
        val from = s("cursor")?.toIntOrNull() ?: 0
        val size = (s("npp") ?: s("size"))?.toIntOrNull() ?: 20
        val next = from + size
        return obj(listKey to items.drop(from).take(size), "cursor" to if (next < items.size) "$next" else null)
    }

    /** Mutable per-user state (wallet, income, flags), made on first use. */
    @Suppress("UNCHECKED_CAST")
    private fun acct(uid: Int): Obj = (db.getOrPut("accounts") { LinkedHashMap<String, Any?>() } as Obj)
        .getOrPut("$uid") { obj("balance" to arrayListOf(0.0, 0.0), "income" to arrayListOf(0.0, 0.0)) } as Obj

    @Suppress("UNCHECKED_CAST")
    private fun balances(uid: Int, key: String = "balance") = acct(uid)[key] as MutableList<Any?>

    private fun addBalance(uid: Int, type: Int, money: Double, desc: String, key: String = "balance") {
        val b = balances(uid, key)
        if (n(b[type]) + money < 0) throw Fail(-1, "余额不足")
        b[type] = n(b[type]) + money
        list(key + "History").add(0, obj("id" to id(), "user_id" to uid, "type" to type, "money" to money,
            "present_time" to now(), "deal_type_desc" to desc, "comment" to null))
    }


    // ---------------------------------------------------------------- endpoints

    private fun h(vararg names: String, f: Req.() -> Any?) = names.forEach { handlers[it] = f }

    /** Records what a report-style call posted; later reads of that report list return it. */
    private fun Req.record(): Any? {
        list("reports").add(obj("name" to name, "user_id" to meOrNull?.get("id"), "params" to p, "time" to now()))
        return null
    }

    /** As the app reads it: 1 I follow them, 2 they follow me, 3 both, 0 neither. */
    private fun relationship(me: Obj?, other: Obj): Int {
        if (me == null) return 0
        val follows = list("follows")
        val out = follows.any { n(it["from"]) == n(me["id"]) && n(it["to"]) == n(other["id"]) }
        val inc = follows.any { n(it["to"]) == n(me["id"]) && n(it["from"]) == n(other["id"]) }
        return (if (out) 1 else 0) + (if (inc) 2 else 0)
    }

    /** A user as the app's User/UserDetail/BuddyInfo/MomentUser read it (unknown keys are skipped). */
    private fun userView(u: Obj, me: Obj?, gameId: Int? = null): Obj {
        val id = n(u["id"])
        val follows = list("follows")
        @Suppress("UNCHECKED_CAST")
        val games = u["good_at_games"] as? List<Obj> ?: emptyList()
        val game = games.find { gameId == null || n(it["id"]).toInt() == gameId }
        return LinkedHashMap(u).apply {
            remove("mobile"); remove("withdraw_pwd")
            put("follower_count", follows.count { n(it["to"]) == id })
            put("following_count", follows.count { n(it["from"]) == id })
            put("moment_count", list("moments").count { n(it["user_id"]) == id })
            put("relationship", relationship(me, u))
            put("is_self", me != null && n(me["id"]) == id)
            put("name", u["nickname"])
            put("user_id", u["id"])
            // the share card's picture (the first photo) and link
            (u["cover"] ?: (u["photos"] as? List<*>)?.firstOrNull())?.let { put("cover", it) }; put("share_url", "${baseUrl}share/buddy/${id.toInt()}")
            put("unit_price", (game?.get("unit_price_choosen") as? Map<*, *>)?.get("unit_price") ?: 0)
            put("cur_lowest_price", games.mapNotNull { n((it["unit_price_choosen"] as? Map<*, *>)?.get("unit_price")) }.minOrNull())
            put("coupon_count", list("coupons").count { n(it["user_id"]) == id && n(it["status"]).toInt() == 0 })
            put("visitor_count", "${list("visits").count { n(it["to"]) == id }}")
            @Suppress("UNCHECKED_CAST")
            if (me === u && n(u["user_type"]).toInt() != 1) put("tasks", list("unlockTasks").map { t -> (u["tasks"] as List<Obj>?)?.find { n(it["id"]) == n(t["id"]) } ?: t })
            // the My tab's rows for the user's own type and state (buddies, VIPs, customers)
            @Suppress("UNCHECKED_CAST")
            if (me != null && n(me["id"]) == id) put("extra_menu", (seed("lottery")["extra_menu"] as List<Obj>).filter { m ->
                when (m["name"]) { "buddy_coupon", "free_play" -> n(u["user_type"]).toInt() != 1; "vip_priv" -> u["vip"] == true; else -> n(u["user_type"]).toInt() == 1 } })
            if (u["free_play_joined"] == true) put("free_play_info", obj("status" to n(u["free_play_status"]).toInt(), "sold_out" to false,
                "is_subscribed" to (me != null && list("subscriptions").any { n(it["user_id"]) == n(me["id"]) && n(it["buddy_id"]) == id })))
            distance(me, u)?.let { put("location_distance", "%.1fkm".format(it)) }
        }
    }

    /** Kilometres between two users' reported positions (longitude, latitude), or null when one has none. */
    private fun distance(a: Obj?, b: Obj): Double? {
        if (a?.get("latitude") == null || b["latitude"] == null) return null
        val (la1, la2) = Math.toRadians(n(a["latitude"])) to Math.toRadians(n(b["latitude"]))
        val h = Math.pow(Math.sin((la2 - la1) / 2), 2.0) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(n(b["longitude"]) - n(a["longitude"])) / 2), 2.0)
        return 12742 * Math.asin(Math.sqrt(h))
    }

    /** How far [me] has got with [owner]'s unlock task: what its tag counts (the gift its name names, orders, shares, a follow). */
    private fun taskProgress(task: Obj, me: Obj?, owner: Obj): Int {
        val (from, to) = n(me?.get("id")) to n(owner["id"])
        return if (me == null) 0 else when (task["tag"]) {
            "礼物" -> list("giftRecords").filter { r -> n(r["from"]) == from && n(r["to"]) == to &&
                list("gifts").any { n(it["id"]) == n(r["gift_id"]) && "${task["name"]}".contains("${it["name"]}") } }.sumOf { n(it["amount"]).toInt() }
            "订单" -> list("orders").count { n(it["user_id"]) == from && n(it["buddy_id"]) == to && n(it["status"]).toInt() != STATUS_UNPAID }
            "分享" -> list("reports").count { it["name"] == "shareReport" && n(it["user_id"]) == from && (it["params"] as Map<*, *>)["buddy_id"] == listOf("${to.toLong()}") }
            "关注" -> relationship(me, owner) % 2
            else -> 0
        }
    }

    private fun taskAwardKey(uid: Int, owner: Obj, task: Obj) = "$uid:${owner["id"]}:${task["id"]}"

    @Suppress("UNCHECKED_CAST")
    private fun taskAwards() = db.getOrPut("taskAwards") { ArrayList<Any?>() } as MutableList<Any?>

    /** Each gift with how many of it user [to] has been sent. */
    private fun receivedGifts(to: Double): List<Obj> {
        val got = list("giftRecords").filter { n(it["to"]) == to }.groupBy { n(it["gift_id"]) }
        return list("gifts").map { g -> obj("id" to g["id"], "name" to g["name"], "cover" to g["cover"], "status" to 0,
            "amount" to got[n(g["id"])].orEmpty().sumOf { n(it["amount"]).toInt() }, "corner_mark" to null) }
    }

    /** A review as the app's Comment reads it. */
    private fun evaluationView(e: Obj): Obj = obj("id" to e["id"], "user_id" to e["user_id"], "rating" to e["rating"], "score" to e["rating"], "content" to e["content"],
        "avatar" to e["avatar"], "nickname" to e["nickname"], "create_time" to e["time"], "reply" to e["reply"], "game_id" to e["game_id"], "tags" to (e["tags"] as List<*>).size)

    private fun orderView(o: Obj, asServer: Boolean): Obj {
        val other = user(n(if (asServer) o["user_id"] else o["buddy_id"]).toInt())
        return LinkedHashMap(o).apply {
            put("avatar", other?.get("avatar")); put("nickname", other?.get("nickname")); put("pigeon_id", other?.get("pigeon_id"))
            put("user_type", other?.get("user_type")); put("order_show_status", if (n(o["status"]).toInt() in FINISHED) 1 else 0)
        }
    }

    /** First order free: the user has recharged, the buddy joined, and the user has no live free order. */
    private fun Req.freePlayAllowed(buddy: Obj): Boolean = me["has_charged"] == true && buddy["free_play_joined"] == true &&
        list("orders").none { n(it["user_id"]).toInt() == uid && n(it["is_free_play_order"]).toInt() == 1 && n(it["status"]).toInt() !in setOf(25, 26, 27) }

    private fun Req.order(): Obj = byId("orders", s("order_id") ?: byId("evaluations", str("evaluation_id"))["order_id"]).also {
        if (n(it["user_id"]).toInt() != uid && n(it["buddy_id"]).toInt() != uid) throw Fail(-1, "订单不存在")
    }

    /** Moves an order on from one of [from] to [to]; the answer is OrderOperatorResponse. */
    private fun Req.move(from: Set<Int>, to: Int, remark: String? = null, asServer: Boolean = false): Obj {
        val o = order()
        if (n(o["status"]).toInt() !in from) throw Fail(-1, "订单状态已变化，请刷新")
        o["status"] = to
        if (remark != null) { o["remark"] = remark; o["remark_time"] = null }
        notice(o, uid)
        return obj("order" to orderView(o, asServer), "order_msg" to null)
    }

    /** Tells the order's other party of its new status as the app's server does, by an IM custom message (type 1) from [from]; it reaches the app while that account is signed in. */
    private fun notice(o: Obj, from: Int) {
        val toBuddy = n(o["buddy_id"]).toInt() != from
        val sender = user(from)?.get("pigeon_id") as? String ?: return
        if (NIMClient.account() == null || NIMClient.account() != user(n(o[if (toBuddy) "buddy_id" else "user_id"]).toInt())?.get("pigeon_id")) return
        val content = json.toJson(mapOf("type" to 1, "order_id" to n(o["id"]).toLong(), "order_status" to n(o["status"]).toInt(),
            "msg_order_type" to if (toBuddy) 2 else 1, "pushcontent" to "订单状态有更新", "hide_for_sender" to true))
        MsgService.receive(MessageBuilder.createCustomMessage(sender, SessionTypeEnum.P2P, MsgAttachment { content }))
    }

    private fun refund(o: Obj) {
        if (n(o["money"]) > 0) addBalance(n(o["user_id"]).toInt(), 0, n(o["money"]), "订单退款")
        o["coupon_id"]?.let { byId("coupons", it)["status"] = 0 }
    }

    /** The users by the charm of the gifts they got (key "to") or gave ("from") since [since], highest first. */
    private fun Req.giftRank(recs: List<Obj>, key: String, since: Long = 0) = recs.filter { n(it["create_time"]) >= since }.groupBy { n(it[key]).toInt() }.map { (u, r) ->
        LinkedHashMap(userView(userOf(u), meOrNull)).apply { put("money", r.sumOf { n(it["charm"]) }) } }.sortedByDescending { n(it["money"]) }

    private fun momentView(m: Obj, me: Obj?): Obj = LinkedHashMap(m).apply {
        @Suppress("UNCHECKED_CAST")
        val likes = m["likes"] as List<Any?>
        put("user", userView(userOf(m["user_id"]), me))
        put("like_count", "${likes.size}")
        put("liked", me != null && likes.any { n(it) == n(me["id"]) })
        put("comment_count", "${list("comments").count { n(it["target_id"]) == n(m["id"]) }}")
        remove("likes")
    }

    private fun Req.moments(items: List<Obj>): Obj {
        val sorted = items.sortedByDescending { n(it["id"]) }
        val before = s("before_cursor")?.toLongOrNull()
        val after = s("after_cursor")?.toLongOrNull()
        // newest first: after_cursor pages on to older moments, before_cursor back to newer ones
        val picked = when {
            before != null -> sorted.filter { n(it["id"]) > before }.takeLast(s("npp")?.toIntOrNull() ?: 15)
            after != null -> sorted.filter { n(it["id"]) < after }.take(s("npp")?.toIntOrNull() ?: 15)
            else -> page(sorted, s("page")?.toIntOrNull(), s("npp")?.toIntOrNull()).map { it as Obj }
        }
        val views = picked.map { momentView(it, meOrNull).apply { put("cursor", obj("before" to "${n(it["id"]).toLong()}", "after" to "${n(it["id"]).toLong()}")) } }
        return obj("moments" to views, "total" to items.size,
            "cursor" to obj("before" to picked.firstOrNull()?.get("id")?.let { "${n(it).toLong()}" }, "after" to picked.lastOrNull()?.get("id")?.let { "${n(it).toLong()}" }))
    }

    private fun walletView(uid: Int): Obj {
        val b = balances(uid)
        @Suppress("UNCHECKED_CAST")
        val options = seed("wallet")["recharge_options"] as List<Any?>
        return obj("accounts" to listOf(
            obj("type" to 0, "name" to "猪币", "balance" to b[0], "recharge_option" to options[0]),
            obj("type" to 1, "name" to "钻石", "balance" to b[1], "recharge_option" to options[1])))
    }

    private fun incomeView(uid: Int): Obj {
        val b = balances(uid, "income")
        val a = acct(uid)
        return obj("accounts" to listOf(
            obj("type" to 0, "desc" to "订单收入", "balance" to b[0], "withdraw_status" to 0, "bank_card" to a["bank_card"]),
            obj("type" to 1, "desc" to "星光", "balance" to b[1], "withdraw_status" to 0, "bank_card" to null)))
    }

    private fun roomView(r: Obj): Obj = LinkedHashMap(r).apply {
        val host = user(n(r["owner_id"]).toInt())
        put("host_avatar", host?.get("avatar")); put("host_name", host?.get("nickname")); put("owner_name", host?.get("nickname"))
        put("lock_type", if (remove("pwd") != null) 1 else 0)
    }

    init {
        // sign-in SDK stand-in: SMS code made and checked here
        h("urs/sms/acquire") {
            val mobile = str("mobile")
            if (!mobile.matches(Regex("1\\d{10}"))) throw Fail(401, "缺少参数或格式错误")
            smsCodes[mobile] = String.format("%06d", random.nextInt(1000000)); null
        }
        h("urs/sms/verify") {
            val mobile = str("mobile")
            if (smsCodes[mobile] == null || smsCodes[mobile] != s("code")) throw Fail(413, "验证码不正确，请重新输入")
            smsCodes.remove(mobile)
            val token = UUID.randomUUID().toString()
            ursTokens[token] = mobile
            obj("token" to token, "id" to mobile, "key" to UUID.randomUUID().toString())
        }
        h("getFilepickerToken", "filePickerToken") {
            me; obj("token" to UUID.randomUUID().toString().also { fpTokens.add(it) })
        }

        // account
        h("login") {
            val mobile = p.values.flatten().firstNotNullOfOrNull { ursTokens[it] } ?: throw Fail(2001, "登录已失效，请重新登录")
            val u = list("users").find { it["mobile"] == mobile } ?: obj(
                "id" to id().toInt(), "nickname" to "用户${mobile.takeLast(4)}", "avatar" to "", "image" to "", "gender" to 0,
                "user_type" to 1, "user_status" to 0, "is_bind_mobile" to true, "is_init" to false, "is_fresh" to true,
                "mobile" to mobile, "created" to now(), "good_at_games" to ArrayList<Any?>(), "photos" to ArrayList<Any?>(), "gifts" to ArrayList<Any?>()
            ).also { it["pigeon_id"] = "eb${it["id"]}"; list("users").add(it) }
            val sid = UUID.randomUUID().toString().replace("-", "")
            sessions[sid] = n(u["id"]).toInt()
            obj("user" to userView(u, u), "sid" to sid)
        }
        h("logout") { sessions.remove(sid); null }
        h("setGender", "initProfile") { me["gender"] = i("gender"); me["is_init"] = true; me["gender"] }
        h("bindMobile") {
            val mobile = p.values.flatten().firstNotNullOfOrNull { ursTokens[it] } ?: throw Fail(-1, "验证已失效")
            if (list("users").any { it["mobile"] == mobile && it !== me }) throw Fail(-1, "该手机号已绑定其他帐号")
            me["mobile"] = mobile; me["is_bind_mobile"] = true
            obj("user" to userView(me, me))
        }
        h("bindAccountList") { obj("bind_list" to (me["bind_list"] ?: emptyList<Int>()), "mobile" to (me["mobile"] ?: "")) }
        h("bindAccount") { p.values.flatten().firstNotNullOfOrNull { ursTokens[it] } ?: throw Fail(-1, "授权已失效"); null }
        h("unbindAccount") { me["bind_list"] = (me["bind_list"] as? List<*>).orEmpty().filter { n(it).toInt() != i("account_type") }; null }
        h("yunxinToken") {
            val token = UUID.randomUUID().toString()
            (db.getOrPut("imTokens") { LinkedHashMap<String, Any?>() } as Obj)[me["pigeon_id"] as String] = token
            obj("accid" to me["pigeon_id"], "token" to token, "user" to userView(me, me))
        }
        h("yunxin/token/check") {   // for the IM stand-in (AuthService.login): is this the token yunxinToken issued to the account?
            if ((db["imTokens"] as Map<*, *>?)?.get(str("accid")) != str("token")) throw Fail(302, "token无效"); null
        }
        h("yunxin/chatroom/creator") {   // for the IM stand-in (ChatRoomService): the account of the room's owner
            obj("creator" to list("rooms").find { it["yunxin_room_id"] == str("roomid") }?.let { user(n(it["owner_id"]).toInt())?.get("pigeon_id") })
        }
        h("getWebViewToken") { me; obj("token" to sid) }

        // users and profile
        h("getUserDetail", "userDetail") {
            val u = userOf(s("user_id") ?: s("buddy_id") ?: s("id"))
            val me = meOrNull
            if (me != null && me !== u) list("visits").add(0, obj("from" to me["id"], "to" to u["id"], "time" to now()))
            userView(u, me).apply {
                @Suppress("UNCHECKED_CAST")
                put("tasks", ((get("tasks") ?: u["tasks"]) as? List<Obj>)?.map { LinkedHashMap(it).apply {
                    put("progress", taskProgress(it, me, u)); put("received", me != null && taskAwardKey(n(me["id"]).toInt(), u, it) in taskAwards()) } })
                put("gifts", receivedGifts(n(u["id"])).filter { n(it["amount"]) > 0 })
                put("hot_danmu_evaluations", list("evaluations").filter { n(it["buddy_id"]) == n(u["id"]) && n(it["rating"]) >= 4 }.reversed().take(5).map { evaluationView(it) })
            }
        }
        h("updateProfile", "updateUserSettings") {
            val m = me
            for ((k, v) in p) {
                val key = k.removeSuffix("[]")
                if (key in setOf("avatar", "nickname", "province", "city", "bio", "birthday", "audio", "video", "is_ready", "ready_begin_time", "ready_end_time"))
                    m[key] = if (key == "is_ready") n(v[0]).toInt() else s(key)
            }
            if (p.containsKey("photos[]")) m["photos"] = all("photos")
            @Suppress("UNCHECKED_CAST")
            if (p.containsKey("tasks_id[]")) m["tasks"] = (m["tasks"] as List<Obj>?).orEmpty().filter { t -> all("tasks_id").none { n(it) == n(t["id"]) } } + all("tasks_id").indices.map {
                val task = list("unlockTasks").find { t -> n(t["id"]) == n(all("tasks_id")[it]) } ?: throw Fail(-1, "任务不存在")
                LinkedHashMap(task).apply { put("url", all("tasks_url").getOrNull(it)); put("cover", all("tasks_cover").getOrNull(it)); put("is_set_task", true)
                    put("extra", all("tasks_extra").getOrNull(it)); put("show_type", all("tasks_show_type").getOrNull(it)?.let { t -> n(t).toInt() }) }
            }
            if (p.containsKey("games_id[]")) {
                @Suppress("UNCHECKED_CAST")
                val games = (m["good_at_games"] as List<Obj>).associateBy { n(it["id"]).toInt() }
                m["good_at_games"] = all("games_id").mapIndexed { ix, g ->
                    val game = games[n(g).toInt()] ?: throw Fail(-1, "未通过该游戏认证")
                    @Suppress("UNCHECKED_CAST")
                    val option = all("games_service_option_id").getOrNull(ix)?.let { o -> (game["unit_price_choices"] as List<Obj>).find { n(it["id"]) == n(o) } }
                    LinkedHashMap(game).apply { option?.let { put("unit_price_choosen", it) }; all("games_remark").getOrNull(ix)?.let { put("remark", it) }
                        @Suppress("UNCHECKED_CAST")
                        all("games_skills").getOrNull(ix)?.takeIf { it.isNotEmpty() }?.let { js -> val skills = json.fromJson(js) as List<Map<*, *>>; put("game_skills", skills)
                            put("skill_options", (game["skill_options"] as List<Obj>?)?.map { o -> LinkedHashMap(o).apply { skills.find { it["name"] == o["name"] }?.let { put("value", it["value"]) } } }) } }
                }
            }
            null
        }
        h("yunxinUserInfo") { obj("user" to userView(list("users").find { it["pigeon_id"] == str("accid") } ?: throw Fail(-1, "用户不存在"), meOrNull)) }
        h("yunxinUserInfoList") { obj("users" to list("users").filter { it["pigeon_id"] in all("accids") }.map { userView(it, meOrNull) }) }
        h("buddySearch") {
            val k = str("keyword")
            obj("user_list" to list("users").filter { n(it["user_type"]).toInt() != 1 && ("${it["nickname"]}".contains(k) || "${n(it["id"]).toLong()}" == k) }.map { userView(it, meOrNull) })
        }
        h("reportLocation") { me["location_city"] = str("city"); me["location_text"] = str("city"); me["longitude"] = d("longitude"); me["latitude"] = d("latitude"); record() }
        h("mineUseen", "mineUnseen") {
            val a = acct(uid)
            obj("has_unseen_visitor" to list("visits").any { n(it["to"]).toInt() == uid && n(it["time"]) > n(a["visits_seen"]) },
                "has_unseen_coupon" to (a["coupon_unseen"] == true), "require_popup_unseen_coupon" to (a["coupon_popup"] == true))
        }
        h("clearUnseenCouponRedPoint") { acct(uid)["coupon_unseen"] = false; null }
        h("clearUnseenCouponPopup") { acct(uid)["coupon_popup"] = false; null }
        h("userVisitorHistoryList") {
            acct(uid)["visits_seen"] = now()
            val visits = list("visits").filter { n(it["to"]).toInt() == uid }.groupBy { n(it["from"]).toInt() }
            obj("visitors" to page(visits.map { (from, v) ->
                LinkedHashMap(userView(userOf(from), me)).apply { put("latest_time", v.first()["time"]); put("visit_count", v.size); put("activeness_level", 0) }
            }, i("page"), i("npp")))
        }

        // follows
        h("follow", "followUser", "user/follow") {
            val to = userOf(s("user_id") ?: s("buddy_id") ?: s("target_id"))
            if (relationship(me, to) % 2 == 0) list("follows").add(obj("from" to uid, "to" to to["id"], "time" to time()))
            relationship(me, to)
        }
        h("unfollow", "unfollowUser", "user/unfollow") {
            val to = n(s("user_id") ?: s("buddy_id") ?: s("target_id")).toInt()
            list("follows").removeAll { n(it["from"]).toInt() == uid && n(it["to"]).toInt() == to }; null
        }
        h("followerList", "followingList") {
            val mine = if (name == "followerList") "to" else "from"
            val other = if (name == "followerList") "from" else "to"
            page(list("follows").filter { n(it[mine]).toInt() == uid }.reversed().map {
                val u = userOf(it[other])
                obj("id" to it["to"], "userId" to u["id"], "mode" to relationship(me, u), "user" to userView(u, me), "time" to it["time"])
            }, i("page"), i("npp"))
        }

        // games and buddies
        h("getGameList") { obj("game_list" to list("games")) }
        h("getBuddyIds") {
            val game = n(s("game_id") ?: s("gameId")).toInt()
            val buddies = list("users").filter { u -> (u["good_at_games"] as List<*>?).orEmpty().any { n((it as Map<*, *>)["id"]).toInt() == game } }
                .filter { s("free_play") == null || it["free_play_joined"] == true }
            // sort (SortMethod): 0 most followed, 1 nearest the reported position, 2 women first, 3 men first; none: as stored
            val sorted = when (s("sort")) {
                "0" -> buddies.sortedByDescending { u -> list("follows").count { n(it["to"]) == n(u["id"]) } }
                "1" -> buddies.sortedBy { distance(meOrNull, it) ?: Double.MAX_VALUE }
                "2" -> buddies.sortedBy { n(it["gender"]).toInt() == 1 }
                "3" -> buddies.sortedBy { n(it["gender"]).toInt() != 1 }
                else -> buddies
            }
            obj("buddy_id_list" to sorted.map { it["id"] })
        }
        h("getBuddies") {
            val game = n(s("game_id") ?: s("gameId")).toInt()
            val ids = (all("ids") + all("buddy_ids")).flatMap { it.split(',') }.map { n(it).toInt() }
            obj("buddies" to ids.mapNotNull { user(it) }.map { userView(it, meOrNull, game) })
        }

        // orders
        h("getOrderPreview", "orderPreview", "order/preview") {
            val buddy = userOf(s("buddy_id"))
            obj("buddy" to userView(buddy, me), "mine_id" to uid, "unit_price" to userView(buddy, me, s("game_id")?.let { n(it).toInt() })["unit_price"],
                "balance" to balances(uid)[0], "coupon_list" to list("coupons").filter { n(it["user_id"]).toInt() == uid && n(it["status"]).toInt() == 0 }.map { LinkedHashMap(it).apply { put("enabled", true) } },
                "reward_money_options" to seed("wallet")["reward_money_options"], "reward_money_input_floor" to 1, "reward_tip" to "", "discount" to null)
        }
        h("createOrder", "newOrder", "confirmOrder", "order/new") {
            val buddy = userOf(s("buddy_id"))
            @Suppress("UNCHECKED_CAST")
            val game = (buddy["good_at_games"] as List<Obj>).find { n(it["id"]) == d("game_id") } ?: throw Fail(-1, "该陪玩未开通此游戏")
            val free = s("mode") == "free_play"
            if (free && !freePlayAllowed(buddy)) throw Fail(-1, "不符合首单免费条件")
            val price = if (free) 0.0 else n((game["unit_price_choosen"] as Map<*, *>)["unit_price"])
            val num = n(s("num") ?: "1"); val reward = n(s("reward"))
            val coupon = s("coupon_id")?.takeIf { it.isNotEmpty() && n(it) > 0 }?.let { byId("coupons", it) }
            val orderMoney = price * num + reward
            if (coupon != null && (n(coupon["user_id"]).toInt() != uid || n(coupon["status"]).toInt() != 0 || n(coupon["money"]) >= orderMoney ||
                    n(coupon["end_time"]) < now() || (coupon["from_id"] != null && n(coupon["from_id"]) != n(buddy["id"])))) throw Fail(-1, "优惠券不可用")
            val money = orderMoney - n(coupon?.get("money"))
            val payType = s("pay_type")?.toIntOrNull() ?: 0
            if (money > 0 && payType !in 1..3) throw Fail(-1, "请选择支付方式")
            val o = obj("id" to id(), "status" to STATUS_UNPAID, "user_id" to uid, "buddy_id" to buddy["id"], "money" to money, "unit_price" to price,
                "num" to num, "reward" to reward, "coupon_money" to n(coupon?.get("money")), "coupon_id" to coupon?.get("id"), "order_money" to orderMoney,
                "create_time" to "${now()}", "begin_time" to now(), "target_begin_time" to s("target_begin_time"), "present_time" to now(),
                "order_user_tips" to "", "buddy_type" to buddy["user_type"], "order_show_status" to 0, "game_id" to game["id"], "game_name" to game["name"],
                "icon" to game["icon"], "name" to game["name"], "order_category" to 0, "remark" to (s("remark") ?: ""), "is_free_play_order" to if (free) 1 else 0, "pay_type" to payType)
            if (payType == 3 && money > 0) addBalance(uid, 0, -money, "订单支出")
            coupon?.put("status", 1)
            list("orders").add(0, o)
            if (payType == 3 || money <= 0.0) o["status"] = 4
            // pay_entry is what payEntry builds. For Alipay (1) it is an unsigned query of
            // out_trade_no, total_amount and subject, where the Alipay SDK's app payment takes a
            // signed order string carrying app_id, method and biz_content. For WeChat (2) it is
            // PayReq-style JSON with empty appid, partnerid and sign, and the order id as
            // prepayid. Any other pay type gets null.
            obj("pay_type" to payType, "account" to "", "description" to game["name"], "pay_entry" to payEntry(payType, n(o["id"]).toLong(), money),
                "order_id" to o["id"], "money" to money, "coupon_list" to null)
        }
        h("getOrderList", "getServerOrderList", "refreshOrderList") {
            val server = name != "getOrderList"   // buddy/order/list is both getServerOrderList and refreshOrderList
            val key = if (server) "buddy_id" else "user_id"
            val mode = (s("status") ?: s("mode"))?.toIntOrNull()
            val mine = list("orders").filter { n(it[key]).toInt() == uid && it["deleted_by_$key"] != true }
                .filter { mode == null || (n(it["status"]).toInt() in FINISHED) == (mode == 1) }
                .filter { n(it["status"]).toInt() != STATUS_UNPAID }
            cursorPage(mine.map { orderView(it, server) }, "order_list")
        }
        h("getOrderDetail", "getServerOrderDetail") { obj("order" to orderView(order(), name == "getServerOrderDetail")) }
        h("cancelOrder") { move(setOf(4, 28, 30, 31), 25, s("reason")).also { refund(order()) } }
        h("rejectOrder") { move(setOf(4), 26, s("reason"), true).also { refund(order()) } }
        h("takingOrder") { move(setOf(4), 28, asServer = true) }
        h("applyService") { move(setOf(28, 30, 31), 29, asServer = true) }
        h("agreeService") { move(setOf(29), 32).also { order()["actual_begin_time"] = "${now()}" } }
        h("rejectService") { move(setOf(29), 30) }
        h("endOrder", "endServer") {
            move(setOf(32, 33), 34, asServer = n(order()["buddy_id"]).toInt() == uid).also {
                val o = order(); addBalance(n(o["buddy_id"]).toInt(), 0, n(o["order_money"]), "订单收入", "income")
            }
        }
        h("applyRefund") { move(setOf(32, 33), 36, s("reason")) }
        h("agreeApplyRefund") { move(setOf(36), 37, asServer = true).also { refund(order()) } }
        h("rejectApplyRefund") { move(setOf(36), 39, asServer = true) }
        h("submitComplain") { move(setOf(39), 40, s("desc"), asServer = true) }
        h("deleteOrder") {
            val o = order()
            if (n(o["status"]).toInt() !in FINISHED) throw Fail(-1, "订单进行中，不能删除")
            o[if (n(o["user_id"]).toInt() == uid) "deleted_by_user_id" else "deleted_by_buddy_id"] = true; null
        }
        h("newEvaluate") {
            val o = order()
            val r = move(setOf(34, 35, 46), 43)
            list("evaluations").add(obj("id" to id(), "order_id" to o["id"], "buddy_id" to o["buddy_id"], "user_id" to uid, "game_id" to o["game_id"],
                "rating" to i("rating"), "content" to (s("content") ?: ""), "tags" to all("tags").flatMap { it.split(',') }.filter { it.isNotEmpty() }.map { t ->
                    @Suppress("UNCHECKED_CAST")
                    ((db["get"] as Obj)["getTagList"] as Map<String, List<Map<*, *>>>)["tags"]!!.find { n(it["id"]) == n(t) } ?: obj("id" to n(t).toInt(), "title" to t)
                }, "time" to now(), "status" to 0, "reply" to null, "reply_id" to null, "avatar" to me["avatar"], "nickname" to me["nickname"]))
            r
        }
        h("getEvaluationDetail") {
            val o = order()
            obj("evaluation" to (list("evaluations").find { n(it["order_id"]) == n(o["id"]) } ?: throw Fail(-1, "尚未评价")))
        }
        h("newReply") {
            val o = order()
            val r = move(setOf(43), 44, asServer = true)
            list("evaluations").find { n(it["order_id"]) == n(o["id"]) }!!.apply { put("reply", str("reply")); put("reply_id", id()) }
            r
        }
        h("getBarrageIds") { obj("id_list" to list("comments").filter { n(it["target_id"]) == n(str("moment_id")) }.map { n(it["id"]).toInt() }) }
        h("receiveTaskAward") {
            @Suppress("UNCHECKED_CAST")
            val tasks = list("users").flatMap { u -> (u["tasks"] as? List<Obj>).orEmpty().map { u to it } }
                .filter { n(it.second["id"]).toInt() == i("task_id") && n(it.second["show_type"] ?: 0).toInt() == 3 }.ifEmpty { throw Fail(-1, "任务不存在") }
            // the task is the one of those (one a buddy) that this user has finished and not yet claimed
            val (owner, task) = tasks.filter { taskProgress(it.second, me, it.first) >= n(it.second["threshold"]) }.ifEmpty { throw Fail(-1, "任务未完成") }
                .find { taskAwardKey(uid, it.first, it.second) !in taskAwards() } ?: throw Fail(-1, "奖励已领取")
            taskAwards().add(taskAwardKey(uid, owner, task))
            list("coupons").add(obj("id" to id(), "user_id" to uid, "status" to 0, "money" to n(task["extra"]), "begin_time" to now(), "end_time" to now() + 7 * 86400000L,
                "category" to 3, "category_desc" to "陪玩券", "category_flag" to "陪玩", "name" to "${owner["nickname"]}的陪玩券", "usage_tip" to "仅限下单${owner["nickname"]}使用", "from_id" to owner["id"],
                "usage_cond" to obj("cond_buddy_limit" to listOf(obj("buddy_id" to owner["id"], "nickname" to owner["nickname"])))))
            acct(uid)["coupon_unseen"] = true
            task["extra"]
        }
        h("msgOrderInfo") {
            val peer = list("users").find { it["pigeon_id"] == str("accid") } ?: throw Fail(-1, "用户不存在")
            val pid = n(peer["id"]).toInt()
            val order = list("orders").firstOrNull {
                n(it["user_id"]).toInt() == uid && n(it["buddy_id"]).toInt() == pid || n(it["buddy_id"]).toInt() == uid && n(it["user_id"]).toInt() == pid
            }
            @Suppress("UNCHECKED_CAST")
            val game = (peer["good_at_games"] as? List<Obj>)?.find { s("game_id") == null || n(it["id"]).toInt() == i("game_id") }
            obj("order" to order?.let { orderView(it, n(it["buddy_id"]).toInt() == uid) },
                "buddy" to game?.let {
                    obj("id" to pid, "buddy_game_id" to it["id"], "game_id" to it["id"], "game_name" to it["name"], "user_status" to peer["user_status"],
                        "level" to null, "gender" to peer["gender"], "user_type" to peer["user_type"], "unit_price" to n((it["unit_price_choosen"] as? Map<*, *>)?.get("unit_price")),
                        "nickname" to peer["nickname"], "icon" to (it["icon"] ?: ""))
                })
        }
        h("getCommentsInfo", "getEvaluationList", "buddy/evaluation/list") {
            val ev = list("evaluations").filter { n(it["buddy_id"]) == n(s("buddy_id") ?: s("user_id")) }
            obj("total" to ev.size, "avg_rating" to if (ev.isEmpty()) 5.0 else ev.map { n(it["rating"]) }.average(), "rating_text" to null,
                "evaluations" to page(ev.reversed(), s("page")?.toIntOrNull(), s("npp")?.toIntOrNull()).map { evaluationView(it as Obj) },
                "tags" to ev.flatMap { it["tags"] as List<*> }.map { it as Map<*, *> }.groupBy { n(it["id"]).toInt() }.map { (id, t) -> obj("id" to id, "title" to t[0]["title"], "tag_num" to "${t.size}") })
        }
        h("preCheck") {
            val u = userOf(s("buddy_id"))
            val valid = freePlayAllowed(u)
            obj("valid" to valid, "reason" to if (valid) null else if (me["has_charged"] != true) "balance" else "该陪玩未参加活动")
        }

        // wallet
        h("getWalletInfo", "walletInfo") { walletView(uid) }
        h("getRechargeInfo") {
            val type = i("account_type")
            @Suppress("UNCHECKED_CAST")
            val option = ((seed("wallet")["recharge_options"] as List<List<Obj>>)[type]).find { n(it["id"]) == d("option_id") } ?: throw Fail(-1, "充值档位不存在")
            val payType = i("pay_type")
            if (payType !in 1..2) throw Fail(-1, "请选择支付方式")
            val r = obj("order_id" to id(), "user_id" to uid, "account_type" to type, "money" to option["recharge_money"], "pay_type" to payType,
                "income_money" to option["income_money"], "coupon_money" to option["coupon_money"], "paid" to false)
            list("recharges").add(r)
            obj("pay_type" to payType, "account" to "", "description" to "充值", "pay_entry" to payEntry(payType, n(r["order_id"]).toLong(), n(option["recharge_money"])),
                "order_id" to r["order_id"], "money" to option["recharge_money"])
        }
        h("getWalletHistory", "getIncomeHistory") {
            val key = if (name == "getWalletHistory") "balanceHistory" else "incomeHistory"
            cursorPage(list(key).filter { n(it["user_id"]).toInt() == uid && n(it["type"]) == n(s("account_type") ?: s("type")) }, "history_list")
        }
        h("deleteBalanceHistory", "deleteIncomeHistory") {
            val key = if (name == "deleteBalanceHistory") "balanceHistory" else "incomeHistory"
            list(key).removeAll { n(it["user_id"]).toInt() == uid && n(it["id"]) == n(s("id") ?: s("history_id")) }; null
        }
        h("getIncomeInfo") { incomeView(uid) }
        h("withdraw") {
            acct(uid)["bank_card"] ?: throw Fail(-1, "请先绑定银行卡")
            addBalance(uid, 0, -d("money"), "提现支出", "income"); "提现申请已提交"
        }
        h("getBankList") { obj("bank_list" to list("banks")) }
        h("checkBankcard") {
            val card = str("card")
            list("banks").find { b -> (b["bins"] as List<*>).any { card.startsWith(it.toString()) } } ?: throw Fail(-1, "无法识别该银行卡")
        }
        h("sendSmsForBindingBankcard") {
            smsCodes["bank:${me["mobile"] ?: throw Fail(-1, "请先绑定手机")}"] = String.format("%06d", random.nextInt(1000000)); null
        }
        h("bindBankcard") {
            val key = "bank:${me["mobile"]}"
            if (smsCodes[key] == null || smsCodes[key] != s("sms_code")) throw Fail(-1, "验证码不正确")
            smsCodes.remove(key)
            val bank = list("banks").find { it["bank_name"] == s("bank_name") }
            acct(uid)["bank_card"] = obj("card" to str("card"), "bank_name" to s("bank_name"), "city" to s("city"), "subbranch_bank" to s("subbranch"),
                "mobile" to me["mobile"], "user_name" to (s("user_name") ?: me["nickname"]), "code" to bank?.get("code"), "icon" to bank?.get("icon"))
            null
        }
        h("getStarWithdrawInfo") { val a = acct(uid); obj("alipay_account" to a["alipay_account"], "real_name" to a["real_name"], "money" to balances(uid, "income")[1]) }
        h("bindAlipayAccount") {
            val a = acct(uid)
            if (a["withdraw_pwd"] != null && a["withdraw_pwd"] != s("password")) throw Fail(-1, "提现密码不正确")
            a["alipay_account"] = str("account"); a["real_name"] = s("real_name"); a["withdraw_pwd"] = str("password"); null
        }
        h("verifyWithdrawPwd") { if (acct(uid)["withdraw_pwd"] != s("password")) throw Fail(-1, "提现密码不正确"); null }
        h("resetWithdrawPwd") {
            val a = acct(uid)
            if (a["withdraw_pwd"] != s("old_password")) throw Fail(-1, "原密码不正确")
            a["withdraw_pwd"] = str("new_password"); null
        }
        h("forgetWithdrawPwd") { record() }
        h("starWithdraw") {
            acct(uid)["alipay_account"] ?: throw Fail(-1, "请先设置支付宝账号")
            if (d("money") <= 0) throw Fail(-1, "提现金额不正确")
            addBalance(uid, 1, -d("money"), "提现支出", "income"); null
        }
        h("exchangeCoin") {
            val stars = d("star_count")
            if (stars <= 0) throw Fail(-1, "兑换数量不正确")
            addBalance(uid, 1, -stars, "兑换猪币", "income")
            addBalance(uid, 0, stars * n(seed("wallet")["star_to_coin"]), "星光兑换"); null
        }
        h("getCouponList") {
            val origin = s("origin_money")?.toDoubleOrNull()
            obj("coupon_list" to list("coupons").filter { n(it["user_id"]).toInt() == uid && (s("status") == null || n(it["status"]) == d("status")) }.map {
                LinkedHashMap(it).apply { put("enabled", n(it["status"]).toInt() == 0 && (origin == null || n(it["money"]) < origin)) }
            })
        }

        // moments, comments, likes
        h("fetchMoments", "getMomentList") {
            val user = s("user_id")
            moments(list("moments").filter { user == null || n(it["user_id"]) == n(user) })
        }
        h("getFollowMoments") {
            // around one user's moment (user_id) that user's moments; else the followed users' with the square's banner
            val user = s("user_id")?.takeIf { n(it) > 0 }
            if (user != null) return@h moments(list("moments").filter { n(it["user_id"]) == n(user) })
            val followed = list("follows").filter { n(it["from"]).toInt() == uid }.map { n(it["to"]) }
            acct(uid)["moments_seen"] = now()
            moments(list("moments").filter { n(it["user_id"]) in followed }).apply { put("banner", "https://share.example/banner/2.jpg") }
        }
        h("getFollowUnSeen") {
            val followed = list("follows").filter { n(it["from"]).toInt() == uid }.map { n(it["to"]) }
            obj("count" to list("moments").count { n(it["user_id"]) in followed && n(it["created"]) > n(acct(uid)["moments_seen"]) })
        }
        h("sendMoment", "postMoment", "moment/new") {
            val m = obj("id" to id(), "user_id" to uid, "url" to all("url"), "cover" to all("cover").ifEmpty { all("url").take(1) }, "content" to (s("content") ?: ""),
                "type" to (s("type")?.toIntOrNull() ?: 0), "cover_height" to (s("cover_height")?.toIntOrNull() ?: 0), "cover_width" to (s("cover_width")?.toIntOrNull() ?: 0),
                "time" to time(), "created" to now(), "extra" to all("extra"), "likes" to ArrayList<Any?>())
            list("moments").add(m)
            obj("moment" to momentView(m, me))
        }
        h("getMomentDetail", "moment/detail") { obj("moment" to momentView(byId("moments", s("moment_id") ?: s("id")), meOrNull)) }
        h("deleteMoment", "moment/delete") {
            val m = byId("moments", s("moment_id") ?: s("id"))
            if (n(m["user_id"]).toInt() != uid) throw Fail(-1, "只能删除自己的动态")
            list("moments").remove(m); null
        }
        h("likeMoment", "unlikeMoment", "moment/like", "moment/unlike") {
            val m = byId("moments", s("moment_id") ?: s("id"))
            @Suppress("UNCHECKED_CAST")
            val likes = m["likes"] as MutableList<Any?>
            likes.removeAll { n(it).toInt() == uid }
            if (!name.contains("unlike")) {
                likes.add(uid)
                if (n(m["user_id"]).toInt() != uid) sysMessage(2, n(m["user_id"]).toInt(), me, m, "赞了你的动态")
            }
            "${likes.size}"
        }
        h("getDynamicComments") {
            val target = n(s("target_id") ?: s("moment_id") ?: s("id"))
            val all = list("comments").filter { n(it["target_id"]) == target }.reversed()
            obj("count" to "${all.size}", "comments" to page(all, s("page")?.toIntOrNull(), s("npp")?.toIntOrNull()))
        }
        h("postComment", "commentNew", "sendComment", "moment/comment/new") {
            val parent = s("parent_id")?.takeIf { n(it) > 0 }?.let { byId("comments", it) }
            // a reply goes under its comment's moment
            val m = byId("moments", parent?.get("target_id") ?: s("target_id") ?: s("moment_id") ?: s("id"))
            val c = obj("id" to id().toInt(), "target_id" to m["id"], "target_type" to (s("target_type")?.toIntOrNull() ?: 1), "content" to str("content"),
                "time" to now(), "status" to 0, "tag" to 0, "tip" to null, "parent_comment" to parent,
                "user" to obj("id" to uid, "nickname" to me["nickname"], "avatar" to me["avatar"], "user_type" to me["user_type"], "tag" to ""))
            list("comments").add(c)
            if (n(m["user_id"]).toInt() != uid) sysMessage(1, n(m["user_id"]).toInt(), me, m, str("content"), c["id"])
            c
        }
        h("deleteComment", "moment/comment/delete") {
            val c = byId("comments", s("comment_id") ?: s("id"))
            if (n((c["user"] as Map<*, *>)["id"]).toInt() != uid) throw Fail(-1, "只能删除自己的评论")
            list("comments").remove(c); null
        }
        h("getSysMessageList") {
            val mine = list("sysMessages").filter { n(it["receiver_id"]).toInt() == uid && n(it["category"]) == n(s("category")) }.reversed()
            obj("messages" to page(mine, s("page")?.toIntOrNull(), s("npp")?.toIntOrNull()))
        }

        // chat rooms
        // the rank strip: the top three by charm received (recv) and by gifts given (give)
        h("getChatRoomIds") { obj("room_id_list" to list("rooms").map { it["id"] }, "rank_info" to obj("recv" to giftRank(list("giftRecords"), "to").take(3), "give" to giftRank(list("giftRecords"), "from").take(3))) }
        h("getChatRooms") {
            val ids = (all("ids") + all("room_ids")).flatMap { it.split(',') }.map { n(it) }
            obj("room_list" to list("rooms").filter { n(it["id"]) in ids }.map { roomView(it) })
        }
        h("hotChatRoom") { obj("room_list" to list("rooms").sortedByDescending { n(it["online_num"]) }.take(5)) }
        h("chatRoomQuery") {
            val r = byId("rooms", str("room_id"))
            if (r["pwd"] != null && n(r["owner_id"]) != n(meOrNull?.get("id")) && r["pwd"] != s("pwd")) throw Fail(1003, "房间已上锁，请输入密码")
            roomView(r)
        }
        h("myRoom") { obj("room_list" to list("rooms").filter { n(it["owner_id"]).toInt() == uid }.map { roomView(it) }) }
        h("createRoom") {
            if (list("rooms").any { n(it["owner_id"]).toInt() == uid }) throw Fail(-1, "你已经有房间了")
            @Suppress("UNCHECKED_CAST")
            val cate = ((db["get"] as Obj)["chatRoomCateList"] as Map<String, List<Map<*, *>>>)["cate_list"]!!.find { n(it["cate"]) == d("cate") } ?: throw Fail(-1, "分类不存在")
            val rid = id()
            val r = obj("id" to rid, "yunxin_room_id" to "$rid", "name" to str("name"), "cover" to s("cover"), "cate_id" to cate["cate"], "cate_name" to cate["cate_name"],
                "online_num" to 0, "owner_id" to uid, "type" to 0, "subscript" to 0, "background" to null, "bg_id" to 0)
            list("rooms").add(r)
            roomView(r)
        }
        h("updateRoom") {
            val r = ownRoom()
            s("name")?.let { r["name"] = it }; s("cover")?.let { r["cover"] = it }
            s("cate")?.let { c ->
                @Suppress("UNCHECKED_CAST")
                val cate = ((db["get"] as Obj)["chatRoomCateList"] as Map<String, List<Map<*, *>>>)["cate_list"]!!.find { n(it["cate"]) == n(c) } ?: throw Fail(-1, "分类不存在")
                r["cate_id"] = cate["cate"]; r["cate_name"] = cate["cate_name"]
            }
            null
        }
        h("updateRoomPwd") { ownRoom()["pwd"] = s("pwd")?.takeIf { it.isNotEmpty() }; null }
        h("chatRoomBgList") {
            val r = byId("rooms", str("room_id"))
            val bgs = list("roomBackgrounds")
            obj("current_bg" to (bgs.find { n(it["bg_id"]) == n(r["bg_id"]) } ?: bgs[0]), "bg_list" to page(bgs, s("page")?.toIntOrNull(), s("num")?.toIntOrNull()))
        }
        h("chatRoomSetBg") {
            val bg = list("roomBackgrounds").find { n(it["bg_id"]) == d("bg_id") } ?: throw Fail(-1, "背景不存在")
            ownRoom().apply { put("bg_id", bg["bg_id"]); put("background", bg["bg_resource"]) }; null
        }
        h("roomSearch") {
            val k = str("keyword")
            obj("room_list" to list("rooms").filter { "${it["name"]}".contains(k) || "${n(it["id"]).toLong()}" == k })
        }
        h("chatRoomGiftList") { obj("gift_list" to list("gifts")) }
        h("chatRoomBagInfo") { obj("item_list" to list("bag").filter { n(it["user_id"]).toInt() == uid && n(it["amount"]) > 0 }) }
        h("chatRoomGiftSend") {
            val gift = byId("gifts", str("gift_id"))
            val amount = i("amount")
            val targets = all("target_uids").map { userOf(it) }
            if (targets.isEmpty() || amount <= 0) throw Fail(-1, "请选择送礼对象")
            val total = amount * targets.size
            if (s("use_bag") == "1") {
                val item = list("bag").find { n(it["user_id"]).toInt() == uid && n(it["target_id"]) == n(gift["id"]) }
                if (item == null || n(item["amount"]) < total) throw Fail(-1, "背包礼物数量不足")
                item["amount"] = n(item["amount"]) - total
            } else if (balances(uid)[1].let { n(it) } < n(gift["price"]) * total) throw Fail(120001, "钻石余额不足")
            else addBalance(uid, 1, -n(gift["price"]) * total, "送出${gift["name"]}")
            val room = n(str("room_id"))
            val mics = all("mic_pos")
            targets.forEachIndexed { ix, t ->
                val charm = n(gift["price"]) * amount * n(gift["charm_coefficient"] ?: 1.0)
                addBalance(n(t["id"]).toInt(), 1, charm, "收到${gift["name"]}", "income")
                t["charm"] = n(t["charm"]) + charm
                list("giftRecords").add(0, obj("id" to id(), "from" to uid, "to" to t["id"], "gift_id" to gift["id"], "amount" to amount, "charm" to charm.toInt(),
                    "room_id" to room, "mic_pos" to mics.getOrNull(ix)?.let { n(it).toInt() }, "create_time" to now(), "deal_type_desc" to "收到${gift["name"]}x$amount"))
            }
            // the room sees the gift (a type 7 message, as the IM server's room API sends it)
            ChatRoomService.serverMessage("${byId("rooms", room)["yunxin_room_id"]}", "${me["pigeon_id"]}", json.toJson(obj("type" to 7, "gift" to gift,
                "gift_amount" to amount, "sender" to userView(me, me), "receivers" to targets.map { userView(it, me) }, "room_id" to room.toLong())))
            null
        }
        h("getReceivedGifts") {
            obj("gifts" to receivedGifts(n(s("user_id") ?: uid)))
        }
        h("getGiftRecords") {
            val to = n(s("user_id") ?: uid)
            cursorPage(list("giftRecords").filter { n(it["to"]) == to || n(it["from"]) == to }.map { r -> if (n(r["to"]) == to) r
                else LinkedHashMap(r).apply { put("deal_type_desc", "送出" + "${r["deal_type_desc"]}".removePrefix("收到")) } }, "gift_records")
        }
        h("chatRoomMicCharms") {
            val room = d("room_id")
            obj("charms" to list("giftRecords").filter { n(it["room_id"]) == room && it["mic_pos"] != null && it["cleared"] != true }
                .groupBy { n(it["mic_pos"]).toInt() }.map { (pos, r) -> obj("mic_pos" to pos, "charm" to r.sumOf { n(it["charm"]) }) })
        }
        h("chatRoomResetMicCharm") {
            val room = ownRoom()["id"]; val pos = s("mic_pos")
            list("giftRecords").filter { n(it["room_id"]) == n(room) && (pos == null || n(it["mic_pos"]) == n(pos)) }.forEach { it["cleared"] = true }; null
        }
        h("getChatRoomRank") {
            val room = s("room_id")?.let { n(it) }
            val recs = list("giftRecords").filter { room == null || n(it["room_id"]) == room }
            // rank type 0 is charm (gifts received), 1 contribution (gifts given)
            val key = if (s("rank_type") == "1") "from" else "to"
            val day = 24 * 3600 * 1000L
            obj("by_day" to giftRank(recs, key, now() - day), "by_week" to giftRank(recs, key, now() - 7 * day), "total" to giftRank(recs, key),
                "charmList" to giftRank(recs, "to"), "contributionList" to giftRank(recs, "from"))
        }
        h("chatRoomFreshGuideInfo") { obj("type" to if (me["is_fresh"] == true && acct(uid)["fresh_gifts"] == null) 1 else 0) }
        h("chatRoomFreshAskGifts") {
            val type = i("gift_type")
            @Suppress("UNCHECKED_CAST")
            val got = acct(uid).getOrPut("fresh_gifts") { ArrayList<Any?>() } as MutableList<Any?>
            if (me["is_fresh"] != true || got.any { n(it).toInt() == type }) throw Fail(-1, "已经领取过了")
            got.add(type)
            val gifts = list("gifts").filter { n(it["type"]).toInt() == type }
            gifts.forEach { g -> giveBag(uid, g, 1) }
            obj("gifts" to gifts)
        }

        // lottery wheel and lucky fish
        h("wheelsurfInfo", "getWheelSurfInfo") { lotteryInfo(uid, i("ws_type")) }
        h("lotteryDraw") {
            val type = i("ws_type")
            @Suppress("UNCHECKED_CAST")
            val wheel = (seed("lottery")["wheels"] as List<Obj>)[type]
            @Suppress("UNCHECKED_CAST")
            val action = (wheel["actions"] as List<Obj>).find { n(it["type"]) == d("action_type") } ?: throw Fail(-1, "抽奖次数不正确")
            if (n(s("version")) != n(wheel["award_options_ver"])) throw Fail(-1, "奖池已更新，请刷新")
            val cost = n(action["price"])
            if (n(balances(uid)[1]) < cost) throw Fail(120001, "钻石余额不足")
            addBalance(uid, 1, -cost, "转盘抽奖")
            endFishRound()
            if (type == 1) fish().apply {   // a premium draw fills the lucky fish's pool and joins its round
                put("cur_acc_dmd", n(get("cur_acc_dmd")) + cost)
                (getOrPut("joined") { ArrayList<Any?>() } as MutableList<Any?>).add(uid)
                if (get("end_at") == null && n(get("cur_acc_dmd")) >= n((get("total_award_items") as List<Obj>)[0]["acc_dmd"])) put("end_at", now() + 600_000)
            }
            @Suppress("UNCHECKED_CAST")
            val options = wheel["award_options"] as List<Obj>
            val won = (1..n(action["type"]).toInt()).map { options[random.nextInt(options.size)] }
            val awards = won.groupBy { n(it["id"]) }.map { (_, w) ->
                val g = list("gifts").find { n(it["id"]) == n(w[0]["gift_id"]) }!!
                giveBag(uid, g, n(w[0]["amount"]).toInt() * w.size)
                obj("cover" to g["cover"], "name" to g["name"], "amount" to n(w[0]["amount"]).toInt() * w.size, "total_price" to n(g["price"]) * n(w[0]["amount"]) * w.size)
            }
            list("lotteryRecords").add(0, obj("user_id" to uid, "room_id" to d("room_id"), "time" to now(), "type" to type, "desc" to awards.joinToString("、") { "${it["name"]}x${it["amount"]}" }, "cost" to cost, "awards" to awards))
            obj("win_awards" to awards, "awards" to awards, "index" to options.indexOf(won.last()), "balance_dmd" to balances(uid)[1], "cur_acc_dmd" to fishPool(type), "tickets" to 0)
        }
        h("wheelsurfRecordInfo") { obj("records" to page(list("lotteryRecords").filter { n(it["user_id"]).toInt() == uid }, i("page"), i("npp"))) }
        h("wheelsurfRankInfo", "getWheelSurfRankInfo") {
            val rooms = i("rank_type") == 1   // 1: the rooms' rank, else the users'
            val rank = list("lotteryRecords").groupBy { n(it[if (rooms) "room_id" else "user_id"]).toInt() }.map { (k, r) ->
                LinkedHashMap(if (rooms) byId("rooms", k).let { obj("id" to k, "nickname" to it["name"], "avatar" to it["cover"]) } else userView(userOf(k), meOrNull)).apply {
                    put("score", r.sumOf { n(it["cost"]) })
                    put("gifts", r.flatMap { it["awards"] as List<*> }.map { it as Map<*, *> }.groupBy { it["cover"] }.map { (cover, a) -> obj("cover" to cover, "amount" to a.sumOf { n(it["amount"]).toInt() }) })
                } }.sortedByDescending { n(it["score"]) }
            obj("infos" to rank, "name" to if (rooms) "人气房间榜" else "土豪榜")
        }
        h("luckyFishInfo", "getLuckyFishInfo") {
            endFishRound()
            val f = fish()
            @Suppress("UNCHECKED_CAST")
            val items = f["total_award_items"] as List<Obj>
            LinkedHashMap(f).apply {
                remove("joined"); remove("end_at")
                put("is_join", (f["joined"] as List<*>?)?.any { n(it).toInt() == uid } == true)
                put("cur_award_item", items.lastOrNull { n(it["acc_dmd"]) <= n(f["cur_acc_dmd"]) } ?: items[0])
                put("is_active", if (f["end_at"] != null) 1 else 0)
                put("end_time", f["end_at"]?.let { (n(it).toLong() - now() + 999) / 1000 } ?: 0)
            }
        }
        h("luckyFishAwardInfo") { endFishRound(); (db["get"] as Obj)["luckyFishAwardInfo"] }
        h("luckyFishRecordInfo") { endFishRound(); obj("records" to page(((db["get"] as Obj)["luckyFishRecordInfo"] as Obj)["records"] as List<*>, i("page"), i("npp"))) }

        // buddy coupons (made by a buddy, sent to customers)
        h("buddyCouponList") {
            obj("max_send_count_per_day" to seed("wallet")["buddy_coupon_daily_limit"],
                "coupon_list" to list("buddyCoupons").filter { n(it["owner_id"]).toInt() == uid })
        }
        h("buddyCouponMake") {
            @Suppress("UNCHECKED_CAST")
            val options = (db["get"] as Obj)["buddyCouponOptions"] as Map<String, Any?>
            if (d("money") < 1 || d("money") > n(options["max_money"])) throw Fail(-1, "面额不正确")
            val c = obj("id" to id(), "owner_id" to uid, "money" to d("money"), "valid_days" to i("valid_days"), "category" to 3, "category_desc" to "陪玩券",
                "category_flag" to "陪玩", "name" to "${me["nickname"]}的陪玩券", "usage_tip" to "仅限下单${me["nickname"]}使用", "sent_count" to 0)
            list("buddyCoupons").add(c); c
        }
        h("buddyCouponDelete") { list("buddyCoupons").removeAll { n(it["id"]) == d("buddy_coupon_id") && n(it["owner_id"]).toInt() == uid }; null }
        h("buddyCouponTodaySentUsers") { obj("user_id_list" to sentToday(uid)) }
        h("buddyCouponSend") {
            val c = byId("buddyCoupons", str("buddy_coupon_id"))
            if (n(c["owner_id"]).toInt() != uid) throw Fail(-1, "优惠券不存在")
            val ids = all("user_ids").map { n(it).toInt() }
            if (ids.any { it in sentToday(uid) }) throw Fail(-1, "每位用户每天只能收到一张")
            if (sentToday(uid).size + ids.size > n(seed("wallet")["buddy_coupon_daily_limit"])) throw Fail(-1, "今日发放已达上限")
            ids.forEach { to ->
                userOf(to)
                list("coupons").add(obj("id" to id(), "user_id" to to, "status" to 0, "money" to c["money"], "begin_time" to now(),
                    "end_time" to now() + n(c["valid_days"]).toLong() * 86400000L, "category" to 3, "category_desc" to c["category_desc"],
                    "category_flag" to c["category_flag"], "name" to c["name"], "usage_tip" to c["usage_tip"], "from_id" to uid, "sent_day" to day(),
                    "usage_cond" to obj("cond_buddy_limit" to listOf(obj("buddy_id" to uid, "nickname" to me["nickname"])))))
                acct(to)["coupon_unseen"] = true; acct(to)["coupon_popup"] = true
            }
            c["sent_count"] = n(c["sent_count"]) + ids.size; null
        }
        h("orderUserList") {
            obj("user_list" to page(list("orders").filter { n(it["buddy_id"]).toInt() == uid }.map { n(it["user_id"]).toInt() }.distinct().map { userView(userOf(it), me) }, i("page"), i("npp")))
        }

        // free play (first order free)
        h("checkUserInfo") {
            // a new customer is in free play for the 48 hours from sign-up, until their first order
            val left = if (n(me["user_type"]).toInt() != 1 || list("orders").any { n(it["user_id"]).toInt() == uid && n(it["status"]).toInt() != STATUS_UNPAID }) 0L
                else (48 * 3600 - (now() - n(me["created"] ?: 0).toLong()) / 1000).coerceAtLeast(0)
            obj("joined" to (me["free_play_joined"] == true || left > 0), "sub_buddy_num" to list("subscriptions").count { n(it["user_id"]).toInt() == uid },
                "left_seconds" to left, "has_charged" to (me["has_charged"] == true))
        }
        h("joinFreePlay", "exitFreePlay") { me["free_play_joined"] = name == "joinFreePlay"; null }
        h("setSubscribeStatus") { me["free_play_status"] = i("status"); null }
        h("subscribeBuddy") {
            userOf(s("buddy_id"))
            if (list("subscriptions").none { n(it["user_id"]).toInt() == uid && n(it["buddy_id"]) == d("buddy_id") })
                list("subscriptions").add(obj("user_id" to uid, "buddy_id" to d("buddy_id").toInt())); null
        }
        h("unSubscribeBuddy") { list("subscriptions").removeAll { n(it["user_id"]).toInt() == uid && n(it["buddy_id"]) == d("buddy_id") }; null }
        h("getSubscribeBuddyList", "subscribeBuddyList") {
            obj("buddy_list" to list("subscriptions").filter { n(it["user_id"]).toInt() == uid }.map {
                LinkedHashMap(userView(userOf(it["buddy_id"]), me)).apply { put("activity_status", 0); put("isSubscribed", true) } })
        }
        h("freePlaySubUserList") {
            obj("user_list" to page(list("subscriptions").filter { n(it["buddy_id"]).toInt() == uid }.map { userView(userOf(it["user_id"]), me) }, i("page"), i("npp")))
        }
        h("getFreePlayDetailInfo") {
            // the joined buddies ranked by their free orders
            val scores = list("users").filter { it["free_play_joined"] == true }.map { b ->
                b to list("orders").count { n(it["buddy_id"]) == n(b["id"]) && n(it["is_free_play_order"]).toInt() == 1 } }.sortedByDescending { it.second }
            val rank = scores.indexOfFirst { it.first === me }
            val score = scores.getOrNull(rank)?.second ?: 0
            obj("sub_num" to list("subscriptions").count { n(it["buddy_id"]).toInt() == uid }, "re_order_num" to 0, "re_order_money" to 0, "order_num" to score,
                "buddy_status" to n(me["free_play_status"]).toInt(), "detail_info_html" to seed("lottery")["free_play_html"],
                "rank_info" to obj("self" to obj("id" to uid, "nickname" to me["nickname"], "avatar" to (me["avatar"] ?: ""), "score" to score, "rank" to rank + 1,
                    "score_gap" to if (rank > 0) scores[rank - 1].second - score else 0),
                    "tops" to scores.take(10).map { (b, sc) -> obj("id" to b["id"], "nickname" to b["nickname"], "avatar" to (b["avatar"] ?: ""), "score" to "$sc") }))
        }

        // buddy application: every game may be applied for; an application stays under review until a test decides it ([decideApplication])
        h("getApplyStatus") {
            val a = me["apply"] as Obj?
            @Suppress("UNCHECKED_CAST")
            val applied = (me["apply_games"] as List<Obj>?).orEmpty()
            obj("applied" to (a != null), "accepted" to (n(me["user_type"]).toInt() != 1), "mobile" to (me["mobile"] ?: ""),
                "apply_buddy_info" to a, "reject_reasons" to a?.get("reject_reasons"), "last_update_time" to a?.get("time"),
                "games" to list("games").map { g -> (applied.find { n(it["id"]) == n(g["id"]) } ?: LinkedHashMap(g).apply {
                    put("status", 0); put("status_desc", "未申请"); put("info", ""); put("code", ""); put("enabled", true); put("logo", g["icon"]) })
                    .apply { put("game_tips", obj("desc" to "游戏主页截图", "examples" to listOf(g["cover"]))) } })
        }
        h("applyBuddySet") {
            for (k in listOf("avatar", "nickname", "birthday", "city", "province", "bio")) s(k)?.let { me[k] = it }; null
        }
        h("applyAptitude") {
            me["apply"] = obj("user_id" to uid, "time" to now(), "avatar" to s("avatar"), "nickname" to (s("nickname") ?: me["nickname"]), "birthday" to s("birthday"),
                "user_birthday" to (s("birthday") ?: ""), "city" to (s("city") ?: ""), "province" to (s("province") ?: ""), "bio" to (s("bio") ?: ""),
                "photos" to all("photos"), "video" to s("video"), "audio" to s("audio"), "idcard" to s("id_card"), "idcard_photo" to s("id_card_path"), "user_name" to s("name"))
            me["apply_games"] = all("games").map { json.fromJson(it) as Map<*, *> }.map { info ->
                LinkedHashMap(list("games").find { n(it["id"]) == n(info["game_id"]) } ?: throw Fail(-1, "游戏不存在")).apply {
                    put("status", 1); put("status_desc", "审核中"); put("info", ""); put("code", ""); put("enabled", true); put("game_tips", obj())
                    put("game_profile", obj("game_nickname" to info["game_nickname"], "game_photos" to (info["game_photos[]"] as List<*>?).orEmpty().map { fileUrl("$it") }, "game_remark" to info["game_remark"])) }
            }
            null
        }
        h("applyGameSet") {
            val game = list("games").find { n(it["id"]) == d("game_id") } ?: throw Fail(-1, "游戏不存在")
            @Suppress("UNCHECKED_CAST")
            val applied = (me.getOrPut("apply_games") { ArrayList<Any?>() } as MutableList<Obj>)
            applied.removeAll { n(it["id"]) == n(game["id"]) }
            applied.add(LinkedHashMap(game).apply { put("status", 1); put("status_desc", "审核中"); put("info", ""); put("code", ""); put("enabled", true); put("game_tips", obj())
                put("game_profile", obj("game_nickname" to (s("nickname") ?: ""), "game_photos" to all("photos"), "game_remark" to (s("remark") ?: ""))) })
            null
        }

        // VIP "present a goddess"
        h("getBuddyGiftDetailInfo") {
            val left = n(seed("lottery")["vip_gift_times"]).toInt() - list("presents").count { n(it["user_id"]).toInt() == uid }
            obj("rules" to seed("lottery")["vip_gift_rules"], "left_times" to left, "gift_records" to list("presents").filter { n(it["user_id"]).toInt() == uid },
                "buddy_list" to list("users").filter { n(it["user_type"]).toInt() != 1 && n(it["gender"]).toInt() == 2 }.map {
                    LinkedHashMap(userView(it, me)).apply { put("cover", it["avatar"] ?: "") } })
        }
        h("presentGoddess") {
            if (me["vip"] != true) throw Fail(-1, "仅限VIP用户")
            if (list("presents").count { n(it["user_id"]).toInt() == uid } >= n(seed("lottery")["vip_gift_times"])) throw Fail(-1, "本月次数已用完")
            val rid = id()
            list("presents").add(obj("id" to rid.toInt(), "user_id" to uid, "buddy_id" to str("id"), "status" to 0, "create_time" to now(), "receive_time" to 0, "mobile" to ""))
            obj("share_url" to "${baseUrl}share/present/$rid")
        }

        // character tags: the seeded categories plus each user's own tags; the bound ones show on the profile
        h("getBuddyTagList") {
            @Suppress("UNCHECKED_CAST")
            val bound = (me["buddy_tags"] as List<Map<*, *>>?).orEmpty().map { n(it["id"]) }
            obj("tag_list" to list("tagCategories").map { c ->
                LinkedHashMap(c).apply { put("tags", ((c["tags"] as List<*>) + list("customTags").filter { n(it["owner_id"]).toInt() == uid && n(it["type"]) == n(c["cate_type"]) })
                    .map { t -> LinkedHashMap(t as Map<String, Any?>).apply { put("selected", if (n(t["id"]) in bound) 1 else 0); put("cate_color", c["cate_color"]) } }) }
            })
        }
        h("createBuddyTag") {
            list("tagCategories").find { n(it["cate_type"]) == d("cate_type") } ?: throw Fail(-1, "分类不存在")
            obj("id" to id().toInt(), "name" to str("name"), "type" to i("cate_type"), "owner_id" to uid).also { list("customTags").add(it) }
        }
        h("deleteBuddyTag") {
            list("customTags").removeAll { n(it["id"]) == d("tag_id") && n(it["owner_id"]).toInt() == uid }
            me["buddy_tags"] = (me["buddy_tags"] as List<*>?).orEmpty().filter { n((it as Map<*, *>)["id"]) != d("tag_id") }; null
        }
        h("bindBuddyTag") {
            val all = list("tagCategories").flatMap { c -> (c["tags"] as List<*>).map { it as Obj } } + list("customTags").filter { n(it["owner_id"]).toInt() == uid }
            me["buddy_tags"] = str("tags").split(',').filter { it.isNotEmpty() }.map { t -> all.find { n(it["id"]) == n(t) } ?: throw Fail(-1, "标签不存在") }; null
        }

        // reports and stats: recorded
        h("report", "reportClickBanner", "eventStat", "reportPush", "pushReport", "feedback", "shareReport", "chatRoomActionReport", "reportShare") { record() }
    }

    /** What the app hands to the Alipay or WeChat SDK; neither app is on this device, so it stays unpaid. */
    private fun payEntry(payType: Int, id: Long, money: Double): String? = if (payType == 1)
        "out_trade_no=$id&total_amount=$money&subject=easybuddy" else if (payType != 2) null else
        json.toJson(mapOf("appid" to "", "partnerid" to "", "prepayid" to "$id", "package" to "Sign=WXPay", "noncestr" to "$id", "timestamp" to "${now() / 1000}", "sign" to ""))

    private fun Req.ownRoom(): Obj = byId("rooms", str("room_id")).also { if (n(it["owner_id"]).toInt() != uid) throw Fail(-1, "只有房主可以修改") }

    private fun day(): String = SimpleDateFormat("yyyyMMdd").format(Date())

    private fun sentToday(uid: Int): List<Int> =
        list("coupons").filter { n(it["from_id"]).toInt() == uid && it["sent_day"] == day() }.map { n(it["user_id"]).toInt() }

    private fun giveBag(uid: Int, g: Obj, amount: Int) {
        val item = list("bag").find { n(it["user_id"]).toInt() == uid && n(it["target_id"]) == n(g["id"]) }
            ?: obj("id" to id(), "user_id" to uid, "target_id" to g["id"], "amount" to 0, "name" to g["name"], "cover" to g["cover"], "type" to g["type"], "status" to 0).also { list("bag").add(it) }
        item["amount"] = n(item["amount"]) + amount
    }

    @Suppress("UNCHECKED_CAST")
    private fun fish() = seed("lottery")["lucky_fish"] as Obj

    /** Ends the Lucky Fish round whose time is up: one of its draws (each one chance) wins the pool's award, which goes to the winner's bag; the next round starts empty. */
    @Suppress("UNCHECKED_CAST")
    private fun endFishRound() {
        val f = fish()
        if (n(f["end_at"] ?: return) > now()) return
        val joined = f["joined"] as List<*>
        val winner = userOf(joined[random.nextInt(joined.size)])
        val award = (f["total_award_items"] as List<Obj>).last { n(it["acc_dmd"]) <= n(f["cur_acc_dmd"]) }
        val desc = "${award["name"]}x${n(award["amount"]).toInt()}"
        list("gifts").find { it["name"] == award["name"] }?.let { giveBag(n(winner["id"]).toInt(), it, n(award["amount"]).toInt()) }
        f["last_win_info"] = obj("user_id" to winner["id"], "user_avatar" to (winner["avatar"] ?: ""), "user_name" to winner["nickname"], "desc" to desc)
        val get = db["get"] as Obj
        get["luckyFishAwardInfo"] = obj("award_cover" to award["cover"], "user_avatar" to (winner["avatar"] ?: ""), "user_name" to winner["nickname"], "award_name" to desc)
        (get["luckyFishRecordInfo"] as Obj).let { it["records"] = listOf(obj("time" to now(), "user_name" to winner["nickname"], "result_desc" to "获得$desc", "user_id" to winner["id"])) + it["records"] as List<*> }
        f["cur_acc_dmd"] = 0
        f.remove("joined")
        f.remove("end_at")
    }

    /** What the premium wheel's draws have put into the lucky fish's pool (the normal wheel has none). */
    private fun fishPool(type: Int) = if (type == 1) n(fish()["cur_acc_dmd"]) else null

    private fun lotteryInfo(uid: Int, type: Int): Obj {
        @Suppress("UNCHECKED_CAST")
        val wheel = (seed("lottery")["wheels"] as List<Obj>)[type]
        @Suppress("UNCHECKED_CAST")
        val options = (wheel["award_options"] as List<Obj>).map { o ->
            val g = list("gifts").find { n(it["id"]) == n(o["gift_id"]) }!!
            obj("id" to o["id"], "amount" to o["amount"], "cover" to g["cover"])
        }
        return obj("tickets" to 0, "balance_dmd" to balances(uid)[1], "award_options_ver" to wheel["award_options_ver"], "cur_acc_dmd" to fishPool(type),
            "award_options" to options, "actions" to wheel["actions"],
            "user_award_infos" to list("lotteryRecords").take(10).map { obj("user_id" to it["user_id"], "user_name" to user(n(it["user_id"]).toInt())?.get("nickname"), "award_item_name" to it["desc"], "desc" to it["desc"]) })
    }

    /** A notice to [to]: a like (category 2) or a comment (1, its action_id the comment's id). */
    private fun sysMessage(category: Int, to: Int, from: Obj, m: Obj, content: String?, actionId: Any? = id()) {
        list("sysMessages").add(obj("action_id" to actionId, "category" to category, "content" to content, "status" to 0, "receiver_id" to to, "target_type" to 1,
            "target" to obj("id" to m["id"], "cover" to (m["cover"] as List<*>).firstOrNull(), "content" to m["content"]), "tip" to if (category == 2) "赞了你的动态" else "评论了你的动态",
            "user" to obj("id" to from["id"], "user_id" to from["id"], "nickname" to from["nickname"], "avatar" to from["avatar"]), "time" to now()))
    }

    companion object {
        const val STATUS_UNPAID = 1
        val FINISHED = setOf(25, 26, 27, 34, 35, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46)
    }
}
