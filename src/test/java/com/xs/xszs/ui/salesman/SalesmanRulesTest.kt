/*
 * Checks the add-salesman rules and paging. A short phone is refused before any code is sent. A
 * wrong code leaves the screen open, and the phone stays unlisted when queried through
 * XsApiRepository. Eleven salesmen are then added straight through the API so that the list and
 * the unbind history each need a second page of ten, and the search box narrows the list to one
 * phone.
 */
package com.xs.xszs.ui.salesman

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.xszs.Jobs
import com.xs.xszs.bean.AgentBusinessMan
import com.xs.xszs.bean.RequestSendVerCodeBean
import com.xs.xszs.net.XsApiRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 业务员：手机号与验证码校验、列表与解绑记录滚动翻页、搜索 */
@RunWith(RobolectricTestRunner::class)
class SalesmanRulesTest {

    /**
     * Reads the adapter's backing list, whether or not its rows are laid out.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseAdapter<AgentBusinessMan>).data

    @Test
    fun badPhoneSendsNoCodeAndWrongCodeAddsNobody() {
        Jobs.signIn("13800000001")
        val add = Jobs.start(AddSalesmanActivity::class.java)
        add.findViewById<EditText>(R.id.etName)!!.setText("周错码")
        add.findViewById<EditText>(R.id.etPhone)!!.setText("1231234")
        add.findViewById<View>(R.id.tvRecviedCode)!!.performClick()
        // 1231234 has only seven digits, and the toast is checked at once without any wait.
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.etPhone)!!.setText("13812340024")
        add.findViewById<EditText>(R.id.etScanCode)!!.setText("000000")
        add.findViewById<View>(R.id.tv_next)!!.performClick()
        Jobs.waitUntil("refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(add.isFinishing)
        val listed = runBlocking { XsApiRepository().querySalesMan(
            com.xs.xszs.bean.AgentBusinessManQuery(AgentBusinessMan(userName = "13812340024"), com.xs.xszs.bean.Page(1, 10))).data.rows }
        // isNullOrEmpty covers both a null and an empty rows field, so either one counts as the
        // phone not having been added.
        assertTrue(listed.isNullOrEmpty())
    }

    @Test
    fun listsPageOnScrollAndSearch() {
        Jobs.signIn("13800000001")
        val api = XsApiRepository()
        // Numbers 1 to 11, padded to four digits, give 13812350001 to 13812350011, which is one
        // more than a page of ten.
        val phones = (1..11).map { "1381235%04d".format(it) }
        runBlocking {
            for (p in phones) {
                // A code is sent for each phone first, and the add then carries the code
                // Jobs.smsCode gives for that phone; every add must answer 200.
                api.sendVerCode(RequestSendVerCodeBean(p, "100010"))
                assertEquals(200, api.addSalesMan(AgentBusinessMan(bussinessManName = "翻页$p", userName = p, verifyCode = Jobs.smsCode(p, "100010"))).code)
            }
        }
        val sales = Jobs.start(SalesmanActivity::class.java)
        val list = sales.findViewById<RecyclerView>(R.id.rv_salesman)!!
        Jobs.waitUntil("first page") { rows(list).size == 10 }
        // Scrolling 3000 pixels reaches the end of the first page, and the second page then only
        // has to push the size past 10.
        list.scrollBy(0, 3000)
        Jobs.waitUntil("second page") { rows(list).size > 10 }
        // A page loaded twice would repeat phones, so the set of phones must be as large as the
        // list.
        assertEquals(rows(list).size, rows(list).map { it.userName }.toSet().size)

        sales.findViewById<EditText>(R.id.et_salesman)!!.setText("13812350011")
        // Advancing the main looper by one second lets a search that the text change posted with a
        // delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Jobs.waitUntil("search") { rows(list).map { it.userName } == listOf("13812350011") }

        // Unbinding all eleven phones puts at least eleven entries in the history, enough for two
        // pages.
        runBlocking { for (p in phones) assertEquals(200, api.unbindSalesMan(AgentBusinessMan(userName = p, remark = "翻页")).code) }
        val history = Jobs.start(SalesmanUnBindListActivity::class.java)
        val rv = history.findViewById<RecyclerView>(R.id.rv_unbind_salesman)!!
        Jobs.waitUntil("first history page") { history.adapter.data.size == 10 }
        rv.scrollBy(0, 3000)
        Jobs.waitUntil("second history page") { history.adapter.data.size > 10 }
    }
}
