// Stand-in for the app's backend (https://www.appserver.example/), which can't be had here: a small
// working HTTP server on 127.0.0.1 that serves the calls GlApi makes, from the state it keeps in
// memory and the games in stubs/appserver/games.json. start() points BaseUrl.httpUrlDdx at it
// through the gulu.baseUrl system property.
package appserver

import com.example.guluyouxi_empty.utils.AES_KEY
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.Random
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AppServerStandIn(dataFile: File = File("stubs/appserver/games.json")) {

    private class User(val uid: Int, val phone: String, val password: String) {
        var realName = ""
        var idCard = ""
        var verified = false
        val accounts = JsonArray()
    }

    private val gson = Gson()
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val games = data["games"].asJsonArray.map { it.asJsonObject }.associateBy { it["id"].asString }
    private val pools = games.mapValues { it.value["accounts"].asJsonArray.deepCopy() }
    private val users = mutableMapOf<String, User>()
    private val sessions = mutableMapOf<String, User>()
    private val random = Random()
    private var nextId = 10001

    /** The last code sent to each phone, also printed as it is sent. */
    val sentCodes = mutableMapOf<String, String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/front/") { exchange -> synchronized(this@AppServerStandIn) { handle(exchange) } }
    }

    /** Starts serving and points the app at this server; returns its base URL. */
    fun start(): String {
        server.start()
        val url = "http://127.0.0.1:${server.address.port}/"
        System.setProperty("gulu.baseUrl", url)
        return url
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val text = exchange.requestBody.reader().readText()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val token = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        val reply = route(exchange.requestURI.path.removePrefix("/api/front/"), query, body, token)
        val bytes = reply.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(path: String, query: Map<String, String>, body: JsonObject, token: String): JsonObject {
        val user = sessions[token]
        return when (path) {
            "sendCode" -> sendCode(query["phone"].orEmpty())
            "login/mobile" -> loginByCode(body)
            "login" -> loginByPassword(body)
            "verifyLogin" -> ok(user != null)
            "recommendrmkj/homePage" -> ok(homePage())
            "game/getGameDetails" -> games[query["gameId"]]?.let { ok(details(it)) } ?: fail("游戏不存在")
            "payment/orderStatus" -> ok(false)
            else -> if (user == null) fail("请先登录", 401) else when (path) {
                "user" -> ok(encrypt(profile(user)))
                "logout" -> ok("", "已退出登录").also { sessions.remove(token) }
                "register/removeAccount" -> ok("", "账号已注销").also {
                    users.remove(user.phone)
                    sessions.values.removeAll { it == user }
                }
                "realname" -> ok(verify(user, body["realName"]?.asString.orEmpty(), body["idCard"]?.asString.orEmpty()))
                "platformaccount/list" -> ok(user.accounts)
                "platformaccount/freePurchaseAccount" -> freeAccount(user, query["gameId"].orEmpty())
                else -> fail("接口不存在", 404)
            }
        }
    }

    private fun sendCode(phone: String): JsonObject {
        if (!phone.matches(Regex("1\\d{10}"))) return fail("手机号格式不正确")
        val code = (100000 + random.nextInt(900000)).toString()
        sentCodes[phone] = code
        println("[appserver] sendCode $phone -> $code")
        return ok(phone !in users)
    }

    private fun loginByCode(body: JsonObject): JsonObject {
        val phone = body["phone"]?.asString.orEmpty()
        if (sentCodes[phone] == null || sentCodes[phone] != body["captcha"]?.asString) return fail("验证码错误")
        sentCodes.remove(phone)
        val user = users[phone] ?: run {
            val password = body["userPassword"]?.asString.orEmpty()
            if (password.isEmpty()) return fail("请设置密码")
            User(nextId++, phone, password).also { users[phone] = it }
        }
        return session(user)
    }

    private fun loginByPassword(body: JsonObject): JsonObject {
        val user = users[body["account"]?.asString.orEmpty()]
        if (user == null || user.password != body["password"]?.asString) return fail("账号或密码错误")
        return session(user)
    }

    private fun session(user: User): JsonObject {
        val token = UUID.randomUUID().toString()
        sessions[token] = user
        return ok(mapOf("token" to token, "uid" to user.uid.toString()))
    }

    private fun verify(user: User, realName: String, idCard: String): Boolean {
        if (realName.isEmpty() || !idCard.matches(Regex("\\d{17}[\\dXx]"))) return false
        user.realName = realName
        user.idCard = idCard
        user.verified = true
        return true
    }

    private fun profile(user: User) = mapOf(
        "avatar" to "", "userIntegral" to 0, "nickName" to "用户" + user.phone.takeLast(4),
        "superMember" to false, "expireTime" to null, "drawAmount" to 0.0,
        "identityVerify" to if (user.verified) 2 else 1, "realName" to user.realName, "idCard" to user.idCard
    )

    private fun encrypt(value: Any): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(), "AES"))
        return Base64.getEncoder().encodeToString(cipher.doFinal(gson.toJson(value).toByteArray()))
    }

    private fun details(game: JsonObject) = game.deepCopy().apply { remove("accounts") }

    private fun homePage() = JsonObject().apply {
        add("banners", JsonArray().apply {
            games.values.forEach { game ->
                add(JsonObject().apply {
                    addProperty("id", game["id"].asString)
                    addProperty("gameId", game["id"].asString)
                    addProperty("gameName", game["gameName"].asString)
                    addProperty("bannerUrl", game["thumbnail"].asString)
                    addProperty("gameGenreFirstName", game["genreNameFirst"].asString)
                    addProperty("gameGenreSencordName", game["genreNameSencord"].asString)
                    add("gameLabels", game["gameLabels"])
                })
            }
        })
        add("gameRecommends", JsonArray().apply {
            data["recommends"].asJsonArray.map { it.asJsonObject }.forEach { recommend ->
                add(recommend.deepCopy().apply {
                    add("games", JsonArray().apply { recommend["games"].asJsonArray.forEach { add(details(games.getValue(it.asString))) } })
                    add("recommendImgs", JsonArray())
                })
            }
        })
    }

    private fun freeAccount(user: User, gameId: String): JsonObject {
        val game = games[gameId] ?: return fail("游戏不存在")
        val pool = pools.getValue(gameId)
        if (pool.size() == 0) return fail("该游戏的免费账号已领完")
        val account = pool.remove(0).asJsonObject.deepCopy().apply {
            addProperty("id", user.accounts.size() + 1)
            addProperty("gameId", gameId.toInt())
            addProperty("userId", user.uid)
            addProperty("userName", user.phone)
            listOf("gameName", "gameIcon", "androidPath", "iosPath").forEach { add(it, game[it]) }
            add("gameLabels", game["gameLabels"])
            add("giftbags", JsonArray())
        }
        user.accounts.add(account)
        return ok(account)
    }

    private fun ok(value: Any?, message: String = "success") = JsonObject().apply {
        addProperty("code", 200)
        addProperty("message", message)
        add("data", gson.toJsonTree(value))
    }

    private fun fail(message: String, code: Int = 400) = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
    }
}
