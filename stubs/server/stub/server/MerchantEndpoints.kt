/*
 * Stand-in backend (see StubServer): opening a merchant for a customer (real-name and settlement card, licence,
 * store photos, review status, withdrawing an application) and the merchants' corporate settlement cards with
 * their payout check (代付验证: a small amount paid out to the account proves it is the company's). What a merchant submits is kept on its seeded object under "input" / "pubCard".
 */
package stub.server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

private fun JsonObject.s(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
private fun JsonElement.plain(): Any? = com.google.gson.Gson().fromJson(this, Any::class.java)

fun Endpoints.merchantEndpoints(state: State) {
    val merchants = state.seed.getAsJsonArray("merchants").map { it.asJsonObject }
    fun shopOf(user: State.User, shopId: String?) = merchants.firstOrNull {
        it.s("shopId") == shopId && (if (user.str("role") == "0") it.s("orgNo") == user.str("orgNo") else it.s("ownerId") == user.userId)
    } ?: throw BizError(RULE_BROKEN, "商户不存在")
    fun inputOf(shop: JsonObject): JsonObject =
        shop.getAsJsonObject("input") ?: JsonObject().also { shop.add("input", it) }
    /** copies the request's fields (those it sends) onto the merchant's input */
    fun keep(shop: JsonObject, c: Call) {
        val input = inputOf(shop)
        for ((k, v) in c.body.entrySet()) if (!v.isJsonNull) input.add(k, v)
    }
    fun need(c: Call, vararg fields: Pair<String, String>) {
        for ((f, label) in fields) if (c.str(f).isNullOrBlank()) throw BizError(State.BAD_REQUEST, "${label}不能为空")
    }
    fun checkIdNo(idNo: String?) {
        if (idNo == null || !idNo.matches(Regex("\\d{17}[\\dXx]"))) throw BizError(State.BAD_REQUEST, "身份证号格式不正确")
    }
    fun checkCardNo(cardNo: String?) {
        if (cardNo == null || !cardNo.replace(" ", "").matches(Regex("\\d{8,30}"))) throw BizError(State.BAD_REQUEST, "银行卡号不正确")
    }
    /** the real-name and settlement-card step: the card must be in the name of the ID card (private card) */
    fun realName(c: Call, user: State.User): JsonObject {
        val shop = shopOf(user, c.str("shopId"))
        need(c, "name" to "姓名", "frontOfIdCard" to "身份证人像面", "backOfIdCard" to "身份证国徽面", "mobile" to "预留手机号")
        checkIdNo(c.str("idNo"))
        checkCardNo(c.str("cardNo"))
        if (!c.str("mobile")!!.matches(Regex("1\\d{10}"))) throw BizError(State.BAD_REQUEST, "手机号格式不正确")
        if (c.str("settleAccountType") != "3" && c.str("accountName") != null && c.str("accountName") != c.str("name"))
            throw BizError(RULE_BROKEN, "结算卡户名与身份证姓名不一致")
        keep(shop, c)
        inputOf(shop).addProperty("isauth", "1")
        return shop
    }

    on("agentMerchant/microVapplyJoinRnInformation") { c, u ->
        val shop = realName(c, u.must())
        val input = inputOf(shop)
        // a small merchant opens at once when its card is in its own name
        val ok = (c.str("accountName") ?: c.str("name")) == c.str("name")
        input.addProperty("applyStatus", if (ok) "3" else "2")
        input.addProperty("isauth", if (ok) "3" else "1")
        mapOf("rspCod" to "00", "rspMsg" to "提交成功", "applyStatus" to input.s("applyStatus"),
            "applyResult" to if (ok) "开通成功" else "结算卡户名与身份证姓名不一致")
    }
    on("agentMerchant/realNameAndBindCrad") { c, u ->
        realName(c, u.must())
        emptyMap<String, Any>()
    }
    on("agentMerchant/applyMerchantBusInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val input = inputOf(shop)
        if (input.s("isauth") == null) throw BizError(RULE_BROKEN, "请先完成实名认证")
        // the app reads spotCheckStatus 0 under review, 1 passed, 2 refused; picCheckStatus 0 not sent, 1 under review, 2 passed
        if (input.s("spotCheckStatus") == "0") throw BizError(RULE_BROKEN, "营业执照审核中，请勿重复提交")
        need(c, "busLicName" to "营业执照名称", "busLicPicUrl" to "营业执照照片", "shopName" to "商户简称", "payerAddress" to "经营地址")
        if (c.str("busLicNum")?.matches(Regex("[0-9A-Z]{15}|[0-9A-Z]{18}")) != true) throw BizError(State.BAD_REQUEST, "营业执照号格式不正确")
        if (state.seed.getAsJsonArray("mcc").none { it.asJsonObject.s("code") == c.str("mccCode") }) throw BizError(State.BAD_REQUEST, "请选择经营类目")
        // a licence holder other than the real-name person needs the authorization letter
        if (c.str("settleAccountType") == "2") {
            need(c, "authorizationUrl" to "授权书", "nonPerFrontOfIdCard" to "法人身份证人像面")
            checkIdNo(c.str("certNo"))
        }
        keep(shop, c)
        input.addProperty("spotCheckStatus", "0")
        input.addProperty("applyStatus", "1")
        mapOf("rspCod" to "00", "rspMsg" to "提交成功", "applyStatus" to "1", "applyResult" to "已提交审核")
    }
    on("agentMerchant/modifyMerchantInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val input = inputOf(shop)
        if (input.s("picCheckStatus") == "1") throw BizError(RULE_BROKEN, "经营照片审核中，请勿重复提交")
        need(c, "shopHeaderPicUrl" to "门头照", "cashierDeskPicUrl" to "收银台照", "businessPremisesPicUrl1" to "经营场所照")
        keep(shop, c)
        input.addProperty("picCheckStatus", "1")
        emptyMap<String, Any>()
    }
    on("agentMerchant/queryMerchantInputInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val out = (inputOf(shop).plain() as Map<*, *>).toMutableMap()
        out["shopId"] = shop.s("shopId")
        out["shopName"] = out["shopName"] ?: shop.s("shopName")
        out["shopProperty"] = c.str("shopProperty") ?: shop.s("shopType")
        out["authorizationTmpUrl"] = "https://pay.example/stub/files/authorization_template.pdf"
        out
    }
    on("agentMerchant/detailInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val i = inputOf(shop)
        val mcc = state.seed.getAsJsonArray("mcc").map { it.asJsonObject }.firstOrNull { it.s("code") == i.s("mccCode") }
        fun region(code: String?) = state.seed.getAsJsonArray("regions").map { it.asJsonObject }.firstOrNull { it.s("code") == code }?.s("name")
        val out = linkedMapOf<String, Any?>("shopName" to (i.s("shopName") ?: shop.s("shopName")), "mccName" to mcc?.s("name"),
            "shopType" to (c.str("shopType") ?: shop.s("shopType")), "applyStatus" to (i.s("applyStatus") ?: "0"),
            "realName" to i.s("name"), "certStartTime" to i.s("certStartTime"), "certEndTime" to i.s("certEndTime"),
            "operationAddrInfo" to i.s("payerAddress"), "operationAddrProvinceName" to region(i.s("payerProvince")),
            "operationAddrCityName" to region(i.s("payerCity")), "operationAddrRegionName" to region(i.s("payerDistrict")),
            "checkRefuseMessage" to null, "spotCheckRemark" to null, "checkPicRemark" to null)
        for (f in listOf("isSupportEngagePic", "isauth", "idNo", "certAddress", "spotCheckStatus", "busLicPicUrl", "busLicName",
            "busLicNum", "busLicValidationStart", "busLicValidation", "picCheckStatus", "shopHeaderPicUrl", "cashierDeskPicUrl",
            "businessPremisesPicUrl1", "businessPremisesPicUrl2", "handheldIDCardPicUrl", "settleAccountType", "shopPer", "certNo",
            "nonPerFrontOfIdCard", "nonPerBackOfIdCard", "authorizationUrl", "handheldAuthorizationUrl")) out[f] = i.s(f)
        out
    }
    on("agentMerchant/revocationStatus") { c, u ->
        val input = inputOf(shopOf(u.must(), c.str("shopId")))
        // 1 = the licence review, 2 = the store-photo review; only one under review can be withdrawn
        val (field, review, withdrawn) = when (c.str("checkStatusType")) {
            "1" -> Triple("spotCheckStatus", "0", "3")
            "2" -> Triple("picCheckStatus", "1", "0")
            else -> throw BizError(State.BAD_REQUEST, "撤销类型不正确")
        }
        if (input.s(field) != review) throw BizError(RULE_BROKEN, "当前状态不可撤销")
        input.addProperty(field, withdrawn)
        if (input.s("spotCheckStatus") != "0" && input.s("picCheckStatus") != "1" && input.s("applyStatus") == "1")
            input.addProperty("applyStatus", "0")
        emptyMap<String, Any>()
    }

    // —— the merchant's settlement cards ——
    on("merchantbindcards/bindCard") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        need(c, "accountName" to "账户名称", "bankName" to "开户银行", "bankBranchNo" to "开户支行")
        checkCardNo(c.str("cardNo"))
        val licence = inputOf(shop).s("busLicName") ?: shop.s("busLicName")
        if (c.str("accountName") != licence) throw BizError(RULE_BROKEN, "对公账户名称须与营业执照名称一致")
        val card = JsonObject()
        for ((k, v) in c.body.entrySet()) if (!v.isJsonNull) card.add(k, v)
        card.addProperty("cardNo", c.str("cardNo")!!.replace(" ", ""))
        card.addProperty("id", "PC" + System.currentTimeMillis())
        card.addProperty("cardCheckStatus", "0")
        shop.add("pubCard", card)
        mapOf("id" to card.s("id"))
    }
    on("merchantbindcards/checkCorporateCard") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val card = shop.getAsJsonObject("pubCard") ?: throw BizError(RULE_BROKEN, "请先添加对公账户")
        if (c.str("cardNo")?.replace(" ", "") != card.s("cardNo")) throw BizError(RULE_BROKEN, "对公账户与已提交的不一致")
        val amount = c.str("amount")?.toBigDecimalOrNull()
        if (amount == null || amount.signum() <= 0) throw BizError(State.BAD_REQUEST, "打款金额不正确")
        // the payout reaches the account only when it is in the name of the company (its licence), as bindCard checks it
        val ok = c.str("accountName") == (inputOf(shop).s("busLicName") ?: shop.s("busLicName"))
        // No money is sent here. The payout is only printed to standard output, and "paid" or
        // "refused" depends only on whether the request's accountName equals the licence name, so
        // any positive amount gives the same result.
        println("[stub-server] payout ${amount.toPlainString()} to ${card.s("cardNo")}: ${if (ok) "paid" else "refused"}")
        card.addProperty("cardCheckStatus", if (ok) "2" else "3")
        mapOf("payStatus" to if (ok) "2" else "3")
    }
    on("merchantbindcards/cardCommonList") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        listOfNotNull(shop.getAsJsonObject("pubCard")).map { card ->
            val no = card.s("cardNo")!!
            linkedMapOf("id" to card.s("id"), "shopId" to shop.s("shopId"), "accountName" to card.s("accountName"),
                "bankName" to card.s("bankName"), "bankNo" to card.s("bankNo"), "parentBankNo" to card.s("parentBankNo"),
                "bankBranchName" to card.s("bankBranchName"), "bankBranchNo" to card.s("bankBranchNo"), "cardNo" to no,
                "cardNoShow" to no.take(4) + " **** **** " + no.takeLast(4), "cardUrl" to card.s("cardUrl"),
                "bankAccountType" to (card.s("bankAccountType") ?: "BC"), "cardType" to "3", "cardCheckStatus" to card.s("cardCheckStatus"),
                "signed" to if (card.s("cardCheckStatus") == "2") "1" else "0")
        }
    }
    on("merchantbindcards/getMerchantSettleCardInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val i = inputOf(shop)
        if (c.str("settleAccountType") == "3") shop.getAsJsonObject("pubCard")?.let { p ->
            linkedMapOf("id" to p.s("id"), "bankName" to p.s("bankName"), "accountName" to p.s("accountName"), "cardNo" to p.s("cardNo"),
                "bankAccountType" to p.s("bankAccountType"), "cardCheckStatus" to p.s("cardCheckStatus"), "cardType" to "3",
                "bankBranchName" to p.s("bankBranchName"), "bankBranchNo" to p.s("bankBranchNo"), "bankNo" to p.s("bankNo"),
                "parentBankNo" to p.s("parentBankNo"), "bankCode" to null, "cardUrl" to p.s("cardUrl"))
        }
        else i.s("cardNo")?.let {
            linkedMapOf("id" to shop.s("shopId"), "bankName" to i.s("bankName"), "accountName" to (i.s("accountName") ?: i.s("name")),
                "cardNo" to it, "bankAccountType" to i.s("bankAccountType"), "cardCheckStatus" to "2", "cardType" to i.s("cardType"),
                "bankBranchName" to null, "bankBranchNo" to i.s("bankNo"), "bankNo" to i.s("bankNo"), "parentBankNo" to i.s("parentBankNo"),
                "bankCode" to i.s("bankCode"), "cardUrl" to i.s("cardUrl"))
        }
    }
    on("agentMerchant/device/openBindBrushCard") { c, u ->
        val user = u.must()
        val shop = shopOf(user, c.str("shopId"))
        if (shop.getAsJsonArray("terminals").none { it.asJsonObject.s("devNo") == c.str("devNo") }) throw BizError(RULE_BROKEN, "该机具未绑定此商户")
        if (shop.getAsJsonObject("pubCard")?.s("cardCheckStatus") != "2") throw BizError(RULE_BROKEN, "请先完成对公账户认证")
        val device = state.seed.getAsJsonArray("devices").map { it.asJsonObject }.first { it.s("devNo") == c.str("devNo") }
        if (device.s("brushCardOpen") == "1") throw BizError(RULE_BROKEN, "该机具已开通刷卡")
        device.addProperty("brushCardOpen", "1")
        emptyMap<String, Any>()
    }
}
