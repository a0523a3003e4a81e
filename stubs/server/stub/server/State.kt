/*
 * Stand-in backend (see StubServer): the data it keeps in memory, seeded from stubs/seed.json, with the rules
 * of SMS codes, log in and tokens.
 */
package stub.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class State(val seed: JsonObject) {
    companion object {
        /** the business code of an expired / missing token (the app's TOKEN_EXPIRED) */
        const val TOKEN_EXPIRED = 401
        const val USER_NOT_FOUND = 1001
        const val WRONG_CODE = 1002
        const val BAD_REQUEST = 1003
        const val NOT_RECOGNISED = 1004
        const val CODE_TTL_MS = 5 * 60 * 1000L
        const val ACCESS_TTL_S = 7200L
    }

    /** one user of the backend: a seeded object whose fields the endpoints read and change */
    class User(val data: JsonObject) {
        fun str(name: String): String? = data.get(name)?.takeIf { !it.isJsonNull }?.asString
        val userId get() = str("userId")!!
        val phone get() = str("phone")!!
    }

    private class Code(val value: String, val at: Long)
    private class Session(val user: User, val expiresAt: Long)

    init {
        // the seed's times are of the month "seedMonth": moved by whole months so that it is this month
        val months = ChronoUnit.MONTHS.between(YearMonth.parse(seed.get("seedMonth").asString), YearMonth.now())
        if (months != 0L) shift(seed, months)
    }

    private fun shift(element: JsonElement, months: Long) {
        val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        if (element.isJsonArray) element.asJsonArray.forEach { shift(it, months) }
        if (element.isJsonObject) element.asJsonObject.entrySet().forEach {
            val v = it.value
            if (v.isJsonPrimitive && v.asString.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")))
                it.setValue(JsonPrimitive(LocalDateTime.parse(v.asString, time).plusMonths(months).format(time)))
            else shift(v, months)
        }
    }

    val version: JsonObject = seed.getAsJsonObject("version")
    val users: MutableList<User> = seed.getAsJsonArray("users").map { User(it.asJsonObject) }.toMutableList()
    private val codes = ConcurrentHashMap<String, Code>()
    private val latest = ConcurrentHashMap<String, String>()
    private val access = ConcurrentHashMap<String, Session>()
    private val refresh = ConcurrentHashMap<String, User>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val random = SecureRandom()

    fun userByPhone(phone: String?): User? = users.firstOrNull { it.phone == phone }

    /** the user of "Bearer <token>" while the token lives, else null */
    fun userOf(authorization: String?): User? {
        val token = authorization?.removePrefix("Bearer ")?.trim() ?: return null
        val session = access[token] ?: return null
        if (System.currentTimeMillis() > session.expiresAt) {
            access.remove(token)
            return null
        }
        return session.user
    }

    /** "sends" a fresh random 6-digit code for phone and type: prints it and keeps it as the latest */
    fun sendCode(phone: String, type: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        codes["$phone|$type"] = Code(code, System.currentTimeMillis())
        latest[phone] = "$phone|$type"
        println("[stub-server] SMS code for $phone ($type): $code")
        return code
    }

    /** the latest code sent to phone (of the given type, or of any type) */
    fun latestCode(phone: String, type: String?): String? =
        (if (type != null) "$phone|$type" else latest[phone])?.let { codes[it]?.value }

    /** checks a code the user typed; [consume] makes it single-use */
    fun checkCode(phone: String?, type: String, code: String?, consume: Boolean) {
        val key = "$phone|$type"
        val sent = codes[key]
        if (sent == null || code.isNullOrEmpty() || sent.value != code) throw BizError(WRONG_CODE, "验证码错误")
        if (System.currentTimeMillis() - sent.at > CODE_TTL_MS) throw BizError(WRONG_CODE, "验证码已过期，请重新获取")
        if (consume) codes.remove(key)
    }

    /** a new access / refresh token pair for the user */
    fun issueTokens(user: User, scope: String): Map<String, Any?> {
        val accessToken = UUID.randomUUID().toString().replace("-", "")
        val refreshToken = UUID.randomUUID().toString().replace("-", "")
        access[accessToken] = Session(user, System.currentTimeMillis() + ACCESS_TTL_S * 1000)
        refresh[refreshToken] = user
        return linkedMapOf(
            "access_token" to accessToken, "expires_in" to ACCESS_TTL_S.toString(), "license" to "xszs",
            "refresh_token" to refreshToken, "scope" to scope, "token_type" to "bearer",
            "uim_token" to null, "imServerUrl" to null, "openId" to user.userId, "role" to user.str("role"),
        )
    }

    /** swaps a refresh token for a new pair; the old refresh token ends */
    fun refreshTokens(refreshToken: String?, scope: String?): Map<String, Any?> {
        val user = refreshToken?.let { refresh.remove(it) } ?: throw BizError(TOKEN_EXPIRED, "登录已失效，请重新登录")
        return issueTokens(user, scope ?: "app")
    }

    fun putFile(name: String, bytes: ByteArray): String {
        val id = UUID.randomUUID().toString().replace("-", "").take(12) + "_" + name.replace(Regex("[^A-Za-z0-9._-]"), "_")
        files[id] = bytes
        return id
    }

    fun file(id: String): ByteArray? = files[id]
}
