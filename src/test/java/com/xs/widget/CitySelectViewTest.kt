/*
 * Runs CitySelectView inside a plain activity and records every callback in one list. Text typed
 * into the search box must reach the search listener trimmed. Tapping the second row must hand
 * back that row's DataModel, and the cancel text must call onSelectCancel. The last assertion
 * checks the events and their order.
 */
package com.xs.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.xs.widget.callback.OnCitySelectListener
import com.xs.widget.model.DataModel
import com.xs.widget.view.CitySelectView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** CitySelectView (bank / branch picker): typed key goes to the search listener, a row hands back its DataModel, cancel */
@RunWith(RobolectricTestRunner::class)
class CitySelectViewTest {

    @Test
    fun searchSelectAndCancel() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = CitySelectView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val events = mutableListOf<String>()
        view.setSearchListener { key -> events.add("search $key") }
        view.setOnCitySelectListener(object : OnCitySelectListener {
            override fun onCitySelect(dataModel: DataModel) {
                events.add("select ${dataModel.bankName} ${dataModel.bankNo} ${dataModel.parentBankNo}")
            }

            override fun onSelectCancel() {
                events.add("cancel")
            }
        })
        // Both nulls are left empty in this test; idling the main looper afterwards runs any work
        // the bind posted.
        view.bindData(listOf(DataModel("工商银行", "102", "ICBC", "102"), DataModel("建设银行", "105", "CCB", "105")), null, null)
        shadowOf(Looper.getMainLooper()).idle()

        view.findViewById<EditText>(R.id.et_city_search)!!.setText(" 建设 ")
        val list = view.findViewById<RecyclerView>(R.id.rv_city_list)!!
        // The RecyclerView is measured and laid out by hand at 480 by 800, so its view holders
        // exist before the click; without a layout pass, findViewHolderForAdapterPosition has
        // nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        // Adapter position 1 is the second model, so the select event carries its name and both of
        // its numbers.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        view.findViewById<View>(R.id.tv_city_cancel)!!.performClick()

        // The first event shows the spaces around the typed key removed before the listener gets
        // it.
        assertEquals(listOf("search 建设", "select 建设银行 105 105", "cancel"), events)
    }
}
