/*
 * Walks a signed-in provider through adding a salesman with an SMS code, then watches the list and
 * its three counters change. The salesman is unbound from the list and then found in the unbind
 * history. The counters are read as numbers before any change, so each later check compares
 * against that base plus one. The result from AddSalesmanActivity is handed back to the list with
 * receiveResult before the list is expected to show the new phone.
 */
package com.xs.xszs.ui.salesman

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.htwt.xszs.R
import com.xs.template.base.BaseAdapter
import com.xs.xszs.Jobs
import com.xs.xszs.bean.AgentBusinessMan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** 业务员管理 → 新增（短信验证码）→ 列表与统计 → 解绑 → 解绑记录 */
@RunWith(RobolectricTestRunner::class)
class SalesmanJobTest {

    /**
     * Reads the adapter's backing data, not the visible rows, so a match does not depend on
     * layout.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as BaseAdapter<AgentBusinessMan>).data
    /**
     * Keeps only the digits of a counter label, so a label such as 共12人 gives 12; a label with no
     * digits leaves an empty string, and toInt throws on that.
     */
    private fun count(a: SalesmanActivity, id: Int) = a.findViewById<TextView>(id)!!.text.toString().filter { it.isDigit() }.toInt()

    @Test
    fun addSalesmanWithSmsCodeThenUnbindToHistory() {
        Jobs.signIn("13800000001")
        val phone = "13812340023"
        val sales = Jobs.start(SalesmanActivity::class.java)   // 首页菜单「业务员管理」
        val list = sales.findViewById<RecyclerView>(R.id.rv_salesman)!!
        Jobs.waitUntil("salesmen") { rows(list).isNotEmpty() && count(sales, R.id.tv_total_count) > 0 }
        val total = count(sales, R.id.tv_total_count)
        val added = count(sales, R.id.tv_new_total_count)
        val unbound = count(sales, R.id.tv_unbind_total_count)

        assertEquals(View.GONE, sales.findViewById<View>(R.id.ll_empty_salesman)!!.visibility)
        assertEquals("新增业务员", sales.findViewById<TextView>(R.id.tv_add_salesman)!!.text.toString())
        sales.findViewById<View>(R.id.tv_add_salesman)!!.performClick()
        val add = Jobs.follow(sales, AddSalesmanActivity::class.java)
        add.findViewById<EditText>(R.id.etName)!!.setText("孙新人")
        add.findViewById<EditText>(R.id.etPhone)!!.setText(phone)
        add.findViewById<View>(R.id.tvRecviedCode)!!.performClick()
        Jobs.waitUntil("code sent") { ShadowToast.getTextOfLatestToast() == "验证码发送成功" }
        // The code comes from Jobs.smsCode for this phone with code type 100010.
        add.findViewById<EditText>(R.id.etScanCode)!!.setText(Jobs.smsCode(phone, "100010"))
        add.findViewById<View>(R.id.tv_next)!!.performClick()
        Jobs.waitUntil("added") { add.isFinishing }
        shadowOf(sales).receiveResult(add.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // The total rises by one and the new phone appears in the data; the new-count check that
        // follows must also rise by one.
        Jobs.waitUntil("new salesman listed") { rows(list).any { it.userName == phone } && count(sales, R.id.tv_total_count) == total + 1 }
        assertEquals(added + 1, count(sales, R.id.tv_new_total_count))

        // 从列表解绑：填写原因，移出列表，解绑数加一
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(rows(list).indexOfFirst { it.userName == phone })!!.itemView
            .findViewById<View>(R.id.tv_rebind_salesman)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_salesman_unbind)!!.setText("离职")
        dialog.findViewById<View>(R.id.tv_unbind)!!.performClick()
        // After unbinding, the phone leaves the data and the unbind counter rises by one, while
        // the total goes back to its value before the add.
        Jobs.waitUntil("unbound") { rows(list).none { it.userName == phone } && count(sales, R.id.tv_unbind_total_count) == unbound + 1 }
        assertEquals(total, count(sales, R.id.tv_total_count))

        sales.findViewById<View>(R.id.tv_unbind_total_count)!!.performClick()
        val history = Jobs.follow(sales, SalesmanUnBindListActivity::class.java)
        val rv = history.findViewById<RecyclerView>(R.id.rv_unbind_salesman)!!
        // The history is read from the activity's own adapter field rather than through the
        // RecyclerView.
        Jobs.waitUntil("unbind history") { history.adapter.data.any { it.userName == phone } }
        assertNotNull(history.adapter.data.first { it.userName == phone }.unbindTime)
        assertEquals(View.VISIBLE, rv.visibility)
    }
}
