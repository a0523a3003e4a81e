/*
 * Stand-in for the app's backend behind https://pay.example/api/wfm/ (see README, "Stand-ins (stubs/)").
 * An HTTPS server on port 443 of the address stubs/hosts gives pay.example (127.0.0.1) with the self-signed certificate stubs/server.p12; it speaks the app's wire
 * format (Wire), keeps its data in memory seeded from stubs/seed.json (State) and answers every endpoint from it.
 */
package stub.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** A business error: answered as CommonResponseV1 {data: null, code, message} */
class BizError(val code: Int, message: String) : RuntimeException(message)

/** One call as the handlers see it: the path below /api/wfm/, the query, the JSON body, the multipart parts, the headers */
class Call(
    val path: String,
    val query: Map<String, String>,
    val body: JsonObject,
    val parts: Map<String, ByteArray>,
    val headers: Map<String, String>,
) {
    fun str(vararg names: String): String? = names.firstNotNullOfOrNull { n ->
        body.get(n)?.takeIf { !it.isJsonNull }?.asString ?: query[n]
    }
}

object StubServer {
    /** endpoints that the app calls without the Bearer token (those marked check_token:check in XsApi) */
    private val OPEN = setOf(
        "agent/auth/doLogin", "agent/auth/refreshToken", "agent/auth/checkVerifyCode",
        "agent/auth/retPasswordByUserName", "mobile/chat/sendValidatorCodeSms", "appsetting/updatePhoneVersion",
        "advertisement/queryAdvertisementInfo", "advertisement/queryByNoJuris",
    )
    private const val PREFIX = "/api/wfm/"
    private val gson = GsonBuilder().serializeNulls().create()
    private var server: HttpsServer? = null
    lateinit var state: State
        private set
    /** the pictures seed.json names (stubs/files) */
    private var seedFiles = File("stubs/files")

    /** Starts the stand-in once per JVM (the copy of this class in the system class loader holds it) */
    @JvmStatic
    fun ensureStarted() {
        val loader = ClassLoader.getSystemClassLoader()
        if (StubServer::class.java.classLoader === loader) start()
        else loader.loadClass(StubServer::class.java.name).getMethod("start").invoke(null)
    }

    @JvmStatic
    @Synchronized
    fun start() {
        if (server != null) return
        val dir = File(System.getProperty("xszs.stubs", "stubs"))
        val wire = Wire(File(dir, "rsa-private.key").readText().trim())
        seedFiles = File(dir, "files")
        state = State(JsonParser.parseString(File(dir, "seed.json").readText()).asJsonObject)
        val handlers = Endpoints(state).handlers
        val keyStore = KeyStore.getInstance("PKCS12").apply {
            FileInputStream(File(dir, "server.p12")).use { load(it, "changeit".toCharArray()) }
        }
        val ssl = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, "changeit".toCharArray()) }.keyManagers, null, null)
        }
        val address = java.net.InetAddress.getByName("pay.example")
        val https = try {
            HttpsServer.create(InetSocketAddress(address, 443), 0)
        } catch (e: java.net.BindException) {
            println("[stub-server] ${address.hostAddress}:443 is taken (another stand-in running?): using that one")
            return
        }
        https.httpsConfigurator = HttpsConfigurator(ssl)
        https.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        https.createContext("/") { ex ->
            try {
                serve(ex, wire, handlers)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(ex, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
            } finally {
                ex.close()
            }
        }
        https.start()
        server = https
        println("[stub-server] listening on https://pay.example:443 (${address.hostAddress})")
    }

    private fun serve(ex: HttpExchange, wire: Wire, handlers: Map<String, (Call, State.User?) -> Any?>) {
        val path = ex.requestURI.path
        val query = parseQuery(ex.requestURI.rawQuery)
        when {
            path == "/stub/sms" -> {
                val code = state.latestCode(query["phone"] ?: "", query["type"])
                if (code == null) reply(ex, 404, "text/plain", "no code".toByteArray())
                else reply(ex, 200, "text/plain", code.toByteArray())
            }
            path.startsWith("/stub/files/") -> {
                val id = path.removePrefix("/stub/files/")
                val bytes = state.file(id) ?: File(seedFiles, id).takeIf { it.isFile && it.parentFile == seedFiles }?.readBytes()
                if (bytes == null) reply(ex, 404, "text/plain", "no file".toByteArray())
                else reply(ex, 200, "application/octet-stream", bytes)
            }
            path.startsWith(PREFIX) -> {
                val name = path.removePrefix(PREFIX)
                val raw = ex.requestBody.readBytes()
                val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
                val parts = if (type.startsWith("multipart/")) Multipart.parse(type, raw) else emptyMap()
                val body = if (parts.isEmpty()) wire.readRequest(raw.toString(Charsets.UTF_8)) else JsonObject()
                val headers = ex.requestHeaders.mapValues { it.value.firstOrNull() ?: "" }.mapKeys { it.key.lowercase() }
                val call = Call(name, query, body, parts, headers)
                println("[stub-server] ${ex.requestMethod} $name ${if (parts.isEmpty()) body else parts.keys}")
                val answer = JsonObject()
                try {
                    val handler = handlers[name] ?: throw BizError(404, "接口不存在: $name")
                    val user = state.userOf(headers["authorization"])
                    if (user == null && name !in OPEN) throw BizError(State.TOKEN_EXPIRED, "登录已失效，请重新登录")
                    answer.add("data", gson.toJsonTree(handler(call, user)))
                    answer.addProperty("code", 200)
                    answer.addProperty("message", "调用成功")
                } catch (e: BizError) {
                    answer.add("data", null)
                    answer.addProperty("code", e.code)
                    answer.addProperty("message", e.message)
                }
                val json = gson.toJson(answer)
                println("[stub-server]   -> $json")
                reply(ex, 200, "application/x-json;charset=UTF-8", wire.writeResponse(json).toByteArray())
            }
            else -> reply(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun reply(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        } ?: emptyMap()
}

/** For a person: runs the stand-in until stopped */
fun main() {
    StubServer.start()
    Thread.currentThread().join()
}
