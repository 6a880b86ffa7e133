// Stand-in for the SDK's web API: a small server on 127.0.0.1, on a port chosen at start, that
// accepts one dev id and API key. Point co.dalnorex.terra.BASE_URL at baseUrl.
package webapi

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Answers are JSON on one line. Users are made by authenticateUser; a user's pushes and records
 * are kept per data type.
 */
class WebApiServer(private val devId: String, private val apiKey: String) {

    private class User(val resource: String, val identifier: String?, val referenceId: String?)

    private class Record(val time: Instant, val json: JsonElement)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, User>()
    private val pushes = ConcurrentHashMap<String, MutableList<String>>()
    private val records = ConcurrentHashMap<String, MutableList<Record>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl = "http://127.0.0.1:${server.address.port}/v2"

    init {
        server.createContext("/v2/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    /** The ids of the users authenticated and not removed. */
    fun userIds(): Set<String> = users.keys.toSet()

    /** The bodies pushed for the user, of that data type, in order. */
    fun pushes(userId: String, type: String): List<String> = pushes[key(userId, type)].orEmpty()

    /** A record the GET of that data type answers when [time] is in its range; athlete has one. */
    fun addRecord(userId: String, type: String, time: Instant, record: Any) {
        records.getOrPut(key(userId, type)) { CopyOnWriteArrayList() }.add(Record(time, gson.toJsonTree(record)))
    }

    private fun key(userId: String, type: String) = "$userId/$type"

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/v2/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
        val headers = exchange.requestHeaders
        val (code, body) = when {
            headers.getFirst("dev-id") != devId -> 401 to error("Invalid dev-id")
            exchange.requestMethod == "POST" && path.matches(Regex("hooks/samsung/[a-z]+/push")) ->
                push(path.split("/")[2], query["resource_user_id"], String(exchange.requestBody.readBytes()))
            headers.getFirst("X-API-Key") != apiKey -> 401 to error("Invalid API key")
            exchange.requestMethod == "POST" && path == "auth/authenticateUser" -> authenticate(query)
            exchange.requestMethod == "DELETE" && path == "auth/deauthenticateUser" -> deauthenticate(query["user_id"])
            exchange.requestMethod == "GET" && path in TYPES -> data(path, query)
            else -> 404 to error("Not found")
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The same resource and identifier get the same user again. */
    private fun authenticate(query: Map<String, String>): Pair<Int, Any> {
        val resource = query["resource"] ?: return 400 to error("Missing resource")
        val identifier = query["resource_user_identifier"]
        val userId = users.entries.firstOrNull { identifier != null && it.value.resource == resource && it.value.identifier == identifier }?.key
            ?: UUID.randomUUID().toString().also { users[it] = User(resource, identifier, query["reference_id"]) }
        return 200 to mapOf(
            "status" to "success",
            "user_id" to userId,
            "reference_id" to users.getValue(userId).referenceId,
            "auth_url" to "$baseUrl/auth/$resource/connect?user_id=$userId"
        )
    }

    private fun deauthenticate(userId: String?): Pair<Int, Any> {
        if (userId == null || users.remove(userId) == null) {
            return 404 to error("User not found")
        }
        return 200 to mapOf("status" to "success", "user_id" to userId)
    }

    private fun push(type: String, identifier: String?, body: String): Pair<Int, Any> {
        val userId = users.entries.firstOrNull { it.value.identifier == identifier }?.key ?: return 404 to error("User not found")
        pushes.getOrPut(key(userId, type)) { CopyOnWriteArrayList() }.add(body)
        return 200 to mapOf("status" to "success")
    }

    /** The user's records of that type from start_date (inclusive) to end_date, in epoch seconds. */
    private fun data(type: String, query: Map<String, String>): Pair<Int, Any> {
        val userId = query["user_id"]
        val user = users[userId] ?: return 404 to error("User not found")
        // Unless to_webhook is "false", this stub only answers that the data was sent and delivers
        // nothing anywhere, whereas the real API sends the requested data on to the developer's
        // webhook.
        if (query["to_webhook"] != "false") {
            return 200 to mapOf("status" to "success", "message" to "Data sent to webhook")
        }
        val start = query["start_date"]?.toLongOrNull() ?: return 400 to error("Missing start_date")
        val end = query["end_date"]?.toLongOrNull() ?: return 400 to error("Missing end_date")
        val kept = records[key(userId!!, type)].orEmpty()
        val data: Any? = if (type == "athlete") {
            kept.lastOrNull()?.json
        } else {
            kept.filter { it.time.epochSecond in start until end }.map { it.json }
        }
        return 200 to mapOf(
            "status" to "success",
            "type" to type,
            "user" to mapOf("user_id" to userId, "provider" to user.resource, "reference_id" to user.referenceId),
            "data" to data
        )
    }

    private fun error(message: String) = mapOf("status" to "error", "message" to message)

    companion object {
        private val TYPES = setOf("athlete", "activity", "body", "daily", "sleep", "menstruation", "nutrition")
    }
}
