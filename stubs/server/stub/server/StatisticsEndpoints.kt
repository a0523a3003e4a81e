/*
 * Stand-in backend (see StubServer): the statistics pages (trade amounts and counts by day or month, merchants
 * registered, terminals bound, direct / team / reward performance and its breakdown by payment type), computed from
 * the seeded merchants, terminals and trades. "Own" is what the user's own merchants did, "team" the rest of the
 * organisation's; a salesman sees only his own.
 */
package stub.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar

private fun JsonObject.s(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
private fun daysAgo(n: Int): String =
    SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -n) }.time)
private fun BigDecimal.text(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()

/** the payment types of the seeded trades and the field prefixes of the app's beans */
private val PAY_TYPES = listOf("wfb", "wx", "alp", "ysf")
/** the names the screens show (and pick the icon by) for the payment types of the seeded trades */
private val PAY_NAMES = mapOf("wfb" to "新闪支付", "wx" to "微信支付", "alp" to "支付宝", "ysf" to "云闪付", "bysf" to "云闪付大额")

fun Endpoints.statisticsEndpoints(state: State) {
    val merchants = state.seed.getAsJsonArray("merchants").map { it.asJsonObject }
    class Trade(val shop: JsonObject, val date: String, val amount: BigDecimal, val count: Int, val profit: BigDecimal, val payType: String)
    val trades = state.seed.getAsJsonArray("trades").map { it.asJsonObject }.map { t ->
        Trade(merchants.first { it.s("shopId") == t.s("shopId") }, daysAgo(t.get("daysAgo").asInt), BigDecimal(t.s("amount")),
            t.get("count").asInt, BigDecimal(t.s("profit")), t.s("payType") ?: "wx")
    }
    val activity = state.seed.getAsJsonObject("activity")
    fun State.User.isAgent() = str("role") == "0"
    fun inOrg(user: State.User, shop: JsonObject) = shop.s("orgNo") == user.str("orgNo") && (user.isAgent() || shop.s("ownerId") == user.userId)
    fun own(user: State.User, shop: JsonObject) = shop.s("ownerId") == user.userId
    fun sum(list: List<Trade>, f: (Trade) -> BigDecimal) = list.fold(BigDecimal.ZERO) { a, t -> a + f(t) }
    fun norm(date: String?) = date?.replace('.', '-')?.take(10)
    /** the day or month (dateUnit "month") a date falls in */
    fun keyOf(date: String, unit: String?) = if (unit == "month") date.take(7) else date
    /** the days or months from [end] back to [start], newest first */
    fun periods(start: String?, end: String?, unit: String?): List<String> {
        val month = unit == "month"
        val f = SimpleDateFormat(if (month) "yyyy-MM" else "yyyy-MM-dd")
        val from = norm(start)?.takeIf { it.isNotEmpty() } ?: daysAgo(if (month) 365 else 30)
        val to = norm(end)?.takeIf { it.isNotEmpty() } ?: daysAgo(0)
        val c = Calendar.getInstance().apply { time = f.parse(keyOf(to, unit)) }
        val first = f.parse(keyOf(from, unit))
        val out = ArrayList<String>()
        while (!c.time.before(first) && out.size < 400) {
            out.add(f.format(c.time))
            c.add(if (month) Calendar.MONTH else Calendar.DAY_OF_MONTH, -1)
        }
        return out
    }
    fun <T> List<T>.page(page: Int?, rows: Int?): List<T> {
        val size = (rows ?: 10).coerceAtLeast(1)
        return drop(((page ?: 1).coerceAtLeast(1) - 1) * size).take(size)
    }
    fun shopsCreated(user: State.User) = merchants.filter { inOrg(user, it) }.map { it to daysAgo(it.get("createDaysAgo").asInt) }
    fun binds(user: State.User) = merchants.filter { inOrg(user, it) }
        .flatMap { m -> m.getAsJsonArray("terminals").map { daysAgo(it.asJsonObject.get("devBindDaysAgo")?.asInt ?: 0) } }
    /** the activity reward rate for a trade volume, when the user has joined the activity */
    fun rewardRate(user: State.User, volume: BigDecimal): BigDecimal {
        if (user.str("joinedActivity") != activity.s("acId")) return BigDecimal.ZERO
        return activity.getAsJsonArray("tradeRules").map { it.asJsonObject }
            .firstOrNull { volume >= BigDecimal(it.s("minTradingVolume")) && volume < BigDecimal(it.s("maxTradingVolume")) }
            ?.s("rewardProfitSharing")?.let(::BigDecimal) ?: BigDecimal.ZERO
    }
    fun byPayType(list: List<Trade>, profits: Boolean): Map<String, Any?> {
        val out = linkedMapOf<String, Any?>()
        for (p in PAY_TYPES) {
            val l = list.filter { it.payType == p || (p == "ysf" && it.payType == "bysf") }
            out["${p}TotalAmount"] = sum(l) { it.amount }.text()
            if (profits) out["${p}ProfitAmount"] = sum(l) { it.profit }.text()
        }
        return out
    }

    // —— trade amounts ——
    on("tradeTotal/queryPayeeBill") { c, u ->
        val user = u.must()
        val unit = c.str("dateUnit")
        val list = trades.filter { inOrg(user, it.shop) }
        val keys = periods(c.str("startDate"), c.str("endDate"), unit)
        val inRange = list.filter { keyOf(it.date, unit) in keys }
        mapOf("totalAmount" to sum(inRange) { it.amount }.text(),
            "list" to keys.page(c.str("page")?.toIntOrNull(), c.str("rows")?.toIntOrNull()).map { k ->
                val l = list.filter { keyOf(it.date, unit) == k }
                mapOf("tradeDate" to k.replace('-', '.'), "totalAmount" to sum(l) { it.amount }.text(),
                    "mercTotalAmount" to sum(l.filter { own(user, it.shop) }) { it.amount }.text(),
                    "groupTotalAmount" to sum(l.filter { !own(user, it.shop) }) { it.amount }.text())
            })
    }
    on("tradeTotal/queryBillDetail") { c, u ->
        val user = u.must()
        val unit = c.str("dateUnit")
        val key = keyOf(norm(c.str("tradeDate")) ?: daysAgo(0), unit)
        // type 1: own merchants, 2: the team's, else all
        val list = trades.filter { inOrg(user, it.shop) && keyOf(it.date, unit) == key && when (c.str("type")) {
            "1" -> own(user, it.shop)
            "2" -> !own(user, it.shop)
            else -> true
        } }
        byPayType(list, false) + ("bYsfRateAmount" to sum(list.filter { it.payType == "bysf" }) { it.amount }.text())
    }
    on("agent/statistics/queryTransNum") { c, u ->
        val user = u.must()
        val data = c.body.getAsJsonObject("data")
        val page = c.body.getAsJsonObject("page")
        val unit = data?.s("dateUnit")
        val keys = periods(data?.s("startDate"), data?.s("endDate"), unit)
        val list = trades.filter { inOrg(user, it.shop) && keyOf(it.date, unit) in keys }
        mapOf("totalNumber" to list.sumOf { it.count }.toString(), "pageData" to mapOf("rows" to
            keys.page(page?.s("page")?.toIntOrNull(), page?.s("rows")?.toIntOrNull()).map { k ->
                mapOf("tradeDate" to k, "orderNumber" to list.filter { keyOf(it.date, unit) == k }.sumOf { it.count }.toString())
            }))
    }
    on("agentStatistics/trade") { c, u ->
        val user = u.must()
        val from = norm(c.str("startDateTime")) ?: daysAgo(0)
        val to = norm(c.str("endDateTime")) ?: daysAgo(0)
        val list = trades.filter { inOrg(user, it.shop) && it.date >= from && it.date <= to }
        mapOf("merchantTradeAmt" to sum(list.filter { own(user, it.shop) }) { it.amount }.text(),
            "orgTradeAmt" to sum(list) { it.amount }.text(), "orgId" to user.str("orgNo"))
    }
    on("agentStatistics/input") { c, u ->
        val user = u.must()
        val from = norm(c.str("startDateTime")) ?: daysAgo(0)
        val to = norm(c.str("endDateTime")) ?: daysAgo(0)
        val shops = shopsCreated(user).filter { it.second >= from && it.second <= to }
        val members = state.users.filter { it.str("orgNo") == user.str("orgNo") && it.userId != user.userId &&
            it.str("bindTime")?.take(10)?.let { d -> d >= from && d <= to } == true }
        mapOf("inputMerchantNum" to shops.size.toString(), "inputOrgNum" to (if (user.isAgent()) members.size else 0).toString(),
            "orgId" to user.str("orgNo"))
    }
    on("agent/statistics/queryPerformanceAmount") { _, u ->
        val user = u.must()
        val org = trades.filter { inOrg(user, it.shop) }
        val mine = org.filter { own(user, it.shop) }
        val shops = shopsCreated(user)
        fun amt(l: List<Trade>, d: String) = sum(l.filter { it.date == d }) { it.amount }.text()
        mapOf("todayTotalTradeAmt" to amt(org, daysAgo(0)), "yestTotalTradeAmt" to amt(org, daysAgo(1)),
            "yesTerDayEarnings" to sum(org.filter { it.date == daysAgo(1) }) { it.profit }.text(),
            "monthEarnings" to sum(org.filter { it.date.startsWith(daysAgo(0).take(7)) }) { it.profit }.text(),
            "salesmanAllTotalTradeAmt" to sum(mine) { it.amount }.text(), "salesmanTodayTotalTradeAmt" to amt(mine, daysAgo(0)),
            "salesmanYestTotalTradeAmt" to amt(mine, daysAgo(1)),
            "salesmanAllMerchantCount" to shops.count { own(user, it.first) }.toString(),
            "salesmanTodayMerchantCount" to shops.count { own(user, it.first) && it.second == daysAgo(0) }.toString(),
            "salesmanYestMerchantCount" to shops.count { own(user, it.first) && it.second == daysAgo(1) }.toString(),
            "ownCount" to shops.count { own(user, it.first) }.toString(), "teamCount" to shops.count { !own(user, it.first) }.toString(),
            "total" to shops.size.toString())
    }

    // —— merchants registered, terminals bound ——
    on("mercRegister/queryPageData") { c, u ->
        val user = u.must()
        val unit = c.str("dateUnit")
        val keys = periods(c.str("startDate"), c.str("endDate"), unit)
        val shops = shopsCreated(user).filter { keyOf(it.second, unit) in keys }
        mapOf("ownCount" to shops.count { own(user, it.first) }.toString(), "teamCount" to shops.count { !own(user, it.first) }.toString(),
            "total" to shops.size.toString(),
            "merchantRegisterList" to keys.page(c.str("page")?.toIntOrNull(), c.str("rows")?.toIntOrNull()).map { k ->
                mapOf("tradeDate" to k.replace('-', '.'), "total" to shops.count { keyOf(it.second, unit) == k }.toString())
            })
    }
    on("mercRegister/getDayOrMonthTotal") { c, u ->
        val user = u.must()
        val unit = c.str("dateUnit")
        val key = keyOf(norm(c.str("tradeDate")) ?: daysAgo(0), unit)
        val shops = shopsCreated(user).filter { keyOf(it.second, unit) == key }
        mapOf("ownCount" to shops.count { own(user, it.first) }.toString(), "teamCount" to shops.count { !own(user, it.first) }.toString())
    }
    on("mercRegister/queryMerchant") { _, u ->
        val user = u.must()
        val shops = shopsCreated(user)
        mapOf("ownCount" to shops.count { own(user, it.first) }.toString(), "teamCount" to shops.count { !own(user, it.first) }.toString(),
            "total" to shops.size.toString())
    }
    on("device/selectDeviceBind") { c, u ->
        val user = u.must()
        val unit = if (c.str("dateType") == "1") "month" else "day"
        val keys = periods(c.str("startDate"), c.str("endDate"), unit)
        val bound = binds(user).filter { keyOf(it, unit) in keys }
        val rows = keys.page(c.str("page")?.toIntOrNull(), c.str("rows")?.toIntOrNull())
            .map { k -> mapOf("createTime" to k, "bindNumber" to bound.count { keyOf(it, unit) == k }.toString()) }
        mapOf("totalNumber" to bound.size.toString(), "data" to mapOf("total" to keys.size.toString(), "rows" to rows))
    }

    // —— performance: direct (own merchants), group (the team's), reward (the joined activity's share) ——
    fun performance(c: Call, user: State.User, pick: (Trade) -> Boolean, reward: Boolean): Map<String, Any?> {
        val unit = c.str("dateUnit")
        val keys = periods(c.str("startDate"), c.str("endDate"), unit)
        val list = trades.filter { inOrg(user, it.shop) && pick(it) && keyOf(it.date, unit) in keys }
        val rows = keys.map { k ->
            val l = list.filter { keyOf(it.date, unit) == k }
            val amount = sum(l) { it.amount }
            val rewardAmount = if (reward && rewardRate(user, amount).signum() > 0) amount else BigDecimal.ZERO
            mapOf("orgId" to user.str("orgNo"), "tradeDate" to k, "tradeAmount" to amount.text(), "profitAmount" to sum(l) { it.profit }.text(),
                "rewardTradeAmount" to rewardAmount.text(), "rewardProfitAmount" to (rewardAmount * rewardRate(user, amount)).text())
        }
        fun total(f: String) = rows.fold(BigDecimal.ZERO) { a, r -> a + BigDecimal(r[f] as String) }.text()
        return mapOf("list" to rows.page(c.str("page")?.toIntOrNull(), c.str("rows")?.toIntOrNull()), "totalCount" to list.sumOf { it.count }.toString(),
            "totalTradeAmount" to total("tradeAmount"), "totalProfitAmount" to total("profitAmount"),
            "totalRewardTradeAmount" to total("rewardTradeAmount"), "totalRewardProfitAmount" to total("rewardProfitAmount"))
    }
    on("merchantPerformance/queryDirectMerchantPerformance") { c, u -> val user = u.must(); performance(c, user, { own(user, it.shop) }, false) }
    on("merchantPerformance/queryGroupPerformance") { c, u -> val user = u.must(); performance(c, user, { !own(user, it.shop) }, false) }
    on("merchantPerformance/queryRewardMerchantPerformance") { c, u -> performance(c, u.must(), { true }, true) }
    /** the trades of one day or month behind a performance row: type 1 direct, 2 group, 3 / 4 reward (recommended providers), else all */
    fun detailTrades(c: Call, user: State.User): List<Trade> {
        val unit = c.str("dateUnit")
        val key = keyOf(norm(c.str("tradDate")) ?: daysAgo(0), unit)
        val day = trades.filter { inOrg(user, it.shop) && keyOf(it.date, unit) == key }
        return when (c.str("type")) {
            "1" -> day.filter { own(user, it.shop) }
            "2" -> day.filter { !own(user, it.shop) }
            // the reward rows count the day's trades only when they earn the joined activity's reward
            "3", "4" -> if (rewardRate(user, sum(day) { it.amount }).signum() > 0) day else emptyList()
            else -> day
        }
    }
    on("merchantPerformance/queryPerformanceDetail") { c, u -> byPayType(detailTrades(c, u.must()), true) }
    on("merchantPerformance/queryPerformanceDetailList") { c, u ->
        val user = u.must()
        detailTrades(c, user).groupBy { it.shop }.map { (shop, l) ->
            mapOf("orgNo" to shop.s("orgNo"), "orgName" to user.str("orgName"), "shopNo" to shop.s("shopId"), "shopName" to shop.s("shopName"),
                "totalTradeAmout" to sum(l) { it.amount }.text(), "totalTradeCount" to l.sumOf { it.count }.toString(),
                "totalProfitAmount" to sum(l) { it.profit }.text(),
                "list" to l.groupBy { it.payType }.map { (p, pl) ->
                    mapOf("orgId" to shop.s("orgNo"), "orgName" to user.str("orgName"), "shopNo" to shop.s("shopId"), "shopName" to shop.s("shopName"),
                        "tradeFeeType" to (PAY_NAMES[p] ?: p), "tradeAmount" to sum(pl) { it.amount }.text(), "tradeCount" to pl.sumOf { it.count }.toString(),
                        "profitAmount" to sum(pl) { it.profit }.text())
                })
        }
    }
}
