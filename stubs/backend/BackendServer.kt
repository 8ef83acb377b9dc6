package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on the host and port of
 * the app's api_base_url setting (127.0.0.1). It serves the remote config of data.json, gives each
 * device a user id, makes order strings for the configured products, answers VIP state and keeps
 * feedback with its conversation. As a billing stand-in it makes nobody VIP until recordPayment is
 * called for an order, which only tests do.
 */
object BackendServer {
    lateinit var data: JsonObject
        private set
    private val users = HashMap<String, String>()
    private val vipUsers = HashSet<String>()

    /** The orders made, each with its user_id, out_trade_no and product. */
    val orders = ArrayList<JsonObject>()
    private val feedback = ArrayList<JsonObject>()
    private var server: HttpServer? = null

    /** Starts serving on baseUrl's host and port, with the data and state of a fresh backend. */
    @Synchronized
    fun start(baseUrl: String) {
        data = BackendServer::class.java.getResourceAsStream("/backend/data.json")!!.reader()
            .use { JsonParser.parseReader(it).asJsonObject }
        users.clear()
        vipUsers.clear()
        orders.clear()
        feedback.clear()
        if (server == null) {
            val uri = URI(baseUrl)
            server = HttpServer.create(InetSocketAddress(uri.host, uri.port), 0).apply {
                createContext("/") { handle(it) }
                start()
            }
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized
    fun recordPayment(outTradeNo: String) {
        vipUsers += orders.first { it["out_trade_no"].asString == outTradeNo }["user_id"].asString
    }

    private fun handle(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        val body = if (exchange.requestMethod == "POST") {
            exchange.requestBody.reader().use { JsonParser.parseReader(it).asJsonObject }
        } else null
        val (status, response) = try {
            200 to route(exchange.requestURI.path, query, body)
        } catch (e: IllegalArgumentException) {
            400 to JsonObject().apply { addProperty("error", e.message) }
        } catch (e: NoSuchElementException) {
            404 to JsonObject().apply { addProperty("error", e.message) }
        }
        val bytes = response.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun route(path: String, query: Map<String, String>, body: JsonObject?): JsonElement = when (path) {
        "/config" -> config(require(query, "device_id"), query["channel"] ?: "")
        "/vip" -> JsonObject().apply { addProperty("is_vip", require(query, "user_id") in vipUsers) }
        "/order" -> order(require(query, "user_id"), body ?: throw IllegalArgumentException("no order"))
        "/feedback" -> submitFeedback(require(query, "user_id"), body ?: throw IllegalArgumentException("no feedback"))
        "/feedback/list" -> JsonObject().apply {
            val userId = require(query, "user_id")
            add("list", JsonArray().apply { feedback.filter { it["user_id"].asString == userId }.forEach { add(it) } })
        }
        "/feedback/session" -> feedback.first { it["id"].asString == require(query, "id") }
        else -> throw NoSuchElementException("no route $path")
    }

    private fun require(query: Map<String, String>, name: String) =
        query[name]?.ifEmpty { null } ?: throw IllegalArgumentException("missing $name")

    private fun config(deviceId: String, channel: String) = data["config"].asJsonObject.deepCopy().apply {
        addProperty("user_id", users.getOrPut(deviceId) { (10001 + users.size).toString() })
        addProperty("channel", channel)
        addProperty("is_organic", data["organic"].asBoolean)
    }

    /** An order string for a configured product; the name and amount must match its config. */
    private fun order(userId: String, param: JsonObject): JsonObject {
        val products = data["config"].asJsonObject["lightspeed_paid_sku"].asJsonObject["products"].asJsonArray
        val product = products.map { it.asJsonObject }.firstOrNull {
            it["id"].asString == param["storeCode"]?.asString &&
                it["storeName"].asString == param["storeName"]?.asString &&
                it["amount"].asDouble == param["amount"]?.asDouble
        } ?: throw IllegalArgumentException("unknown product $param")
        val tradeNo = "VP$userId-${orders.size + 1}"
        val orderStr = listOf(
            "app_id" to data["app_id"].asString,
            "out_trade_no" to tradeNo,
            "total_amount" to product["amount"].asString,
            "subject" to product["storeName"].asString,
            "passback_params" to userId
        ).joinToString("&") { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }
        orders += product.deepCopy().apply {
            addProperty("user_id", userId)
            addProperty("out_trade_no", tradeNo)
        }
        return JsonObject().apply { addProperty("orderStr", orderStr) }
    }

    /** Keeps the feedback and opens its conversation with the user's text and a first reply. */
    private fun submitFeedback(userId: String, item: JsonObject): JsonObject {
        item.addProperty("id", (feedback.size + 1).toString())
        item.addProperty("user_id", userId)
        item.addProperty("time", System.currentTimeMillis())
        item.add("messages", JsonArray().apply {
            add(JsonObject().apply { addProperty("from", "user"); addProperty("text", item["description"]?.asString) })
            add(JsonObject().apply { addProperty("from", "service"); addProperty("text", "您好，已收到您的反馈，我们会尽快处理。") })
        })
        feedback += item
        return item
    }
}
