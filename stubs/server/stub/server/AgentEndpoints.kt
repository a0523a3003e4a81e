/*
 * Stand-in backend (see StubServer): the agent's own endpoints (profile, balance and withdrawals, bank cards,
 * passwords, notices, salesmen, bills), each computed from State and the request.
 */
package stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date

const val WRONG_WITHDRAW_PASSWORD = 1035
const val RULE_BROKEN = 1005
/** how long the 0.01 payout to a corporate account takes */
const val PAYOUT_MS = 3000L

private fun JsonObject.s(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
private fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject
private fun JsonObject.arr(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }
private fun money(s: String?): BigDecimal = s?.toBigDecimalOrNull() ?: BigDecimal.ZERO
private fun BigDecimal.text(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()
private fun now(pattern: String = "yyyy-MM-dd HH:mm:ss") = SimpleDateFormat(pattern).format(Date())
private fun JsonElement.plain(): Any? = com.google.gson.Gson().fromJson(this, Any::class.java)

/** page [page] (from 1) of [rows] items a page */
private fun <T> List<T>.page(page: Int?, rows: Int?): List<T> {
    val size = (rows ?: 10).coerceAtLeast(1)
    return drop(((page ?: 1).coerceAtLeast(1) - 1) * size).take(size)
}

fun Endpoints.agentEndpoints(state: State) {
    fun State.User.balance() = money(str("balance"))
    fun State.User.available() = balance() - money(str("frozen"))
    val rules = state.seed.getAsJsonObject("withdraw")

    // —— profile ——
    on("agent/queryAgentBasicInfo") { _, u ->
        val user = u.must()
        val out = linkedMapOf<String, Any?>()
        for (f in listOf("accountType", "phone", "email", "busLicName", "busContact", "busPhone", "userName", "checkStatus",
            "auditStatus", "orgName", "orgNo", "orgType", "companyStatus", "recommendationCode")) out[f] = user.str(f)
        val card = user.data.arr("cards").firstOrNull()?.asJsonObject
        out["settleCard"] = card?.s("cardNo")
        out["settleCardStatus"] = if (card != null) "1" else "0"
        out
    }
    on("agent/updateAgentBasicInfo") { c, u ->
        val user = u.must()
        c.str("email")?.let {
            if (!it.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw BizError(State.BAD_REQUEST, "邮箱格式不正确")
        }
        for (f in listOf("busContact", "busPhone", "email")) c.str(f)?.let { user.data.addProperty(f, it) }
        "修改成功"
    }

    // —— balance and withdrawals ——
    on("agent/getMyBalance") { _, u ->
        val user = u.must()
        mapOf(
            "pubWithDrawMax" to rules.s("max"), "pubWithDrawMin" to rules.s("min"), "invoiceFlag" to (user.str("invoiceFlag") ?: "0"),
            "availableBalance" to user.available().text(), "balance" to user.balance().text(),
        )
    }
    on("agent/auth/isWithDrawPwd") { _, u -> if (u.must().str("withdrawPassword").isNullOrEmpty()) "N" else "Y" }
    fun preWithdraw(user: State.User, amountText: String?, cardId: String?): Map<String, String?> {
        val amount = amountText?.toBigDecimalOrNull() ?: throw BizError(State.BAD_REQUEST, "请输入提现金额")
        if (user.data.arr("cards").none { it.asJsonObject.s("cardId") == cardId }) throw BizError(RULE_BROKEN, "请选择提现银行卡")
        if (amount < money(rules.s("min"))) throw BizError(RULE_BROKEN, "单笔提现金额不能少于${rules.s("min")}元")
        if (amount > money(rules.s("max"))) throw BizError(RULE_BROKEN, "单笔提现金额不能超过${rules.s("max")}元")
        if (amount > user.available()) throw BizError(RULE_BROKEN, "可提现余额不足")
        val single = money(rules.s("singleFee"))
        val tax = (amount * money(rules.s("taxRate"))).setScale(2, RoundingMode.HALF_UP)
        return linkedMapOf(
            "fee" to (single + tax).text(), "withdrawAmount" to amount.text(), "cardId" to cardId, "orgId" to user.str("orgNo"),
            "realWithdrawAmount" to (amount - single - tax).text(), "singleFee" to single.text(), "taxFee" to tax.text(),
        )
    }
    on("agent/account/preWithdraw") { c, u -> preWithdraw(u.must(), c.str("withdrawAmount"), c.str("cardId")) }
    on("agent/account/applyWithdraw") { c, u ->
        val user = u.must()
        val pwd = user.str("withdrawPassword")
        if (pwd.isNullOrEmpty()) throw BizError(RULE_BROKEN, "请先设置提现密码")
        synchronized(state) {
            val fees = preWithdraw(user, c.str("withdrawAmount"), c.str("cardId"))
            if (c.str("password") != pwd) throw BizError(WRONG_WITHDRAW_PASSWORD, "提现密码错误")
            user.data.addProperty("balance", (user.balance() - money(fees["withdrawAmount"])).text())
            val bills = user.data.arr("bills")
            bills.add(JsonObject().apply {
                addProperty("tradeTime", now()); addProperty("tradeType", "03")
                addProperty("tradeAmount", money(fees["realWithdrawAmount"]).text()); addProperty("direction", "0")
            })
            bills.add(JsonObject().apply {
                addProperty("tradeTime", now()); addProperty("tradeType", "04")
                addProperty("tradeAmount", fees["fee"]); addProperty("direction", "0")
            })
        }
        "提现申请已提交"
    }

    // —— bank cards ——
    fun bankOf(cardNo: String?): JsonObject? =
        state.seed.getAsJsonArray("banks").map { it.asJsonObject }.firstOrNull { cardNo?.startsWith(it.s("bin")!!) == true }
    on("agent/card/query") { _, u ->
        val card = u.must().data.arr("cards").firstOrNull()?.asJsonObject ?: return@on null
        mapOf(
            "accountType" to card.s("accountType"), "bGIcons" to null, "bankName" to card.s("bankName"),
            "cardNo" to card.s("cardNo"), "cardType" to card.s("cardType"), "savePath" to null, "cardId" to card.s("cardId"),
        )
    }
    on("appAuth/fetchMainBank") { c, u ->
        u.must()
        val cardNo = c.str("cardNo")?.replace(" ", "")
        val bank = bankOf(cardNo) ?: throw BizError(RULE_BROKEN, "暂不支持该银行卡")
        mapOf("cardNo" to cardNo, "bankName" to bank.s("bankName"), "bankCode" to bank.s("bankCode"),
            "parentBankNo" to bank.s("parentBankNo"), "cardType" to "DC")
    }
    on("appAuth/queryBranchBank") { c, u ->
        u.must()
        val q = c.body.obj("data")
        val page = c.body.obj("page")
        val rows = state.seed.getAsJsonArray("branches").map { it.asJsonObject }.filter {
            (q?.s("parentBankNo").isNullOrEmpty() || it.s("parentBankNo") == q?.s("parentBankNo")) &&
                (q?.s("bankName").isNullOrEmpty() || it.s("bankName")!!.contains(q?.s("bankName")!!))
        }
        // the bank lists count pages from 0
        mapOf("rows" to rows.page(page?.s("page")?.toIntOrNull()?.plus(1), page?.s("rows")?.toIntOrNull()).map { it.plain() })
    }
    on("agent/card/tied") { c, u ->
        val user = u.must()
        val cardNo = c.str("cardNo")?.replace(" ", "")
        if (cardNo == null || !cardNo.matches(Regex("\\d{12,19}"))) throw BizError(State.BAD_REQUEST, "银行卡号不正确")
        // the app sends no holder name: the card is the real-name holder's
        val accountName = c.str("accountName")?.takeIf { it.isNotEmpty() } ?: user.str("userReallyName")
        if (accountName != user.str("userReallyName")) throw BizError(RULE_BROKEN, "开户名与实名信息不一致")
        val bank = bankOf(cardNo)
        val cards = user.data.arr("cards")
        while (cards.size() > 0) cards.remove(0)
        cards.add(JsonObject().apply {
            addProperty("cardId", "C" + System.currentTimeMillis()); addProperty("accountName", accountName)
            addProperty("bankName", c.str("bankName") ?: bank?.s("bankName")); addProperty("cardNo", cardNo)
            addProperty("cardType", c.str("cardType") ?: "1"); addProperty("accountType", "1")
            addProperty("parentBankNo", c.str("parentBankNo") ?: bank?.s("parentBankNo")); addProperty("bankBranch", c.str("bankBranch"))
            addProperty("reservedMobile", c.str("reservedMobile"))
        })
        "绑定成功"
    }

    // —— passwords ——
    fun checkLoginPassword(p: String?) {
        val kinds = listOf(Regex("\\d"), Regex("[a-zA-Z]"), Regex("[^0-9a-zA-Z]")).count { it.containsMatchIn(p ?: "") }
        if (p == null || p.length !in 8..20 || kinds < 2) throw BizError(State.BAD_REQUEST, "密码须为8-20位数字、字母和符号的组合")
    }
    fun checkWithdrawPassword(p: String?) {
        if (p == null || !p.matches(Regex("\\d{6}"))) throw BizError(State.BAD_REQUEST, "提现密码须为6位数字")
    }
    on("agent/auth/retPasswordByUserName") { c, _ ->
        val user = state.userByPhone(c.str("userName")) ?: throw BizError(State.USER_NOT_FOUND, "该手机号未注册")
        checkLoginPassword(c.str("password"))
        state.checkCode(user.phone, c.str("codeType") ?: "100011", c.str("code"), consume = true)
        user.data.addProperty("password", c.str("password"))
        "密码重置成功"
    }
    on("agent/auth/checkOldPassword") { c, u ->
        // the withdrawal model's first step of a change (type 3): the old withdrawal password
        if (c.str("oldPassword") != u.must().str("withdrawPassword")) throw BizError(WRONG_WITHDRAW_PASSWORD, "原提现密码错误")
        "验证通过"
    }
    on("agent/auth/updatePasswordByUserName") { c, u ->
        val user = u.must()
        if (c.str("oldPassword") != user.str("password")) throw BizError(RULE_BROKEN, "原密码错误")
        checkLoginPassword(c.str("password"))
        user.data.addProperty("password", c.str("password"))
        "修改成功"
    }
    on("agent/auth/retWithDrawPwdByUserName") { c, u ->
        val user = u.must()
        checkWithdrawPassword(c.str("password"))
        state.checkCode(user.phone, c.str("codeType") ?: "100012", c.str("code"), consume = true)
        user.data.addProperty("withdrawPassword", c.str("password"))
        "设置成功"
    }
    on("agent/auth/updateWithPwdByUserName") { c, u ->
        val user = u.must()
        if (c.str("oldPassword") != user.str("withdrawPassword")) throw BizError(WRONG_WITHDRAW_PASSWORD, "原提现密码错误")
        checkWithdrawPassword(c.str("password"))
        user.data.addProperty("withdrawPassword", c.str("password"))
        "修改成功"
    }

    // —— notices ——
    fun notices(user: State.User) = user.data.arr("notices").map { it.asJsonObject }.sortedByDescending { it.s("startTime") }
    on("noticeManageinfo/queryPageData") { c, u ->
        notices(u.must()).page(c.body.get("page")?.asInt, c.body.get("rows")?.asInt).map { it.plain() }
    }
    on("noticeManageinfo/selectByNoticeId") { c, u ->
        val notice = notices(u.must()).firstOrNull { it.s("id") == c.str("noticeId") } ?: throw BizError(RULE_BROKEN, "消息不存在")
        notice.addProperty("readType", "1")
        notice.plain()
    }
    on("noticeManageinfo/daleteByNoticeId") { c, u ->
        val list = u.must().data.arr("notices")
        val i = list.indexOfFirst { it.asJsonObject.s("id") == c.str("noticeId") }
        if (i < 0) throw BizError(RULE_BROKEN, "消息不存在")
        list.remove(i)
        emptyMap<String, Any>()
    }
    on("noticeManageinfo/selectUnreadNoticeNub") { _, u -> notices(u.must()).count { it.s("readType") != "1" } }
    on("noticeManageinfo/selectNewNotice/v2") { _, u -> notices(u.must()).filter { it.s("readType") != "1" }.map { it.plain() } }

    // —— salesmen of the agent's organisation ——
    fun salesmen(agent: State.User) = state.users.filter { it.str("role") == "1" && it.str("orgNo") == agent.str("orgNo") }
    fun State.User.asSalesman() = linkedMapOf(
        "appOdName" to null, "bindTime" to str("bindTime"), "unbindTime" to str("unbindTime"),
        "bussinessManName" to str("userReallyName"), "orgId" to str("orgNo"), "orgType" to str("orgType"),
        "remark" to str("remark"), "userName" to phone, "verifyCode" to null,
    )
    fun query(c: Call, list: List<State.User>): Map<String, Any> {
        val key = c.body.obj("data")?.let { it.s("userName") ?: it.s("bussinessManName") }
        val page = c.body.obj("page")
        val rows = list.filter { key.isNullOrEmpty() || it.phone.contains(key) || it.str("userReallyName")!!.contains(key) }
        return mapOf("rows" to rows.page(page?.s("page")?.toIntOrNull(), page?.s("rows")?.toIntOrNull()).map { it.asSalesman() })
    }
    fun requireAgent(u: State.User?): State.User = u.must().also {
        if (it.str("role") != "0") throw BizError(RULE_BROKEN, "仅服务商可管理业务员")
    }
    on("agent/querySalesManCollect") { _, u ->
        val all = salesmen(requireAgent(u))
        val today = now("yyyy-MM-dd")
        mapOf(
            "todayAddNum" to all.count { it.str("bindTime")?.startsWith(today) == true }.toString(),
            "totalNum" to all.count { it.str("unbindTime") == null }.toString(),
            "unbindNum" to all.count { it.str("unbindTime") != null }.toString(),
        )
    }
    on("agent/querySalesMan") { c, u -> query(c, salesmen(requireAgent(u)).filter { it.str("unbindTime") == null }) }
    on("agent/queryUnbindSalesMan") { c, u -> query(c, salesmen(requireAgent(u)).filter { it.str("unbindTime") != null }) }
    on("agent/addSalesMan") { c, u ->
        val agent = requireAgent(u)
        val phone = c.str("userName")
        val name = c.str("bussinessManName")
        if (phone == null || !phone.matches(Regex("1\\d{10}"))) throw BizError(State.BAD_REQUEST, "手机号格式不正确")
        if (name.isNullOrBlank()) throw BizError(State.BAD_REQUEST, "请输入业务员姓名")
        state.checkCode(phone, "100010", c.str("verifyCode"), consume = true)
        synchronized(state) {
            val old = state.userByPhone(phone)
            if (old != null && old.str("unbindTime") == null) throw BizError(RULE_BROKEN, "该手机号已注册")
            state.users.remove(old)
            state.users.add(State.User(JsonObject().apply {
                addProperty("userId", (20000 + state.users.size).toString()); addProperty("phone", phone)
                addProperty("userName", phone); addProperty("userReallyName", name); addProperty("role", "1")
                for (f in listOf("orgLvl", "orgNo", "orgName", "orgType", "checkStatus", "companyStatus")) addProperty(f, agent.str(f))
                addProperty("userStatus", "0"); addProperty("merBusPicSwitch", "0"); addProperty("remark", c.str("remark"))
                addProperty("bindTime", now()); addProperty("balance", "0.00"); addProperty("frozen", "0.00")
                add("permissions", JsonArray().apply { add("merchant"); add("terminal") })
            }))
        }
        emptyMap<String, Any>()
    }
    on("agent/unbindSalesMan") { c, u ->
        val man = salesmen(requireAgent(u)).firstOrNull { it.phone == c.str("userName") && it.str("unbindTime") == null }
            ?: throw BizError(RULE_BROKEN, "业务员不存在")
        man.data.addProperty("unbindTime", now())
        man.data.addProperty("userStatus", "2")
        c.str("remark")?.let { man.data.addProperty("remark", it) }
        emptyMap<String, Any>()
    }

    // —— bills ——
    on("agentBill/getAcctTypeEnum") { _, u -> u.must(); state.seed.getAsJsonArray("acctTypes").plain() }
    on("agentBill/queryAgentBillList") { c, u ->
        val user = u.must()
        val types = state.seed.getAsJsonArray("acctTypes").associate { it.asJsonObject.s("type") to it.asJsonObject.s("describe") }
        val month = c.str("billMonth")?.takeIf { it.isNotEmpty() }
        val type = c.str("tradeType")?.takeIf { it.isNotEmpty() }
        val lines = user.data.arr("bills").map { it.asJsonObject }
            .filter { (month == null || it.s("tradeTime")!!.startsWith(month)) && (type == null || it.s("tradeType") == type) }
            .sortedByDescending { it.s("tradeTime") }
        val months = lines.groupBy { it.s("tradeTime")!!.take(7) }.entries.toList()
            .page(c.str("page")?.toIntOrNull(), c.str("rows")?.toIntOrNull())
        months.map { (m, list) ->
            fun sum(direction: String) = list.filter { it.s("direction") == direction }.fold(BigDecimal.ZERO) { a, b -> a + money(b.s("tradeAmount")) }
            mapOf(
                "billMonth" to m, "income" to sum("1").text(), "expenditure" to sum("0").text(),
                "agentBillList" to list.map {
                    mapOf("billMonth" to m, "tradeAmount" to money(it.s("tradeAmount")).text(), "tradeTime" to it.s("tradeTime"),
                        "tradeType" to it.s("tradeType"), "direction" to it.s("direction"),
                        "tradeTypeName" to types[it.s("tradeType")], "imageUrl" to null)
                },
            )
        }
    }

    // —— company certification: 00 certified, 01 not, 02 under review, 03 refused ——
    on("agent/queryCompanyAuthInfo") { _, u ->
        val user = u.must()
        val info = user.data.obj("companyAuth")?.let { com.google.gson.Gson().fromJson(it, Map::class.java) as Map<*, *> } ?: emptyMap<String, Any?>()
        info + mapOf("companyStatus" to (user.str("companyStatus") ?: "01"), "companyRemark" to user.str("companyRemark"))
    }
    on("agent/companyAuth") { c, u ->
        val user = u.must()
        if (user.str("checkStatus") != "00") throw BizError(RULE_BROKEN, "未完成实名认证，请先完成实名认证")
        if (user.str("companyStatus") == "02") throw BizError(RULE_BROKEN, "企业认证审核中，请勿重复提交")
        if (user.str("companyStatus") == "01" && user.balance().signum() != 0) throw BizError(RULE_BROKEN, "余额不为0，暂不支持升级为企业")
        if (c.str("busLicNum")?.matches(Regex("[0-9A-Z]{15}|[0-9A-Z]{18}")) != true) throw BizError(State.BAD_REQUEST, "营业执照编号不正确")
        if (c.str("busLicName").isNullOrBlank() || c.str("accountName") != c.str("busLicName")) throw BizError(RULE_BROKEN, "对公账户户名须与企业名称一致")
        user.data.add("companyAuth", c.body.deepCopy().apply { remove("transNonce"); remove("transDate") })
        user.data.addProperty("companyStatus", "02")
        user.data.addProperty("busLicName", c.str("busLicName"))
        "提交成功，请等待审核"
    }

    // —— the push registration id of the user's device ——
    on("mobile/chat/jpushUniqueIdenti") { c, u ->
        val user = u.must()
        val token = c.str("token")?.takeIf { it.isNotBlank() } ?: throw BizError(State.BAD_REQUEST, "设备标识不能为空")
        user.data.addProperty("pushDevType", c.str("devType"))
        user.data.addProperty("pushToken", token)
        "绑定成功"
    }

    // —— the organisation, its operation menu, its banner notices ——
    on("agent/queryAgentInfo") { _, u ->
        val user = u.must()
        mapOf("name" to user.str("orgName"), "orgNo" to user.str("orgNo"), "phone" to user.phone, "type" to user.str("orgType"))
    }
    on("agent/queryAgentOperationMenu") { _, u ->
        val user = u.must()
        val agent = user.str("role") == "0"
        val certified = user.str("checkStatus") == "00"
        // a salesman sees the merchant and terminal menus only; nothing is operable before the real-name certification
        fun menu(forSalesman: Boolean) = mapOf("show" to (agent || forSalesman), "operate" to ((agent || forSalesman) && certified))
        mapOf("activityMenu" to menu(false), "addMerchartMenu" to menu(true), "devAgentMenu" to menu(false),
            "myAgentMenu" to menu(false), "myMerchartMenu" to menu(true), "myRecommondMenu" to menu(false),
            "recommondAgentMenu" to menu(false), "terminalMenu" to menu(true))
    }
    on("noticeInfo/queryNoticeInfoList") { _, u ->
        notices(u.must()).filter { it.s("readType") == "0" }.map {
            mapOf("noticeId" to it.s("id"), "noticeTitle" to it.s("noticeName"), "noticeDescribe" to it.s("noticeContent"),
                "bannerUrl" to null, "visitAddress" to null, "advertisementInfoId" to null)
        }
    }

    // —— the organisation's corporate account, checked by a 0.01 payout; the bank lists ——
    on("agent/orgCheckCorporateCard") { c, u ->
        val user = u.must()
        if (user.str("role") != "0") throw BizError(RULE_BROKEN, "仅服务商可设置对公账户")
        val cardNo = c.str("cardNo")?.replace(" ", "")
        if (cardNo == null || !cardNo.matches(Regex("\\d{8,30}"))) throw BizError(State.BAD_REQUEST, "银行账号不正确")
        if (c.str("bankBranchNo").isNullOrBlank()) throw BizError(State.BAD_REQUEST, "请选择开户支行")
        val error = when {
            c.str("accountName") != user.str("busLicName") -> "账户名称与企业名称不一致"
            state.seed.getAsJsonArray("banks").none { it.asJsonObject.s("parentBankNo") == c.str("parentBankNo") } -> "开户银行不存在"
            else -> null
        }
        user.data.add("corporateCard", JsonObject().apply {
            for (f in listOf("accountName", "bankBranchName", "bankBranchNo", "bankName", "parentBankNo", "bankNo", "amount")) addProperty(f, c.str(f))
            addProperty("cardNo", cardNo)
            addProperty("cardCheckStatus", if (error == null) "1" else "3")
            addProperty("payStatusError", error)
            addProperty("paidAt", System.currentTimeMillis())
        })
        mapOf("payStatus" to if (error == null) "1" else "3", "payStatusError" to error)
    }
    on("agent/getAgentBankInfo") { _, u ->
        val card = u.must().data.obj("corporateCard") ?: return@on null
        // the payout reaches the account PAYOUT_MS after the check starts
        if (card.s("cardCheckStatus") == "1" && System.currentTimeMillis() - card.get("paidAt").asLong >= PAYOUT_MS)
            card.addProperty("cardCheckStatus", "2")
        mapOf("accountName" to card.s("accountName"), "cardNo" to card.s("cardNo"), "bankBranch" to card.s("bankBranchName"),
            "bankBranchNo" to card.s("bankBranchNo"), "bankName" to card.s("bankName"), "parentBankNo" to card.s("parentBankNo"),
            "bankNo" to card.s("bankNo"), "cardCheckStatus" to card.s("cardCheckStatus"), "payStatusError" to card.s("payStatusError"))
    }
    on("common/queryBankInfoTmpAll") { c, u ->
        u.must()
        val q = c.body.obj("data")
        val page = c.body.obj("page")
        val rows = state.seed.getAsJsonArray("banks").map { it.asJsonObject }.distinctBy { it.s("parentBankNo") }
            .filter { q?.s("bankName").isNullOrEmpty() || it.s("bankName")!!.contains(q?.s("bankName")!!) }
        mapOf("rows" to rows.page(page?.s("page")?.toIntOrNull()?.plus(1), page?.s("rows")?.toIntOrNull()).map {
            mapOf("bankNo" to it.s("parentBankNo"), "bankName" to it.s("bankName"), "bankCode" to it.s("bankCode"), "parentBankNo" to it.s("parentBankNo"))
        })
    }
    handlers["common/queryBranchBankInfoAll"] = handlers.getValue("appAuth/queryBranchBank")
}
