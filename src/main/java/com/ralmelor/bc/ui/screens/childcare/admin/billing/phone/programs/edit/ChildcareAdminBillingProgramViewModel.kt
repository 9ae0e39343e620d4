/*
 * Drives the screen that creates or edits a childcare billing program. load reads the childcare,
 * the program, its kids and its charges through use cases and fills the shared state. save and
 * toggleStatus turn that state back into a domain BillingProgram and send it. Two copies of the
 * program are kept: program is the committed display data, and updatingProgram is the editable
 * form built by edit(), which validateSchedule and validateChildren copy back through confirm.
 * Charge and child editing are delegated to the injected action objects, which load must init
 * before save reads charges and children.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.GetChildcareUseCase
import com.ralmelor.bc.business.childcares.billing.programs.CreateBillingProgramUseCase
import com.ralmelor.bc.business.childcares.billing.programs.DeleteBillingProgramUseCase
import com.ralmelor.bc.business.childcares.billing.programs.GetBillingProgramUseCase
import com.ralmelor.bc.business.childcares.billing.programs.UpdateBillingProgramUseCase
import com.ralmelor.bc.business.childcares.children.GetChildUseCase
import com.ralmelor.bc.business.childcares.children.GetChildrenUseCase
import com.ralmelor.bc.business.childcares.model.BiMonthlySchedule
import com.ralmelor.bc.business.childcares.model.BiWeeklySchedule
import com.ralmelor.bc.business.childcares.model.BillingProgram
import com.ralmelor.bc.business.childcares.model.BillingProgramState
import com.ralmelor.bc.business.childcares.model.ChargeAttendance
import com.ralmelor.bc.business.childcares.model.ChargeCommon
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.business.childcares.model.DailySchedule
import com.ralmelor.bc.business.childcares.model.DueSchedule
import com.ralmelor.bc.business.childcares.model.EveryFourWeeksSchedule
import com.ralmelor.bc.business.childcares.model.MonthlySchedule
import com.ralmelor.bc.business.childcares.model.WeeklySchedule
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.EditableField
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.launchLoading
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule.ChildcareAdminBillingProgramEditSchedule
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditAttendanceChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.EditChildrenVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.IEditChildrenVMActions
import com.ralmelor.bc.ui.unknownErrorDefaultBehaviour
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import dagger.hilt.android.lifecycle.HiltViewModel

/**
 * Builds the editable form from display data, using the device's 24-hour setting for the time
 * picker. With a schedule, each field starts from its value, and the picker starts at send1's hour
 * and minute, or at the current hour and minute 0. Without a schedule, every field is empty, the
 * due type is "days after", and the picker starts at the current hour and minute 0. Only send2's
 * day is carried, because both slots share the one picker time.
 */
fun ChildcareAdminBillingProgramData.toEdit(is24HourFormat: Boolean): ChildcareAdminBillingProgramEditData {
    return ChildcareAdminBillingProgramEditData(
        id = id,
        schedule = schedule?.let {
            ChildcareAdminBillingProgramEditSchedule(
                frequency = EditableField(it.frequency),
                dueTypeAt = EditableField(it.paymentDue is ChildcareAdminBillingProgramScheduleDueType.DayAt),
                paymentDue = it.paymentDue.due,
                send1 = EditableField(it.send1?.day),
                send2 = EditableField(it.send2?.day),
                sendTime = EditableField(
                    TimePickerState(
                        initialHour = it.send1?.hour?.hour ?: LocalTime.now().hour,
                        initialMinute =  it.send1?.hour?.minute ?: 0,
                        is24Hour = is24HourFormat,
                    )
                ),
                startDate = EditableField(it.startDate),
                endDate = EditableField(it.endDate),
            )
        } ?: ChildcareAdminBillingProgramEditSchedule(
            frequency = EditableField(null),
            paymentDue = null,
            dueTypeAt = EditableField(false),
            send1 = EditableField(null),
            send2 = EditableField(null),
            sendTime = EditableField(
                TimePickerState(
                    initialHour = LocalTime.now().hour,
                    initialMinute = 0,
                    is24Hour = is24HourFormat,
                )
            ),
            startDate = EditableField(null),
            endDate = EditableField(null),
        ),
        currency = currency,
    )
}

/**
 * Besides its own state, this class exposes the charge, children and HTTP value members by
 * delegating those interfaces to the injected objects.
 */
@HiltViewModel
class ChildcareAdminBillingProgramViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    nav: ScreenChildcareAdminBillingProgramNav,

    bcHttpValues: BCHttpValues,

    private val getProgram: GetBillingProgramUseCase,
    private val getChildcare: GetChildcareUseCase,
    private val getKid: GetChildUseCase,
    private val getKids: GetChildrenUseCase,
    private val createProgram: CreateBillingProgramUseCase,
    private val updateProgram: UpdateBillingProgramUseCase,
    private val deleteProgram: DeleteBillingProgramUseCase,

    private val editCharge: EditChargeVMActions,
    private val editChildren: EditChildrenVMActions,
) : ViewModel(), IChildcareAdminBillingProgramViewModel,
    IEditChargeActions by editCharge,
    IEditChildrenVMActions by editChildren,
    IBCHttpValues by bcHttpValues {
    /**
     * Both ids come from the navigation arguments saved in the SavedStateHandle.
     */
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    /**
     * This is a var because a successful create stores the server's id here, so a following load
     * reads the new program.
     */
    override var programId: Long = nav.extractProgramId(savedStateHandle)

    /**
     * program is the committed copy the summary reads. updatingProgram is the working copy the
     * schedule form edits; it stays null until edit() runs.
     */
    override val program: MutableState<ChildcareAdminBillingProgramData?> = mutableStateOf(null)
    override val updatingProgram: MutableState<ChildcareAdminBillingProgramEditData?> =
        mutableStateOf(null)
    /**
     * Starts as USD and is replaced by the childcare's currency in load, if the childcare is
     * found.
     */
    override var currency: Currency = Currency.getInstance("USD")

    /**
     * Messages set by save when charges or the schedule are missing.
     */
    override val chargesError: MutableState<String?> = mutableStateOf(null)
    override val scheduleError: MutableState<String?> = mutableStateOf(null)

    /**
     * saveAndActivate passes saving to save as its loader.
     */
    override val saving: MutableState<Boolean> = mutableStateOf(false)
    override val savingAsDraft: MutableState<Boolean> = mutableStateOf(false)

    override val isAttendanceManaged: Boolean = true

    /**
     * Every read goes through MyContextWrapper.wrap(applicationContext) again, and all string
     * lookups in this class use it.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Runs in viewModelScope. The currency is fetched first because each converted charge and the
     * new draft copy it. In edit mode, load fetches the program, resolves its kids, converts its
     * charges, inits both delegates and calls edit(). In creation mode, it inits the charges with
     * none, builds an empty DRAFT program with no schedule and inits the children with none
     * selected.
     */
    override fun load() {
        viewModelScope.launch {
            val childcare = getChildcare(childcareId)
            if (childcare != null) {
                currency = childcare.currency
            }
            if (!isCreation) {
                val bcProgram = getProgram(childcareId, programId)
                // If the program is not found, load stops here: program stays as it was and
                // neither delegate is initialised.
                if (bcProgram == null)
                    return@launch

                // Kid ids whose lookup returns null are dropped, so only resolved kids start out
                // selected.
                val bcKids = bcProgram.kids.mapNotNull { getKid(childcareId, it) }
                program.value = bcProgram.toData()
                val bcCharges = bcProgram.charges.map {
                    when (it) {
                        is ChargeCommon -> ChildcareBillingEditCommonChargeData(
                            it.id, it.name, it.description, it.note, it.quantity, it.amount, currency, it.childName
                        )

                        is ChargeAttendance -> ChildcareBillingEditAttendanceChargeData(
                            it.id, it.name, it.description, it.amount, currency, it.period, it.startTime, it.endTime
                        )
                    }
                }
                editCharge.init(childcareId, currency, true, chargesOfInvoice = bcCharges)

                // Only children with at least one parent whose financiallyResponsible flag is
                // exactly true are offered.
                val kids = getKids(childcareId)
                    .filter { it.parents.any { it.financiallyResponsible == true } }
                editChildren.init(kids, bcKids)
                // Seeds updatingProgram from the program just loaded, so the schedule form opens
                // with its values.
                edit()
            } else {
                editCharge.init(childcareId, currency, true)
                program.value = ChildcareAdminBillingProgramData(
                    programId, name = TextFieldValueHolder(
                        ""
                    ), status = mutableStateOf(ChildcareAdminBillingProgramProgramState.DRAFT), schedule = null, currency = currency
                )
                val kids = getKids(childcareId)
                    .filter { it.parents.any { it.financiallyResponsible == true } }
                editChildren.init(kids, emptyList())
            }
        }
    }

    /**
     * Runs all three checks before deciding, so name, charge and schedule errors show together.
     * Nothing is sent while program is null or any check fails. On success, an update goes back to
     * the previous screen. A create instead stores the returned id, then reloads if the server
     * kept the program as DRAFT, or goes back otherwise. In every case this happens only when
     * manageBillingProgramErrors returns true.
     */
    override fun save(nav: AdminChildcareNavController, loader: MutableState<Boolean>) {
        program.value?.let { program ->
            var error = false
            // The name error is set on the name field itself, while charge and schedule errors go
            // to their own MutableState fields.
            if (program.name.isBlank()) {
                error = true
                program.name.setError(context.getString(R.string.billing_program_name_mandatory))
            }
            if (charges.value.isEmpty()) {
                error = true
                chargesError.value = context.getString(R.string.billing_program_charge_mandatory)
            }
            if (program.schedule == null) {
                error = true
                scheduleError.value = context.getString(R.string.billing_program_schedule_mandatory)
            }
            if (!error) {
                launchLoading(loader) {
                    if (!isCreation) {
                        val res = updateProgram(childcareId, program.toBillingProgram())
                        if (manageBillingProgramErrors(res) {
                                context.getString(R.string.billing_program_error_update)
                            }) {
                            nav.popBackStack()
                        }
                    } else {
                        val res = createProgram(childcareId, program.toBillingProgram())
                        if (manageBillingProgramErrors(res) {
                                context.getString(R.string.billing_program_error_create)
                            }) {
                            if (res is Success) {
                                // Stores the created program's id, or -20L when the result carries
                                // no program.
                                programId = res.result?.id ?: -20L
                                // A saved draft stays on screen and is reloaded under its new id
                                // in edit mode. Any other state leaves the screen.
                                if (res.result?.state == BillingProgramState.DRAFT)
                                    load()
                                else
                                    nav.popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The status is set to ACTIVE before save, so toBillingProgram maps it to
     * BillingProgramState.ACTIVE. The change stays in memory even if validation stops the save.
     */
    override fun saveAndActivate(nav: AdminChildcareNavController) {
        program.value?.status?.value = ChildcareAdminBillingProgramProgramState.ACTIVE
        save(nav, saving)
    }

    /**
     * The picker gives a UTC epoch millis for the chosen day, read as that day in the device's zone.
     * The time is moved to the current hour and the next minute, so a day picked at 14:37 is
     * checked as 14:38. The % 60 keeps the minute within 0..59. The result is false while no
     * schedule is being edited.
     */
    override fun isStartDateSelectable(utcTimeMillis: Long): Boolean {
        return Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneOffset.systemDefault())
            .withHour(OffsetDateTime.now().hour)
            .withMinute((OffsetDateTime.now().minute + 1) % 60)
            .let {
                // Hands the adjusted date to the working schedule's isDateValid, and a null result
                // becomes false.
                updatingProgram.value?.schedule?.isDateValid(it)
            } ?: false
    }

    /**
     * End dates are checked at the start of the picked day in the device's zone. The result is
     * false while no schedule is being edited.
     */
    override fun isEndDateSelectable(utcTimeMillis: Long): Boolean {
        // Midnight UTC of the picked day becomes midnight local time on the same calendar day,
        // whatever the device's offset.
        return Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneOffset.systemDefault()).let {
            updatingProgram.value?.schedule?.isDateValid(it)
        } ?: false
    }

    /**
     * Does nothing while program is null. Otherwise it deletes by the program's id and goes back
     * only when the error handler returns true.
     */
    override fun delete(nav: AdminChildcareNavController) {
        program.value?.let {
            viewModelScope.launch {
                val result = deleteProgram(childcareId, it.id)
                if (manageBillingProgramErrors(result) {
                        context.getString(R.string.billing_program_error_delete)
                    }) {
                    nav.popBackStack()
                }
            }
        }
    }

    /**
     * Wraps Result.manageErrors with the screen's unknown-error behaviour. The message is passed
     * as a lambda, so its string lookup runs only inside that fallback.
     */
    private fun manageBillingProgramErrors(result: Result<*>, unknownError: () -> String): Boolean {
        return result.manageErrors {
            unknownErrorDefaultBehaviour(context, unknownError())
        }
    }

    /**
     * Converts display data into the domain model. Every frequency needs a schedule, a frequency
     * and a start date. All but DAILY also read send1's day, and BI_MONTHLY reads send2's day too.
     * DaysAfter maps to DueAfter and DayAt to DueAt. next is always sent as null. save checks only
     * that schedule is non-null, so a schedule with a null frequency or start date throws here.
     */
    private fun ChildcareAdminBillingProgramData.toBillingProgram(): BillingProgram {
        // If schedule or its frequency is null, the !! throws a NullPointerException.
        val billingSchedule = when (schedule!!.frequency!!) {
            ChildcareAdminBillingProgramScheduleFrequency.DAILY -> DailySchedule(
                startDate = schedule.startDate!!,
                endDate = schedule.endDate,
                due = when (schedule.paymentDue) {
                    is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> DueSchedule.DueAfter(
                        schedule.paymentDue.due
                    )

                    is ChildcareAdminBillingProgramScheduleDueType.DayAt -> DueSchedule.DueAt(
                        schedule.paymentDue.due
                    )
                },
                next = null,
                sendHour = schedule.send1?.hour ?: LocalTime.now()
            )

            ChildcareAdminBillingProgramScheduleFrequency.WEEKLY -> WeeklySchedule(
                startDate = schedule.startDate!!,
                endDate = schedule.endDate,
                due = when (schedule.paymentDue) {
                    is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> DueSchedule.DueAfter(
                        schedule.paymentDue.due
                    )

                    is ChildcareAdminBillingProgramScheduleDueType.DayAt -> DueSchedule.DueAt(
                        schedule.paymentDue.due
                    )
                },
                next = null,
                sendDay = schedule.send1!!.day
            )

            ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY -> BiWeeklySchedule(
                startDate = schedule.startDate!!,
                endDate = schedule.endDate,
                due = when (schedule.paymentDue) {
                    is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> DueSchedule.DueAfter(
                        schedule.paymentDue.due
                    )

                    is ChildcareAdminBillingProgramScheduleDueType.DayAt -> DueSchedule.DueAt(
                        schedule.paymentDue.due
                    )
                },
                next = null,
                sendDay = schedule.send1!!.day
            )

            ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS -> EveryFourWeeksSchedule(
                startDate = schedule.startDate!!,
                endDate = schedule.endDate,
                due = when (schedule.paymentDue) {
                    is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> DueSchedule.DueAfter(
                        schedule.paymentDue.due
                    )

                    is ChildcareAdminBillingProgramScheduleDueType.DayAt -> DueSchedule.DueAt(
                        schedule.paymentDue.due
                    )
                },
                next = null,
                sendDay = schedule.send1!!.day
            )

            ChildcareAdminBillingProgramScheduleFrequency.MONTHLY -> MonthlySchedule(
                startDate = schedule.startDate!!,
                endDate = schedule.endDate,
                due = when (schedule.paymentDue) {
                    is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> DueSchedule.DueAfter(
                        schedule.paymentDue.due
                    )

                    is ChildcareAdminBillingProgramScheduleDueType.DayAt -> DueSchedule.DueAt(
                        schedule.paymentDue.due
                    )
                },
                next = null,
                sendDay = schedule.send1!!.day
            )

            ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY -> BiMonthlySchedule(
                startDate = schedule.startDate!!,
                endDate = schedule.endDate,
                due = when (schedule.paymentDue) {
                    is ChildcareAdminBillingProgramScheduleDueType.DaysAfter -> DueSchedule.DueAfter(
                        schedule.paymentDue.due
                    )

                    is ChildcareAdminBillingProgramScheduleDueType.DayAt -> DueSchedule.DueAt(
                        schedule.paymentDue.due
                    )
                },
                next = null,
                sendFirstDay = schedule.send1!!.day,
                sendSecondDay = schedule.send2!!.day
            )
        }
        // One-to-one mapping from the screen's state to the domain state.
        val state = when (this.status.value) {
            ChildcareAdminBillingProgramProgramState.ACTIVE -> BillingProgramState.ACTIVE
            ChildcareAdminBillingProgramProgramState.INACTIVE -> BillingProgramState.INACTIVE
            ChildcareAdminBillingProgramProgramState.ENDED -> BillingProgramState.ENDED
            ChildcareAdminBillingProgramProgramState.DRAFT -> BillingProgramState.DRAFT
        }
        // Missing charge fields become defaults: the description becomes "", and the quantity and
        // amount become 0f. childName is always sent as null.
        val programCharges = charges.value.map {
            when (it) {
                is ChildcareBillingEditCommonChargeData -> ChargeCommon(
                    id = it.id,
                    name = it.name,
                    description = it.description ?: "",
                    note = it.note,
                    quantity = it.quantity ?: 0f,
                    amount = it.amount ?: 0f,
                    childName = null,
                    type = ChargeType.CHARGE,
                )

                is ChildcareBillingEditAttendanceChargeData -> ChargeAttendance(
                    id = it.id,
                    name = it.name,
                    description = it.description ?: "",
                    amount = it.amount ?: 0f,
                    period = it.period,
                    startTime = it.startTime,
                    endTime = it.endTime
                )
            }
        }
        // Only the ids of children whose selected flag is on are sent as the program's kids.
        val programChildren = children.value.filter { it.selected.value }.map { it.id }
        // The total is left to the server, which sums the charges.
        return BillingProgram(
            id = id,
            name = name.textOrBlank(),
            amount = null,
            schedule = billingSchedule,
            state = state,
            kids = programChildren,
            charges = programCharges
        )
    }

    /**
     * Builds a fresh working copy from the committed program and publishes it in updatingProgram.
     * Any unconfirmed edits are replaced. The method returns null while program is null.
     */
    override fun edit(): ChildcareAdminBillingProgramEditData? {
        val prog = program.value
        if (prog != null) {
            val edit = prog.toEdit(DateFormat.is24HourFormat(context))
            if (edit != null) {
                updatingProgram.value = edit
                return edit
            }
        }
        return null
    }

    /**
     * If the working schedule fails validation, the method returns false and the committed program
     * is left unchanged. If there is no working schedule, it commits at once.
     */
    override fun validateSchedule(): Boolean {
        updatingProgram.value?.schedule?.let {
            if (!it.validate(context))
                return false
        }
        confirmEdit()
        return true
    }

    /**
     * Only commits the working copy. The child selection itself lives in the children delegate,
     * which toBillingProgram reads.
     */
    override fun validateChildren(): Boolean {
        confirmEdit()
        return true
    }

    /**
     * ACTIVE and INACTIVE swap, DRAFT becomes ACTIVE, and ENDED stays ENDED. The change is sent at
     * once, without the checks save runs, and stays in memory even if the update fails.
     */
    override fun toggleStatus() {
        program.value?.let {
            it.status.value = when (it.status.value) {
                ChildcareAdminBillingProgramProgramState.ACTIVE -> ChildcareAdminBillingProgramProgramState.INACTIVE
                ChildcareAdminBillingProgramProgramState.INACTIVE -> ChildcareAdminBillingProgramProgramState.ACTIVE
                ChildcareAdminBillingProgramProgramState.ENDED -> ChildcareAdminBillingProgramProgramState.ENDED
                ChildcareAdminBillingProgramProgramState.DRAFT -> ChildcareAdminBillingProgramProgramState.ACTIVE
            }
            viewModelScope.launch {
                val res = updateProgram(childcareId, it.toBillingProgram())
                manageBillingProgramErrors(res) {
                    context.getString(R.string.billing_program_error_update)
                }
            }
        }
    }

    /**
     * Copies the working copy into program. When updatingProgram is null, program becomes null
     * too.
     */
    private fun confirmEdit() {
        val prog = updatingProgram.value
        program.value = if (prog == null) null else confirm(prog)
    }

    /**
     * Maps a domain program to display data. DAILY has no send day, so it gets day 0 and its
     * sendHour. Every other kind takes its send time from the start date's local time. Only
     * BI_MONTHLY gets a send2, using the same start time. A next invoice date, when present, is
     * formatted into the next-invoice string.
     */
    private fun BillingProgram.toData(): ChildcareAdminBillingProgramData {
        return ChildcareAdminBillingProgramData(
            id = id,
            name = TextFieldValueHolder(name),
            status = mutableStateOf(
                when (state) {
                    BillingProgramState.ACTIVE -> ChildcareAdminBillingProgramProgramState.ACTIVE
                    BillingProgramState.INACTIVE -> ChildcareAdminBillingProgramProgramState.INACTIVE
                    BillingProgramState.DRAFT -> ChildcareAdminBillingProgramProgramState.DRAFT
                    BillingProgramState.ENDED -> ChildcareAdminBillingProgramProgramState.ENDED
                }
            ),
            schedule = ChildcareAdminBillingProgramSchedule(
                frequency = when (schedule) {
                    is DailySchedule -> ChildcareAdminBillingProgramScheduleFrequency.DAILY
                    is WeeklySchedule -> ChildcareAdminBillingProgramScheduleFrequency.WEEKLY
                    is EveryFourWeeksSchedule -> ChildcareAdminBillingProgramScheduleFrequency.FOUR_WEEKS
                    is BiWeeklySchedule -> ChildcareAdminBillingProgramScheduleFrequency.BI_WEEKLY
                    is MonthlySchedule -> ChildcareAdminBillingProgramScheduleFrequency.MONTHLY
                    is BiMonthlySchedule -> ChildcareAdminBillingProgramScheduleFrequency.BI_MONTHLY
                },
                send1 = ChildcareAdminBillingProgramScheduleSend(
                    day = when (schedule) {
                        is DailySchedule -> 0
                        is EveryFourWeeksSchedule -> schedule.sendDay
                        is WeeklySchedule -> schedule.sendDay
                        is BiWeeklySchedule -> schedule.sendDay
                        is MonthlySchedule -> schedule.sendDay
                        is BiMonthlySchedule -> schedule.sendFirstDay
                    },
                    hour = when (schedule) {
                        is DailySchedule -> schedule.sendHour
                        is BiMonthlySchedule, is BiWeeklySchedule, is EveryFourWeeksSchedule, is MonthlySchedule, is WeeklySchedule -> schedule.startDate.toLocalTime()
                    }
                ),
                send2 = when (schedule) {
                    is BiMonthlySchedule -> ChildcareAdminBillingProgramScheduleSend(
                        day = schedule.sendSecondDay,
                        hour = schedule.startDate.toLocalTime()
                    )

                    is DailySchedule, is BiWeeklySchedule, is EveryFourWeeksSchedule, is MonthlySchedule, is WeeklySchedule -> null
                },
                paymentDue = when (schedule.due) {
                    is DueSchedule.DueAfter -> ChildcareAdminBillingProgramScheduleDueType.DaysAfter(
                        schedule.due.due
                    )

                    is DueSchedule.DueAt -> ChildcareAdminBillingProgramScheduleDueType.DayAt(
                        schedule.due.due
                    )
                },
                startDate = schedule.startDate,
                endDate = schedule.endDate,
                nextInvoice = schedule.next?.format()
                    ?.let { context.getString(R.string.billing_program_next_invoice, it) },
            ),
            currency = currency,
        )
    }

    /**
     * Builds committed data from the working copy. The name and status are taken from the current
     * program, so program must be non-null here. Both send slots use the single picker time. Any
     * throw while building the schedule turns it into null: a null send1 day or start date, or a
     * non-numeric due text. save then reports the schedule as mandatory.
     */
    private fun confirm(it: ChildcareAdminBillingProgramEditData) = ChildcareAdminBillingProgramData(
        id = it.id,
        name = program.value!!.name,
        schedule = runCatching {
            ChildcareAdminBillingProgramSchedule(
                frequency = it.schedule.frequency.field.value,
                send1 = it.schedule.send1.field.value!!.let { day ->
                    ChildcareAdminBillingProgramScheduleSend(
                        day = day,
                        LocalTime.of(
                            it.schedule.sendTime.field.value.hour,
                            it.schedule.sendTime.field.value.minute
                        )
                    )
                },
                send2 = (it.schedule.send2.field.value)?.let { day ->
                    ChildcareAdminBillingProgramScheduleSend(
                        day = day,
                        LocalTime.of(
                            it.schedule.sendTime.field.value.hour,
                            it.schedule.sendTime.field.value.minute
                        )
                    )
                },
                startDate = it.schedule.startDate.field.value!!,
                endDate = it.schedule.endDate.field.value,
                paymentDue = when (it.schedule.dueTypeAt.field.value) {
                    // The due text is parsed as an Int, and empty text defaults to 1. For example,
                    // "15" with the day-at type gives DayAt(15), and empty text gives DayAt(1).
                    true -> ChildcareAdminBillingProgramScheduleDueType.DayAt(it.schedule.paymentDueField.textOrNull()?.toInt() ?: 1)
                    false -> ChildcareAdminBillingProgramScheduleDueType.DaysAfter(it.schedule.paymentDueField.textOrNull()?.toInt() ?: 1)
                },
                nextInvoice = it.schedule.nextInvoice()?.format()?.let {
                    context.getString(R.string.billing_program_next_invoice, it)
                },
            )
        }.getOrNull(),
        status = program.value!!.status,
        currency = it.currency,
    )
}
