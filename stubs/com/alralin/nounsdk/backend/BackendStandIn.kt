// Stand-in for the SDK's backend server (outside code: the /sp/api/... and /reward/... paths that the SDK
// calls): a small HTTP server on loopback that answers each path from a data file, keeps every request it
// gets, hands out a session cookie, creates payment orders that stay unpaid, and keeps the tasks done:
// a task done gets its own rewards, is done in later task details (one count fewer; none left refuses the
// claim), unlocks its drama's episodes and adds to the user's balance, which the current reward tells.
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
    /** The data of the last paid claim's answer (its task_key, rewards, and the balance after them); at first the data file's balance. */
    private var paid = JsonObject()

    /** Every request received, oldest first. */
    val received: MutableList<Received> = CopyOnWriteArrayList()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String
        get() = server.address.address.hostAddress.let { if (':' in it) "[$it]" else it }
            .let { "http://$it:${server.address.port}" }

    init {
        JsonParser.parseString(dataFile.readText()).asJsonObject.entrySet()
            .forEach { (path, body) -> answers[path] = body.toString() }
        paid.add("current_reward", answers[TASK_DONE]?.let { JsonParser.parseString(it).asJsonObject.getAsJsonObject("data")?.get("current_reward") } ?: JsonObject())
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
     * The task detail with the tasks done marked done (complete_status 2; a sign-in's today claimed;
     * residual_task_count one fewer per claim). A task done with none left (its count at 0, or its sign-in's
     * today claimed) is refused; one paid gets its own rewards (its reward_list, else its sign-in's today),
     * whose rmb and coin add to the balance (cash, score) that its answer carries as current_reward. The
     * current reward answers the last paid claim's data.
     */
    private fun tasks(path: String, body: String): String? {
        if (path == CURRENT_REWARD) return """{"err_no":0,"message":"success","data":$paid}"""
        if (path != TASK_DETAIL && path != TASK_DONE) return null
        // A test's detail that is no JSON object, or its entries that are none, are served as they are.
        val detail = answers[TASK_DETAIL]?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
        val tasks = detail?.getAsJsonObject("data")?.getAsJsonArray("tasks")?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()
        val today = { task: JsonObject ->
            task.getAsJsonObject("server_extra")?.let { e -> e.getAsJsonArray("day_list")?.map { it.asJsonObject }?.find { it["day_no"] == e["today"] } }
        }
        val count = { task: JsonObject -> task.getAsJsonObject("server_extra")?.get("residual_task_count")?.asInt }
        tasks.forEach { task ->
            val claims = done.count { it["task_key"] == task["task_key"] }
            if (claims == 0) return@forEach
            task.addProperty("complete_status", 2)
            today(task)?.addProperty("reward_status", 2)
            count(task)?.let { task.getAsJsonObject("server_extra").addProperty("residual_task_count", it - claims) }
        }
        if (path == TASK_DETAIL) return detail?.toString()
        val answer = JsonParser.parseString(answers[path] ?: return null).asJsonObject
        val request = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
        if (request == null || (answer["err_no"]?.asInt ?: 0) != 0) return answer.toString()
        val task = tasks.find { it["task_key"] == request["task_key"] }
        if (task != null && ((count(task) ?: 1) <= 0 || today(task)?.get("reward_status")?.asInt == 2)) {
            return """{"err_no":10010,"message":"今日奖励已领完，明日再来"}"""
        }
        done.add(request)
        val data = answer.getAsJsonObject("data") ?: return answer.toString()
        (task?.getAsJsonObject("task_show_conf")?.get("reward_list") ?: task?.let(today)?.let { day ->
            JsonArray().apply { add(JsonObject().apply { add("type", day["reward_type"]); add("amount", day["reward_amount"]) }) }
        })?.let { data.add("reward_list", it) }
        val balance = paid.getAsJsonObject("current_reward").deepCopy()
        data.getAsJsonArray("reward_list")?.map { it.asJsonObject }?.forEach { reward ->
            BALANCE[reward["type"]?.asString]?.let { balance.addProperty(it, (balance[it]?.asInt ?: 0) + reward["amount"].asInt) }
        }
        data.add("current_reward", balance)
        paid = data.deepCopy().apply { add("task_key", request["task_key"]) }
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
        /** The user's balance (current_reward: score, cash) and the last paid claim. */
        private const val CURRENT_REWARD = "/reward/customer/current_reward"
        private val BALANCE = mapOf("rmb" to "cash", "coin" to "score")

        @JvmStatic
        @JvmOverloads
        fun start(dataFile: File = File(DEFAULT_DATA_FILE)): BackendStandIn = BackendStandIn(dataFile)
    }
}
