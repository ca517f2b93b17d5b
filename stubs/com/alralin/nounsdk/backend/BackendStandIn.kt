// Stand-in for the SDK's backend server (outside code: the /sp/api/... and /reward/... paths that the SDK
// calls): a small HTTP server on loopback that answers each path from a data file, keeps every request it
// gets, hands out a session cookie, creates payment orders that stay unpaid, and keeps the tasks done:
// a task done gets its own rewards, is done in later task details, and unlocks its drama's episodes.
package com.alralin.nounsdk.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Started with [start]; [baseUrl] is where it listens. The data file is one JSON object: path ->
 * response body. A test changes an answer with [setResponse] or makes a path fail with [fail].
 */
class BackendStandIn private constructor(dataFile: File) {

    /** One request as it came in; header names are case-insensitive. */
    class Received(val method: String, val path: String, val query: String?, val headers: Map<String, String>, val body: String)

    private val answers = ConcurrentHashMap<String, String>()
    private val failures = ConcurrentHashMap<String, Int>()
    private val orders = ConcurrentHashMap<String, String>()
    /** The tasks/done requests answered with success, oldest first. */
    private val done: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** Every request received, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String
        get() = server.address.address.hostAddress.let { if (':' in it) "[$it]" else it }
            .let { "http://$it:${server.address.port}" }

    init {
        JsonParser.parseString(dataFile.readText()).asJsonObject.entrySet()
            .forEach { (path, body) -> answers[path] = body.toString() }
        server.createContext("/") { handle(it) }
        server.start()
    }

    /** From now on [path] answers [json] with status 200. */
    fun setResponse(path: String, json: String) {
        failures.remove(path)
        answers[path] = json
    }

    /** From now on [path] answers [status] with no body. */
    fun fail(path: String, status: Int) {
        failures[path] = status
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") }.toSortedMap(String.CASE_INSENSITIVE_ORDER)
        received.add(Received(exchange.requestMethod, path, query, headers, body))
        if (headers["Cookie"]?.contains("sessionid=") != true) {
            exchange.responseHeaders.add("Set-Cookie", "sessionid=" + UUID.randomUUID() + "; Path=/")
        }
        val failure = failures[path]
        val answer = if (failure != null) null else skit(path, param("skit_id", query, body)) ?: tasks(path, body)
            ?: answers[path] ?: order(path, param("combo_id", query, body), param("order_id", query, body))
        val bytes = answer?.toByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(failure ?: if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** Orders are created unpaid and stay so; a test may answer query_order otherwise with [setResponse]. */
    private fun order(path: String, comboId: String?, orderId: String?): String? = when (path) {
        "/sp/api/combo/create_order" -> {
            val id = "order_" + UUID.randomUUID().toString().replace("-", "")
            orders[id] = comboId ?: ""
            """{"err_no":0,"message":"success","data":{"order_id":"$id","combo_id":"${comboId ?: ""}","status":"unpaid"}}"""
        }
        "/sp/api/combo/query_order" -> if (orderId != null && orders.containsKey(orderId)) {
            """{"err_no":0,"message":"success","data":{"order_id":"$orderId","combo_id":"${orders[orderId]}","status":"unpaid"}}"""
        } else {
            """{"err_no":10404,"message":"order not found"}"""
        }
        else -> null
    }

    /**
     * The task detail with the tasks done marked done (complete_status 2; a sign-in's today claimed); a
     * task done answered with success gets its own rewards: its reward_list, else its sign-in's today.
     */
    private fun tasks(path: String, body: String): String? {
        if (path != TASK_DETAIL && path != TASK_DONE) return null
        val detail = answers[TASK_DETAIL]?.let { JsonParser.parseString(it).asJsonObject }
        val tasks = detail?.getAsJsonObject("data")?.getAsJsonArray("tasks")?.map { it.asJsonObject }.orEmpty()
        val today = { task: JsonObject ->
            task.getAsJsonObject("server_extra")?.let { e -> e.getAsJsonArray("day_list")?.map { it.asJsonObject }?.find { it["day_no"] == e["today"] } }
        }
        if (path == TASK_DETAIL) {
            val keys = done.map { it["task_key"] }
            tasks.filter { it["task_key"] in keys }.forEach { it.addProperty("complete_status", 2); today(it)?.addProperty("reward_status", 2) }
            return detail?.toString()
        }
        val answer = JsonParser.parseString(answers[path] ?: return null).asJsonObject
        val request = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
        if (request == null || (answer["err_no"]?.asInt ?: 0) != 0) return answer.toString()
        done.add(request)
        val task = tasks.find { it["task_key"] == request["task_key"] } ?: return answer.toString()
        (task.getAsJsonObject("task_show_conf")?.get("reward_list") ?: today(task)?.let { day ->
            JsonArray().apply { add(JsonObject().apply { add("type", day["reward_type"]); add("amount", day["reward_amount"]) }) }
        })?.let { answer.getAsJsonObject("data")?.add("reward_list", it) }
        return answer.toString()
    }

    /**
     * A drama's record: the data file's, with the episodes that the unlock_video tasks done for it
     * unlocked (their skit_info): 1 to the last of them play.
     */
    private fun skit(path: String, skitId: String?): String? {
        if (path != SKIT_DETAIL || skitId == null) return null
        val record = JsonParser.parseString(answers[path] ?: return null).asJsonObject
        val unlocked = done.filter { it["task_key"]?.asString == "unlock_video" }
            .mapNotNull { it.getAsJsonObject("extra")?.getAsJsonObject("skit_info") }
            .filter { it["skit_id"]?.asString == skitId }
            .flatMap { info -> info.getAsJsonArray("skit_video_id_list").map { it.asInt } }.maxOrNull() ?: 0
        record.getAsJsonObject("data").apply {
            addProperty("skit_id", skitId.toLong())
            add("unlock_info", JsonObject().apply { addProperty("unlocked_count", unlocked) })
        }
        return record.toString()
    }

    /** A request parameter from the JSON body, else from the query. */
    private fun param(name: String, query: String?, body: String): String? {
        val json = runCatching { JsonParser.parseString(body) as? JsonObject }.getOrNull()
        json?.get(name)?.takeIf { it.isJsonPrimitive }?.let { return it.asString }
        return query?.split('&')?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == name && it.size == 2 }
            ?.let { URLDecoder.decode(it[1], "UTF-8") }
    }

    companion object {
        /** The default data file, beside this class (paths are from the project's root). */
        const val DEFAULT_DATA_FILE = "stubs/com/alralin/nounsdk/backend/backend-data.json"
        private const val SKIT_DETAIL = "/sp/api/skit/detail"
        private const val TASK_DONE = "/reward/customer/tasks/done"
        private const val TASK_DETAIL = "/reward/customer/tasks/detail"

        @JvmStatic
        @JvmOverloads
        fun start(dataFile: File = File(DEFAULT_DATA_FILE)): BackendStandIn = BackendStandIn(dataFile)
    }
}
