/*
 * Stand-in backend (see StubServer): the business endpoints (home figures, menus, ads, merchant terminals,
 * performance), computed from the seeded merchants, devices and trades of State. Dates in the seed are days
 * before today, so the figures stay current.
 */
package stub.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar

private fun JsonObject.s(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
private fun day(daysAgo: Int): String =
    SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -daysAgo) }.time)
private fun BigDecimal.text(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()

fun Endpoints.businessEndpoints(state: State) {
    val merchants = state.seed.getAsJsonArray("merchants").map { it.asJsonObject }
    val devices = state.seed.getAsJsonArray("devices").map { it.asJsonObject }
    /** trades as (shop, date yyyy-MM-dd, amount, count, profit) */
    class Trade(val shop: JsonObject, val date: String, val amount: BigDecimal, val count: Int, val profit: BigDecimal)
    val trades = state.seed.getAsJsonArray("trades").map { it.asJsonObject }.map { t ->
        Trade(merchants.first { it.s("shopId") == t.s("shopId") }, day(t.get("daysAgo").asInt), BigDecimal(t.s("amount")),
            t.get("count").asInt, BigDecimal(t.s("profit")))
    }
    fun State.User.isAgent() = str("role") == "0"
    /** the merchants the user sees: the whole organisation for an agent, his own for a salesman */
    fun shopsOf(user: State.User) = merchants.filter {
        if (user.isAgent()) it.s("orgNo") == user.str("orgNo") else it.s("ownerId") == user.userId
    }
    fun shopOf(user: State.User, shopId: String?) =
        shopsOf(user).firstOrNull { it.s("shopId") == shopId } ?: throw BizError(RULE_BROKEN, "商户不存在")
    fun sum(list: List<Trade>, f: (Trade) -> BigDecimal) = list.fold(BigDecimal.ZERO) { a, t -> a + f(t) }

    on("homeMenu/menuList") { _, u ->
        u.must()
        state.seed.getAsJsonArray("menus").map { m ->
            val o = m.asJsonObject
            mapOf("id" to o.get("id").asInt, "menuName" to o.s("menuName"), "menuLink" to o.s("menuLink"),
                "menuSort" to o.get("menuSort").asInt, "menuStatus" to o.s("menuStatus"), "menuIcon" to "", "dataStatus" to "1")
        }
    }
    val adHandler: (Call, State.User?) -> Any? = { c, _ ->
        state.seed.getAsJsonArray("advertisements").map { it.asJsonObject }
            .filter { c.str("advertisingSpace") == null || it.s("advertisingSpace") == c.str("advertisingSpace") }
            .map { a ->
                mapOf("advertisementImgUrl" to a.s("advertisementImgUrl"), "jumpType" to a.s("jumpType"), "jumpInfo" to a.s("jumpInfo"),
                    "advertisementName" to a.s("advertisementName"), "primordialTopTabState" to null, "topTabStateName" to null,
                    "advertisementInfoId" to a.s("advertisementInfoId"))
            }
    }
    on("advertisement/queryAdvertisementInfo", adHandler)
    on("advertisement/queryByNoJuris", adHandler)

    on("agent/statistics/queryHomeStatistics") { c, u ->
        val user = u.must()
        val today = c.str("queryDate")?.take(10)?.takeIf { it.length == 10 } ?: day(0)
        val yesterday = SimpleDateFormat("yyyy-MM-dd").let { f ->
            f.format(Calendar.getInstance().apply { time = f.parse(today); add(Calendar.DAY_OF_MONTH, -1) }.time)
        }
        val org = trades.filter { it.shop.s("orgNo") == user.str("orgNo") }
        val mine = trades.filter { it.shop.s("ownerId") == user.userId }
        val orgShops = merchants.filter { it.s("orgNo") == user.str("orgNo") }
        val myShops = orgShops.filter { it.s("ownerId") == user.userId }
        fun created(list: List<JsonObject>, p: (String) -> Boolean) = list.count { p(day(it.get("createDaysAgo").asInt)) }.toString()
        fun amt(list: List<Trade>, p: (String) -> Boolean) = sum(list.filter { p(it.date) }) { it.amount }.text()
        val month = today.take(7)
        mapOf(
            "agentCount" to state.users.count { it.str("orgNo") == user.str("orgNo") && it.str("unbindTime") == null }.toString(),
            "merchantCount" to orgShops.size.toString(),
            "todayTotalTradeAmt" to amt(org) { it == today }, "yestTotalTradeAmt" to amt(org) { it == yesterday },
            "salesmanTodayTotalTradeAmt" to amt(mine) { it == today }, "salesmanYestTotalTradeAmt" to amt(mine) { it == yesterday },
            "salesmanTodayMerchantCount" to created(myShops) { it == today },
            "salesmanYestMerchantCount" to created(myShops) { it == yesterday },
            "yesTerDayEarnings" to sum(org.filter { it.date == yesterday }) { it.profit }.text(),
            "monthTotalTradeAmt" to amt(org) { it.startsWith(month) }, "salesmanMonthTotalTradeAmt" to amt(mine) { it.startsWith(month) },
            "monthMerchantCount" to created(orgShops) { it.startsWith(month) },
            "salesmanMonthMerchantCount" to created(myShops) { it.startsWith(month) },
            "monthEarnings" to sum(org.filter { it.date.startsWith(month) }) { it.profit }.text(),
            "orgName" to user.str("orgName"),
        )
    }

    on("agent/achievement/queryTotal") { c, u ->
        val user = u.must()
        val days = (c.body.get("days")?.asInt ?: 7).coerceIn(1, 366)
        val type = c.body.get("type")?.asInt ?: 0
        val salesmen = state.users.filter { it.str("role") == "1" && it.str("orgNo") == user.str("orgNo") }.map { it.userId }
        val list = trades.filter { t ->
            t.shop.s("orgNo") == user.str("orgNo") && when (type) {
                1 -> t.shop.s("ownerId") == user.userId
                2 -> t.shop.s("ownerId") in salesmen
                3 -> false // no recommended providers in the seed
                else -> user.isAgent() || t.shop.s("ownerId") == user.userId
            }
        }
        val dates = (0 until days).map { day(it) }
        val byDay = dates.map { d -> d to list.filter { it.date == d } }
        mapOf(
            "totalTradeAmount" to sum(list.filter { it.date in dates }) { it.amount }.text(),
            "totalTradeCount" to list.filter { it.date in dates }.sumOf { it.count }.toString(),
            "totalProfit" to sum(list.filter { it.date in dates }) { it.profit }.text(),
            "achieveList" to byDay.map { (d, l) ->
                mapOf("tradeDate" to d, "tradeAmount" to sum(l) { it.amount }.text(), "tradeCount" to l.sumOf { it.count }.toString(),
                    "profit" to sum(l) { it.profit }.text(), "orgId" to user.str("orgNo"))
            },
        )
    }

    on("agent/achievement/queryTotalDetail") { c, u ->
        val user = u.must()
        val date = c.str("tradeDate")?.take(10)?.takeIf { it.isNotEmpty() } ?: day(0)
        val salesmen = state.users.filter { it.str("role") == "1" && it.str("orgNo") == user.str("orgNo") }.map { it.userId }
        val list = trades.filter { it.date == date && it.shop.s("orgNo") == user.str("orgNo") && (user.isAgent() || it.shop.s("ownerId") == user.userId) }
        // one row per kind of achievement: 1 my own merchants, 2 my salesmen's (recommended providers: none in the seed)
        val kinds = listOf("1" to list.filter { it.shop.s("ownerId") == user.userId }, "2" to list.filter { it.shop.s("ownerId") in salesmen })
        mapOf(
            "totalTradeAmount" to sum(list) { it.amount }.text(), "totalTradeCount" to list.sumOf { it.count }.toString(),
            "totalProfit" to sum(list) { it.profit }.text(),
            "achieveList" to kinds.filter { it.second.isNotEmpty() }.map { (k, l) ->
                mapOf("achievementType" to k, "orgId" to user.str("orgNo"), "tradeDate" to date, "tradeAmount" to sum(l) { it.amount }.text(),
                    "tradeCount" to l.sumOf { it.count }.toString(), "profit" to sum(l) { it.profit }.text())
            },
        )
    }

    // —— a merchant's terminals ——
    fun terminalRow(shop: JsonObject, t: JsonObject): Map<String, Any?> {
        val dev = devices.first { it.s("devNo") == t.s("devNo") }
        val today = trades.filter { it.shop === shop && it.date == day(0) }
        return mapOf("deviceTypeName" to dev.s("deviceTypeName"), "deviceTypeCode" to dev.s("deviceTypeCode"), "devNo" to t.s("devNo"),
            "devBindTime" to (t.s("devBindTime") ?: day(t.get("devBindDaysAgo")?.asInt ?: 0) + " 10:00:00"), "devStatus" to "1",
            "dailyTotalTradeCnt" to today.sumOf { it.count }.toString(), "dailyTotalAmount" to sum(today) { it.amount }.text(),
            "devPicUrl" to null, "termType" to dev.s("termType"), "reportStatus" to "0")
    }
    on("agentMerchant/device/query") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        shop.getAsJsonArray("terminals").map { terminalRow(shop, it.asJsonObject) }
    }
    fun bind(user: State.User, c: Call, confirmCard: Boolean): Map<String, String> = synchronized(state) {
        val shop = shopOf(user, c.str("shopId"))
        val devNo = c.str("devNo")?.trim()
        val dev = devices.firstOrNull { it.s("devNo") == devNo && it.s("orgNo") == user.str("orgNo") }
            ?: throw BizError(RULE_BROKEN, "机具不存在或不属于本机构")
        if (merchants.any { m -> m.getAsJsonArray("terminals").any { it.asJsonObject.s("devNo") == devNo } })
            throw BizError(RULE_BROKEN, "该机具已绑定商户")
        if (dev.get("cardBind")?.asBoolean == true && !confirmCard) return mapOf("rspCod" to "01", "rspMsg" to "该机具需绑定刷卡功能，请确认")
        shop.getAsJsonArray("terminals").add(JsonObject().apply {
            addProperty("devNo", devNo); addProperty("terminalName", c.str("terminalName"))
            addProperty("devBindTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date()))
        })
        mapOf("rspCod" to "00", "rspMsg" to "绑定成功")
    }
    on("agentMerchant/device/bind") { c, u -> bind(u.must(), c, confirmCard = false) }
    on("agentMerchant/device/devBindCard") { c, u -> bind(u.must(), c, confirmCard = true); emptyMap<String, Any>() }
    on("device/unbindMerchantTerminal") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        if (c.str("reason").isNullOrBlank()) throw BizError(State.BAD_REQUEST, "请填写解绑原因")
        val list = shop.getAsJsonArray("terminals")
        val i = list.indexOfFirst { it.asJsonObject.s("devNo") == c.str("devNo") }
        if (i < 0) throw BizError(RULE_BROKEN, "该机具未绑定此商户")
        list.remove(i)
        emptyMap<String, Any>()
    }

    // —— daily promotion material: today's of a type, and the earlier ones ——
    val materials = state.seed.getAsJsonArray("materials").map { it.asJsonObject }
    fun materialRows(c: Call, user: State.User, today: Boolean): Map<String, Any?> {
        val type = c.body.getAsJsonObject("data")?.s("type")
        val page = c.body.getAsJsonObject("page")
        val size = (page?.s("rows")?.toIntOrNull() ?: 10).coerceAtLeast(1)
        val from = ((page?.s("page")?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size
        val rows = materials.filter { (type == null || it.s("type") == type) && (it.get("daysAgo").asInt == 0) == today }
            .sortedBy { it.get("daysAgo").asInt }.drop(from).take(size)
        return mapOf("rows" to rows.map {
            mapOf("materialName" to it.s("materialName"), "materialContent" to it.s("materialContent"),
                "picturePath" to it.s("picturePath"), "createTime" to day(it.get("daysAgo").asInt) + " 08:00:00",
                "orgId" to user.str("orgNo"), "pictureStatus" to "1")
        })
    }
    on("source/material/querySourceMaterial") { c, u -> materialRows(c, u.must(), today = true) }
    on("source/material/queryHisSourceMaterial") { c, u -> materialRows(c, u.must(), today = false) }

    // —— the agent's real-name certification ——
    on("agent/queryRealNameInfo") { _, u -> u.must().data.get("realName")?.takeIf { it.isJsonObject }?.let { com.google.gson.Gson().fromJson(it, Map::class.java) } }
    on("agent/realNameAuth") { c, u ->
        val user = u.must()
        val id = c.str("cerNo")
        if (id == null || !id.matches(Regex("\\d{17}[\\dXx]"))) throw BizError(State.BAD_REQUEST, "身份证号格式不正确")
        if (c.str("userRealName").isNullOrBlank()) throw BizError(State.BAD_REQUEST, "请输入姓名")
        if (c.str("cardNo")?.replace(" ", "")?.matches(Regex("\\d{12,19}")) != true) throw BizError(State.BAD_REQUEST, "银行卡号不正确")
        user.data.add("realName", c.body.deepCopy().apply { remove("transNonce"); remove("transDate") })
        user.data.addProperty("userReallyName", c.str("userRealName"))
        user.data.addProperty("checkStatus", "00")
        "认证成功"
    }

    // —— the monthly reward activity: join it, then the level reached this month ——
    val activity = state.seed.getAsJsonObject("activity")
    fun joined(user: State.User) = user.str("joinedActivity") == activity.s("acId")
    fun monthTrades(user: State.User) = trades.filter { it.shop.s("orgNo") == user.str("orgNo") && it.date.startsWith(day(0).take(7)) }
    on("agent/activity/own/query") { _, u ->
        val user = u.must()
        mapOf("ownFlag" to if (joined(user)) "Y" else "N", "showAcType" to if (joined(user)) activity.s("acType") else null)
    }
    on("agent/activity/current/query") { _, u ->
        val user = u.must()
        mapOf("acId" to activity.s("acId"), "acName" to activity.s("acName"), "acNo" to activity.s("acNo"),
            "acType" to activity.s("acType"), "flag" to if (joined(user) || user.str("role") != "0") "N" else "Y",
            "actRuleList" to activity.getAsJsonArray("tradeRules").map { com.google.gson.Gson().fromJson(it, Map::class.java) })
    }
    on("agent/activity/tradeApply") { _, u ->
        val user = u.must()
        if (user.str("role") != "0") throw BizError(RULE_BROKEN, "仅服务商可参加活动")
        if (joined(user)) throw BizError(RULE_BROKEN, "您已参加本活动")
        user.data.addProperty("joinedActivity", activity.s("acId"))
        emptyMap<String, Any>()
    }
    /** the rule whose [min, max) holds [value], and the next one */
    fun levelOf(rules: List<JsonObject>, value: BigDecimal, min: String, max: String): Pair<JsonObject?, JsonObject?> {
        val i = rules.indexOfFirst { value >= BigDecimal(it.s(min)) && value < BigDecimal(it.s(max)) }
        return rules.getOrNull(i) to rules.getOrNull(i + 1)
    }
    on("agent/activity/tradeDataQuery") { _, u ->
        val user = u.must()
        if (!joined(user)) throw BizError(RULE_BROKEN, "您尚未参加活动")
        val rules = activity.getAsJsonArray("tradeRules").map { it.asJsonObject }
        val amount = sum(monthTrades(user)) { it.amount }
        val (level, next) = levelOf(rules, amount, "minTradingVolume", "maxTradingVolume")
        mapOf("currLevel" to (level?.s("level") ?: "LV.0"), "currSumTradeAmt" to amount.text(),
            "nextLevelAmt" to next?.s("minTradingVolume"),
            "profitAmt" to (amount * BigDecimal(level?.s("rewardProfitSharing") ?: "0")).text(),
            "actRuleList" to rules.map { com.google.gson.Gson().fromJson(it, Map::class.java) })
    }
    on("agent/activity/openNumDataQuery") { _, u ->
        val user = u.must()
        if (!joined(user)) throw BizError(RULE_BROKEN, "您尚未参加活动")
        val rules = activity.getAsJsonArray("openRules").map { it.asJsonObject }
        val opened = merchants.count { it.s("orgNo") == user.str("orgNo") && day(it.get("createDaysAgo").asInt).startsWith(day(0).take(7)) }
        val (level, next) = levelOf(rules, BigDecimal(opened), "minMerNum", "maxMerNum")
        mapOf("currLevel" to (level?.s("level") ?: "LV.0"), "currOpenNum" to opened.toString(), "nextLevelOpenNum" to next?.s("minMerNum"),
            "profitAmt" to (BigDecimal(opened) * BigDecimal(level?.s("rewardAmt") ?: "0")).text(),
            "actRuleList" to rules.map { com.google.gson.Gson().fromJson(it, Map::class.java) }, "remark" to activity.s("acName"))
    }

    // —— the activity centre: the current activity, its banners, its reward ——
    fun monthBound(last: Boolean) = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, if (last) getActualMaximum(Calendar.DAY_OF_MONTH) else 1)
        set(Calendar.HOUR_OF_DAY, if (last) 23 else 0); set(Calendar.MINUTE, if (last) 59 else 0); set(Calendar.SECOND, if (last) 59 else 0)
    }.timeInMillis
    val activityAds = state.seed.getAsJsonArray("advertisements").map { it.asJsonObject }.filter { it.s("advertisingSpace") == "02" }
    on("agent/activity/queryAgentActivity") { _, u ->
        val user = u.must()
        listOf(mapOf("id" to activity.s("acId"), "acName" to activity.s("acName"), "acType" to activity.s("acType"),
            "acImageUrl" to activityAds.firstOrNull()?.s("advertisementImgUrl"), "startTime" to monthBound(false),
            "endTime" to monthBound(true), "isJoin" to if (joined(user)) "1" else "0", "isNormalItem" to 0))
    }
    on("agent/activity/queryRotationChart") { _, u ->
        u.must()
        activityAds.map { mapOf("pictureUrl" to it.s("advertisementImgUrl"), "url" to it.s("jumpInfo")) }
    }
    on("agent/activity/queryHotActivity") { c, u ->
        u.must()
        val page = c.body.getAsJsonObject("page")
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val rows = listOf(mapOf("acName" to activity.s("acName"), "acImageUrl" to activityAds.firstOrNull()?.s("advertisementImgUrl"),
            "requestUrl" to activityAds.firstOrNull()?.s("jumpInfo"), "startTime" to f.format(monthBound(false)), "endTime" to f.format(monthBound(true))))
        val size = (page?.s("rows")?.toIntOrNull() ?: 10).coerceAtLeast(1)
        mapOf("rows" to rows.drop(((page?.s("page")?.toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * size).take(size))
    }
    on("agent/activity/selectAllActivityReward") { c, u ->
        val user = u.must()
        val year = c.body.get("actDate")?.asInt ?: day(0).take(4).toInt()
        // the reward of the joined trade-volume activity this month, counted in this month's year
        val amount = if (!joined(user) || year != day(0).take(4).toInt()) BigDecimal.ZERO else {
            val rules = activity.getAsJsonArray("tradeRules").map { it.asJsonObject }
            val volume = sum(monthTrades(user)) { it.amount }
            volume * BigDecimal(levelOf(rules, volume, "minTradingVolume", "maxTradingVolume").first?.s("rewardProfitSharing") ?: "0")
        }
        mapOf("profitAmountMonth" to amount.setScale(2, RoundingMode.HALF_UP).toDouble(), "year" to year)
    }

    // —— the organisation's star level: reached by this month's trade amount or the merchants it has ——
    on("settleRate/queryAgentStarRateDetail") { _, u ->
        val user = u.must()
        val amount = sum(monthTrades(user)) { it.amount }
        val shops = merchants.count { it.s("orgNo") == user.str("orgNo") }.toBigDecimal()
        val levels = state.seed.getAsJsonArray("starRates").map { it.asJsonObject }
        val level = levels.last { amount >= BigDecimal(it.s("amountStart")) || shops >= BigDecimal(it.s("merchantStart")) }
        com.google.gson.Gson().fromJson(level, Map::class.java)
    }

    // —— merchant detail, regions, business types, rates ——
    on("merchantMy/queryMerchantDetail") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val out = linkedMapOf<String, Any?>()
        for (f in listOf("busLicScope", "busLicAddress", "busLicName", "mobile", "nickName", "shopId", "shopName", "shopType")) out[f] = shop.s(f)
        out["createTimes"] = day(shop.get("createDaysAgo").asInt) + " 10:00:00"
        out
    }
    on("city/getProvince") { c, u ->
        u.must()
        val parent = c.str("parentCode")?.takeIf { it.isNotEmpty() } ?: "0"
        state.seed.getAsJsonArray("regions").map { it.asJsonObject }.filter { it.s("parentCode") == parent }
            .map { mapOf("code" to it.s("code"), "lvl" to it.s("lvl"), "name" to it.s("name"), "packAgeMac" to null, "parentCode" to it.s("parentCode")) }
    }
    on("agentMerchant/mccCodeInfo") { _, u ->
        u.must()
        mapOf("mccInfos" to state.seed.getAsJsonArray("mcc").map { com.google.gson.Gson().fromJson(it, Map::class.java) })
    }
    fun ratesOf(shop: JsonObject): JsonObject {
        if (shop.get("rateInfo") == null) shop.add("rateInfo", JsonObject().apply {
            add("list", state.seed.getAsJsonArray("rates").deepCopy())
            addProperty("actFlag", "0"); addProperty("expiryDate", null as String?)
        })
        return shop.getAsJsonObject("rateInfo")
    }
    on("mobile/chat/getMercRateInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val r = ratesOf(shop)
        mapOf("list" to r.getAsJsonArray("list").map { rate ->
            rate.asJsonObject.let { mapOf("costRate" to it.s("costRate"), "costRateTop" to it.s("costRateTop"),
                "creditCostRate" to it.s("creditCostRate"), "dataStatus" to "1", "tradeName" to it.s("tradeName"), "tradeType" to it.s("tradeType")) }
        }, "expiryDate" to r.s("expiryDate"), "createDate" to day(shop.get("createDaysAgo").asInt), "actFlag" to r.s("actFlag"),
            "shopId" to shop.s("shopId"), "rateRights" to "1", "activityRights" to "1")
    }
    on("mobile/chat/updMercRateInfo") { c, u ->
        val shop = shopOf(u.must(), c.str("shopId"))
        val r = ratesOf(shop)
        val stored = r.getAsJsonArray("list").map { it.asJsonObject }
        val asked = c.body.getAsJsonArray("list")?.map { it.asJsonObject } ?: emptyList()
        for (a in asked) {
            val rate = stored.firstOrNull { it.s("tradeType") == a.s("tradeType") } ?: throw BizError(State.BAD_REQUEST, "交易类型不存在")
            val v = a.s("costRate")?.toBigDecimalOrNull() ?: throw BizError(State.BAD_REQUEST, "请输入费率")
            if (v < BigDecimal(rate.s("creditCostRate")) || v > BigDecimal(rate.s("costRateTop")))
                throw BizError(RULE_BROKEN, "${rate.s("tradeName")}费率须在${rate.s("creditCostRate")}%~${rate.s("costRateTop")}%之间")
        }
        for (a in asked) stored.first { it.s("tradeType") == a.s("tradeType") }.addProperty("costRate", a.s("costRate"))
        c.str("actFlag")?.let { r.addProperty("actFlag", it) }
        c.str("expiryDate")?.let { r.addProperty("expiryDate", it) }
        emptyMap<String, Any>()
    }
}
