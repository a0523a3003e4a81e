/*
 * Stand-in backend (see StubServer): the endpoints of XsApi / TalneVelApi, each computed from State and the
 * request. Keys are the paths below https://pay.example/api/wfm/.
 */
package stub.server

import java.util.Base64

class Endpoints(private val state: State) {
    val handlers = HashMap<String, (Call, State.User?) -> Any?>()

    fun on(path: String, handler: (Call, State.User?) -> Any?) {
        handlers[path] = handler
    }

    /** the signed-in user (the server has checked the token before) */
    fun State.User?.must(): State.User = this ?: throw BizError(State.TOKEN_EXPIRED, "登录已失效，请重新登录")

    init {
        agentEndpoints(state)
        businessEndpoints(state)
        merchantEndpoints(state)
        statisticsEndpoints(state)
        // —— log in and tokens ——
        on("mobile/chat/sendValidatorCodeSms") { c, _ ->
            val phone = c.str("phoneNumber")
            val type = c.str("type") ?: throw BizError(State.BAD_REQUEST, "验证码类型不能为空")
            if (phone == null || !phone.matches(Regex("1\\d{10}"))) throw BizError(State.BAD_REQUEST, "手机号格式不正确")
            // log in and the password codes go to a known user; a salesman's code (100010) to a new phone
            if (type != "100010" && state.userByPhone(phone) == null) throw BizError(State.USER_NOT_FOUND, "该手机号未注册")
            state.sendCode(phone, type)
            emptyMap<String, Any>()
        }
        on("agent/auth/doLogin") { c, _ ->
            val user = state.userByPhone(c.str("username")) ?: throw BizError(State.USER_NOT_FOUND, "该手机号未注册")
            state.checkCode(user.phone, "100006", c.str("password"), consume = true)
            state.issueTokens(user, "app")
        }
        on("agent/auth/refreshToken") { c, _ -> state.refreshTokens(c.str("refreshToken"), c.str("scope")) }
        on("agent/auth/checkVerifyCode") { c, _ ->
            state.checkCode(c.str("userName"), c.str("codeType") ?: "", c.str("code"), consume = false)
            "验证通过"
        }
        on("agent/auth/fetch") { _, u ->
            val user = u.must()
            if (user.str("userStatus") != "0") throw BizError(State.TOKEN_EXPIRED, "服务商状态异常")
            val base = linkedMapOf<String, Any?>()
            for (f in listOf("userId", "userName", "userReallyName", "phone", "email", "role", "orgLvl", "sex",
                "userStatus", "merBusPicSwitch")) base[f] = user.str(f)
            base["age"] = user.data.get("age")?.takeIf { !it.isJsonNull }?.asInt
            base["allotFlag"] = if (user.str("role") == "1") "1" else "0"
            base["departmentId"] = user.str("orgNo")
            base["password"] = null
            mapOf(
                "baseUser" to base,
                "permissions" to user.data.getAsJsonArray("permissions").map { it.asString },
                "roles" to listOf(user.str("role")!!.toInt()),
            )
        }

        // —— version, pictures, OCR ——
        on("appsetting/updatePhoneVersion") { c, _ ->
            val client = c.str("version") ?: throw BizError(State.BAD_REQUEST, "版本号不能为空")
            val latest = state.version.get("latest").asString
            val min = state.version.get("minSupported").asString
            val st = when {
                compareVersions(client, latest) >= 0 -> "2"
                compareVersions(client, min) < 0 -> "1"
                else -> "0"
            }
            mapOf(
                "downLoadUrl" to state.version.get("downLoadUrl").asString, "state" to st, "phoneVersion" to latest,
                "versionDetail" to state.version.get("versionDetail").asString,
            )
        }
        on("mobile/chat/base64/imgUpload") { c, _ ->
            val bytes = decodeBase64(c.str("base64Data")) ?: throw BizError(State.BAD_REQUEST, "图片数据不能为空")
            val id = state.putFile(c.str("fileName") ?: "image.jpg", bytes)
            mapOf("url" to "https://pay.example", "path" to "/stub/files/$id")
        }
        on("chat/uploadImage") { c, _ ->
            val name = c.parts.keys.firstOrNull { !it.startsWith("filename:") && c.parts.containsKey("filename:$it") }
                ?: throw BizError(State.BAD_REQUEST, "图片不能为空")
            fileUrl(state.putFile(String(c.parts.getValue("filename:$name")), c.parts.getValue(name)))
        }
        on("appAuth/addRnImage") { c, _ ->
            val (fields, url) = recognise(c)
            val out = linkedMapOf<String, Any?>("fileType" to c.str("fileType"), "cardUrl" to url)
            for (f in listOf("idName", "idNo", "sex", "validity", "cardType", "cardNo", "bankNo", "bankName",
                "bankCode", "parentBankNo", "mobile", "address")) out[f] = fields.str(f)
            out
        }
        on("appAuth/bankCardRecognition") { c, _ ->
            val (fields, url) = recognise(c)
            val out = linkedMapOf<String, Any?>()
            for (f in listOf("bankCode", "bankName", "bankNo", "cardNo", "cardType", "idName", "idNo", "mobile",
                "validity", "parentBankNo", "agreementLink")) out[f] = fields.str(f)
            out["picUrl"] = url
            out["cardUrl"] = url
            out["rspCod"] = "00"
            out["rspMsg"] = "识别成功"
            out
        }
        on("appAuth/busLicenseRecognition") { c, _ ->
            val (fields, url) = recognise(c)
            val out = linkedMapOf<String, Any?>("fileType" to c.str("fileType"), "busLicPicUrl" to url)
            for (f in listOf("companyStatus", "busLicName", "busLicNum", "busLicValidation", "busLicValidationStart",
                "mccCode", "operationAddrInfo", "shopPer")) out[f] = fields.str(f)
            out
        }
    }

    /** the QR-coded fields of the uploaded picture and the URL it is stored under */
    private fun recognise(c: Call): Pair<com.google.gson.JsonObject, String> {
        val bytes = decodeBase64(c.str("photos")) ?: throw BizError(State.BAD_REQUEST, "图片数据不能为空")
        val fields = Ocr.read(bytes) ?: throw BizError(State.NOT_RECOGNISED, "未识别到证件信息，请重新拍摄")
        return fields to fileUrl(state.putFile("ocr_${c.str("fileType") ?: "0"}.jpg", bytes))
    }

    private fun com.google.gson.JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun decodeBase64(s: String?): ByteArray? =
        s?.substringAfter("base64,")?.replace(Regex("\\s"), "")?.takeIf { it.isNotEmpty() }?.let {
            try {
                Base64.getDecoder().decode(it)
            } catch (e: IllegalArgumentException) {
                throw BizError(State.BAD_REQUEST, "图片数据格式错误")
            }
        }

    private fun fileUrl(id: String) = "https://pay.example/stub/files/$id"

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (d != 0) return d
        }
        return 0
    }
}
