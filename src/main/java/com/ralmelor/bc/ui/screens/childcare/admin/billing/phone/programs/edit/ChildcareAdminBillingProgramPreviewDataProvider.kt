/*
 * Supplies three preview view models for the billing program edit screen. Each is an anonymous
 * subclass of PreviewChildcareAdminBillingProgramViewModel whose state holders are fixed
 * mutableStateOf values. The first has a null program and empty lists. The second has a draft
 * program with a blank name and no schedule. The third has an active weekly program with charges,
 * a charges error and two rows of children.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.ChargePeriod
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditAttendanceChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.ChildcareAdminBillingChildSelection
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

import java.util.Currency

import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/**
 * Typed to IChildcareAdminBillingProgramViewModel, so every element that data() returns is seen
 * only through that interface, not as the preview subclass.
 */
class ChildcareAdminBillingProgramPreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingProgramViewModel>() {

    /**
     * Builds a new list on each call, and every object creates its own states, so changing one
     * preview's MutableState never touches another's.
     */
    override fun data(): List<IChildcareAdminBillingProgramViewModel> {
        return listOf(
            object : PreviewChildcareAdminBillingProgramViewModel() {
                // Covers the nullable program: with program null, the charges and children lists
                // are empty and no charge is being edited.
                override val program: State<ChildcareAdminBillingProgramData?> = mutableStateOf(null)
                override val charges: State<List<ChildcareBillingEditCommonChargeData>> = mutableStateOf(emptyList())
                override val displayChildren: State<List<List<ChildcareAdminBillingProgramChild>>> = mutableStateOf(emptyList())
                override val children: State<List<ChildcareAdminBillingChildSelection>> = mutableStateOf(emptyList())
                override val editingCharge: State<ChildcareBillingEditCommonChargeData?> = mutableStateOf(null)
            },
            object : PreviewChildcareAdminBillingProgramViewModel() {
                // Declared before program because initializers run in declaration order. Moved
                // below program, program's initializer would read this property's still-unset
                // backing field, 0, instead of -20.
                override val programId: Long = -20
                // Draft program: a blank name, state DRAFT (whose toggle action is ACTIVATE) and a
                // null schedule, so the screen renders with no schedule at all.
                override val program: State<ChildcareAdminBillingProgramData> = mutableStateOf(
                    ChildcareAdminBillingProgramData(
                        programId,
                        TextFieldValueHolder(""),
                        mutableStateOf(ChildcareAdminBillingProgramProgramState.DRAFT),
                        null,
                        Currency.getInstance("USD")
                    )
                )
                override val charges: State<List<ChildcareBillingEditCommonChargeData>> = mutableStateOf(emptyList())
                override val displayChildren: State<List<List<ChildcareAdminBillingProgramChild>>> = mutableStateOf(emptyList())
                override val children: State<List<ChildcareAdminBillingChildSelection>> = mutableStateOf(emptyList())
                override val editingCharge: State<ChildcareBillingEditCommonChargeData?> = mutableStateOf(null)
            },
            object : PreviewChildcareAdminBillingProgramViewModel() {
                // Active program with id 1. ACTIVE maps to the PAUSE action. Its weekly schedule
                // has a send entry at 19:00, a due rule of three days after, a fixed UTC timestamp
                // and the label "Tomorrow".
                override val program: State<ChildcareAdminBillingProgramData> = mutableStateOf(
                    ChildcareAdminBillingProgramData(
                        1,
                        TextFieldValueHolder("Weekly Tuition 5/2"),
                        mutableStateOf(ChildcareAdminBillingProgramProgramState.ACTIVE),
                        ChildcareAdminBillingProgramSchedule(
                            ChildcareAdminBillingProgramScheduleFrequency.WEEKLY,
                            ChildcareAdminBillingProgramScheduleSend(
                                1,
                                LocalTime.of(19, 0, 0)
                            ),
                            null,
                            ChildcareAdminBillingProgramScheduleDueType.DaysAfter(3),
                            ZonedDateTime.of(LocalDateTime.of(2020, 3, 4, 16, 34, 27), ZoneOffset.UTC),
                            null,
                            "Tomorrow"
                        ),
                        Currency.getInstance("USD")
                    )
                )
                // Typed with ChildcareBillingEditChargeData elements, so the list can mix three
                // common charges with one attendance charge. The attendance charge bills per HOUR
                // from 8:00 to 16:00, and its description is a template of placeholder tokens. The
                // third common charge has null as its last argument.
                override val charges: State<List<ChildcareBillingEditChargeData>> = mutableStateOf(
                    listOf(
                        ChildcareBillingEditCommonChargeData("id1", "Name 1", "Description", null, 3f, 500f, Currency.getInstance("USD"), "Jessi Waelchi"),
                        ChildcareBillingEditCommonChargeData("id2", "Name 2", "Description", null, 3f, 500f, Currency.getInstance("USD"), "Nana Block"),
                        ChildcareBillingEditCommonChargeData("id3", "Name 3", "Description", null, 3f, 500f, Currency.getInstance("USD"), null),
                        ChildcareBillingEditAttendanceChargeData(
                            "id4",
                            "Attendance",
                            "<ATTENDANCE_DATE>: <ATTENDANCE_SIGN_IN> - <ATTENDANCE_SIGN_OUT>",
                            12f,
                            Currency.getInstance("USD"),
                            ChargePeriod.HOUR,
                            LocalTime.of(8, 0),
                            LocalTime.of(16, 0)
                        )
                    )
                )
                // Null here means no charge is open for editing.
                override val editingCharge: State<ChildcareBillingEditCommonChargeData?> = mutableStateOf(null)
                // Only this preview overrides chargesError, setting a non-null message. The other
                // two keep whatever the base class provides.
                override val chargesError: MutableState<String?> = mutableStateOf("Please add one Charge")
                // Each inner list is one display row. The second row has two named children and
                // then a ChildcareAdminBillingProgramChildPlus(6) entry instead of a third name.
                // Every named entry uses id 1.
                override val displayChildren: State<List<List<ChildcareAdminBillingProgramChild>>> = mutableStateOf(
                    listOf(
                        listOf(
                            ChildcareAdminBillingProgramChildChild(1, "Esther Howard"),
                            ChildcareAdminBillingProgramChildChild(1, "Jane Cooper"),
                            ChildcareAdminBillingProgramChildChild(1, "Kristin Watson"),
                        ),
                        listOf(
                            ChildcareAdminBillingProgramChildChild(1, "Brooklyn Simmons"),
                            ChildcareAdminBillingProgramChildChild(1, "Bob Cooper"),
                            ChildcareAdminBillingProgramChildPlus(6)
                        )
                    )
                )
                // Left empty while displayChildren is filled, so in this preview the two lists are
                // independent of each other.
                override val children: State<List<ChildcareAdminBillingChildSelection>> = mutableStateOf(emptyList())
            },
        )
    }

}
