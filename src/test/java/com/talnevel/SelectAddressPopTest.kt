/*
 * Tests SelectAddressPop through a fake IAddressModel that serves a three-level region table and
 * logs each request. clickItem() finds a row by its tvTextName text and clicks the row's parent,
 * idling the main looper before and after so list updates and click work are done. The test walks
 * province, city and county, then checks the requests, the four-slot selection and that the pop
 * closed.
 */
package com.talnevel

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talnevel.utilslib.R
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.model.IAddressCallback
import com.talnevel.utilslib.widget.selAddress.model.IAddressModel
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** SelectAddressPop: province → city → county, each level asked from the model with its parent, then onSelected */
@RunWith(RobolectricTestRunner::class)
class SelectAddressPopTest {

    /**
     * Keyed by parent code; the province level asks with parent code "0", and an unknown or null
     * code yields an empty list.
     */
    private val regions = mapOf(
        "0" to listOf(Address("33", "浙江省"), Address("44", "广东省")),
        "33" to listOf(Address("3301", "杭州市")),
        "3301" to listOf(Address("330106", "西湖区"))
    )
    /**
     * Each entry reads "type:parentCode".
     */
    private val asked = mutableListOf<String>()

    /**
     * Answers synchronously inside getAddress, so each level's list is ready once the looper is
     * idled.
     */
    private val model = object : IAddressModel {
        override fun getAddress(type: Int, parentAddress: Address?, addressCallback: IAddressCallback?) {
            asked.add("$type:${parentAddress?.code}")
            addressCallback?.onAddressResp(regions[parentAddress?.code].orEmpty())
        }
    }

    private fun clickItem(root: View, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        // Matching on both id and text avoids hitting the tab labels, which may show the same
        // name.
        val item = find(root) { it.id == R.id.tvTextName && (it as TextView).text == name }
        (item!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first and pre-order; it returns the first match, or null if the tree has none.
     */
    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    @Test
    fun selectsProvinceCityAndCounty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var selected: List<Address?>? = null
        val pop = SelectAddressPop()
        pop.addressModel = model
        // The listener receives four levels; with a three-level table the town slot stays null.
        pop.setListener { province, city, county, town -> selected = listOf(province, city, county, town) }
        pop.show(activity.supportFragmentManager, "region")
        shadowOf(Looper.getMainLooper()).idle()
        // Searches the dialog window's decor view, where the pop's rows live.
        val root = pop.dialog!!.window!!.decorView

        clickItem(root, "浙江省")
        clickItem(root, "杭州市")
        clickItem(root, "西湖区")

        // The levels are asked in order 0, 1, 2, each with the code of the row picked just before.
        assertEquals(listOf("0:0", "1:33", "2:3301"), asked)
        assertEquals(listOf("33", "3301", "330106"), selected!!.take(3).map { it!!.code })
        assertEquals("西湖区", selected!![2]!!.name)
        assertNull(selected!![3])
        // Choosing the last available level closes the pop on its own.
        assertFalse(pop.isAdded)
    }
}
