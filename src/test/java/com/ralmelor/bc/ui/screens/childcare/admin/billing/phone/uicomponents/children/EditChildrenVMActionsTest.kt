/*
 * Plain JUnit tests of EditChildrenVMActions, with no Robolectric or backend. init takes every
 * child plus the ones already billed, selects the billed ones and builds displayChildren.
 * displayChildren is the summary, in rows of three cells: blank cells fill the last row, and a
 * plus cell holds the count of children not shown. validateChildren takes an edited list, returns
 * whether it is accepted and rebuilds the summary from it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children

import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildBlank
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildPlus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The children a billing program or a one-time charge bills: selection and its summary. */
class EditChildrenVMActionsTest {
    /**
     * An active child with only an id and a name. Every other field is empty or null.
     */
    private fun kid(id: Long) = Child(id, "Kid $id", null, null, emptyList(), ChildStatus.ACTIVE, emptyList())
    /**
     * Nine children with ids 1 to 9, enough to pass the six shown in full.
     */
    private val kids = (1L..9L).map(::kid)

    /**
     * Child cells become their names. Other cells use toString, so blank and plus cells still read
     * clearly in a failed assertion.
     */
    private fun List<List<ChildcareAdminBillingProgramChild>>.names() =
        map { row -> row.map { (it as? ChildcareAdminBillingProgramChildChild)?.name ?: it.toString() } }

    @Test
    fun theChildrenAlreadyBilledStartSelectedAndAreSummedUpInRowsOfThree() {
        val actions = EditChildrenVMActions()
        // Children 2 and 4 start selected, and editable = false turns editing off.
        actions.init(kids, listOf(kid(2), kid(4)), editable = false)
        assertEquals(listOf(2L, 4L), actions.children.value.filter { it.selected.value }.map { it.id })
        assertEquals(false, actions.childrenEditable.value)
        val rows = actions.displayChildren.value
        assertEquals(1, rows.size)
        // Two selected children make one row: the two names, then a Blank cell to fill the row of
        // three.
        assertEquals(listOf(listOf("Kid 2", "Kid 4")), listOf(rows[0].take(2)).names())
        assertEquals(ChildcareAdminBillingProgramChildBlank, rows[0][2])

        // Called again without editable, so the default is used. With none billed there is no row
        // at all.
        actions.init(kids, emptyList())
        assertTrue(actions.displayChildren.value.isEmpty())
    }

    @Test
    fun moreThanSixChosenShowsFiveAndTheCountOfTheRest() {
        val actions = EditChildrenVMActions()
        actions.init(kids, emptyList())
        // Every one of the nine copies is marked selected, and validateChildren accepts the list.
        val picked = actions.children.value.map { it.copy() }.onEach { it.selected.value = true }
        assertTrue(actions.validateChildren(picked))
        val rows = actions.displayChildren.value
        // Nine selected: five names, then Plus(4) for the remaining 9 − 5. That is six cells, or
        // two rows of three.
        assertEquals(2, rows.size)
        assertEquals(listOf("Kid 1", "Kid 2", "Kid 3", "Kid 4", "Kid 5"), rows.flatten().take(5).map { (it as ChildcareAdminBillingProgramChildChild).name })
        assertEquals(ChildcareAdminBillingProgramChildPlus(4), rows[1][2])
        // After validation, the actions' own list counts all nine as selected.
        assertEquals(9, actions.children.value.count { it.selected.value })
    }
}
