/*
 * Shows each solid-food bottom sheet in a bare AppCompatActivity and reads what it posts through
 * the fragment result API. show registers a listener for the sheet's result key, shows the sheet,
 * and idles the main looper so the sheet's view exists. tapRow and tap then drive its list and
 * buttons. result holds the last Bundle received, or null if none came. Tests reset result to null
 * between sheets so an earlier result cannot satisfy a later assertion.
 */
package com.ralmelor.bc.ui.solidfoods

import android.os.Bundle
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.solidfoods.fragments.AgeSelectionBottomSheetDialogFragment
import com.ralmelor.bc.ui.solidfoods.fragments.AgesFilterBottomSheetDialogFragment
import com.ralmelor.bc.ui.solidfoods.fragments.StatusFilterBottomSheetDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The food library's filter sheets (age, tried/not tried); the edit screen's age pick. */
@RunWith(RobolectricTestRunner::class)
class FoodLibraryFilterSheetsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own host and an
     * empty result.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var result: Bundle? = null

    private fun show(sheet: DialogFragment, resultKey: String): DialogFragment {
        // The listener is tied to the host's lifecycle. Registering again for the same key
        // replaces the earlier listener.
        host.supportFragmentManager.setFragmentResultListener(resultKey, host) { _, b -> result = b }
        sheet.show(host.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        return sheet
    }

    private fun DialogFragment.tapRow(listId: Int, row: Int) {
        val list = requireView().findViewById<ListView>(listId)
        // This calls the list's item-click listener directly and does not idle the looper. Callers
        // that need posted work to run, such as a dismissal, idle it themselves.
        list.performItemClick(null, row, row.toLong())
    }

    private fun DialogFragment.tap(id: Int) {
        requireView().findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fromAllAgesATapKeepsOnlyThatAgeThenTogglesAndAllAgesAppliesAsNoFilter() {
        val sheet = show(AgesFilterBottomSheetDialogFragment.newInstance(null), AgesFilterBottomSheetDialogFragment.RESULT_KEY)
        sheet.tapRow(R.id.listAges, 3)   // 8 months: from "all", the only one kept
        sheet.tapRow(R.id.listAges, 4)   // 9 months added
        sheet.tapRow(R.id.listAges, 3)   // 8 months removed
        sheet.tap(R.id.btnApply)
        // 8 months was added and then removed and 9 was added, leaving only 9.
        assertEquals(arrayListOf(9), result!!.getIntegerArrayList(AgesFilterBottomSheetDialogFragment.RESULT_SELECTED_AGES))

        result = null
        val again = show(AgesFilterBottomSheetDialogFragment.newInstance(arrayListOf(6, 12)), AgesFilterBottomSheetDialogFragment.RESULT_KEY)
        again.tap(R.id.btnApply)          // 12 is no age of the list: only 6 stays
        assertEquals(arrayListOf(6), result!!.getIntegerArrayList(AgesFilterBottomSheetDialogFragment.RESULT_SELECTED_AGES))

        result = null
        val all = show(AgesFilterBottomSheetDialogFragment.newInstance(arrayListOf(7)), AgesFilterBottomSheetDialogFragment.RESULT_KEY)
        all.tapRow(R.id.listAges, 0)
        all.tap(R.id.btnApply)
        // Tapping the all-ages row sends an empty list, not null, meaning no age filter.
        assertEquals(arrayListOf<Int>(), result!!.getIntegerArrayList(AgesFilterBottomSheetDialogFragment.RESULT_SELECTED_AGES))
    }

    @Test
    fun statusIsSentOnlyByApply() {
        val closed = show(StatusFilterBottomSheetDialogFragment.newInstance(1), StatusFilterBottomSheetDialogFragment.RESULT_KEY)
        closed.tapRow(R.id.listStatus, 2)
        closed.tap(R.id.btnClose)
        // Closing sends no result, even after a row was tapped.
        assertNull(result)

        val sheet = show(StatusFilterBottomSheetDialogFragment.newInstance(1), StatusFilterBottomSheetDialogFragment.RESULT_KEY)
        sheet.tapRow(R.id.listStatus, 2)
        sheet.tap(R.id.btnApply)
        // The tapped row's status, 2, replaces the starting status 1 only on apply.
        assertEquals(2, result!!.getInt(StatusFilterBottomSheetDialogFragment.RESULT_SELECTED_STATUS))
    }

    @Test
    fun theEditScreensAgePickSendsTheTappedAgeAndCloses() {
        val sheet = show(AgeSelectionBottomSheetDialogFragment.newInstance(6), AgeSelectionBottomSheetDialogFragment.RESULT_KEY)
        sheet.tapRow(R.id.listAges, 2)
        shadowOf(Looper.getMainLooper()).idle()
        // Starting from 6, row 2 sends 8 without any apply button.
        assertEquals(8, result!!.getInt(AgeSelectionBottomSheetDialogFragment.RESULT_SELECTED_AGE))
        // After idling, the sheet has dismissed itself.
        assertFalse(sheet.isAdded)
    }
}
