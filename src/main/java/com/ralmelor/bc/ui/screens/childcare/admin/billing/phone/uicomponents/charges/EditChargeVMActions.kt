/*
 * Holds the Compose state and actions that let a screen edit the charges of one invoice. init
 * seeds the invoice's charge list and loads the childcare's predefined charges into a dropdown.
 * switchChargeType or pickCharge puts a copy of a charge into editingCharge and sets chargeType.
 * validateCharge runs that charge's own validate, which writes error text onto its fields, and on
 * success inserts or replaces the charge by id in charges. A charge is either a common charge
 * (name, quantity, unit amount) or an attendance charge (amount per period over a time window,
 * plus a description that may contain tags).
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.billing.charges.GetChargesUseCase
import com.ralmelor.bc.business.childcares.model.ChargePeriod
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.ui.EditableField
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.format
import com.ralmelor.bc.ui.formatHour
import com.ralmelor.bc.ui.toCurrencyLabel
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import com.ralmelor.bc.ui.theme.components.DropDownItemField
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Currency
import java.util.UUID
import javax.inject.Inject
import org.threeten.bp.LocalTime

/**
 * Every piece of UI state is a MutableState field shared with the screen. Until the suspending
 * init has run, predefinedCharges holds an empty dropdown and charges is empty.
 */
class EditChargeVMActions @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val loadCharges: GetChargesUseCase
) : IEditChargeActions {
    /**
     * A getter, so MyContextWrapper.wrap runs again on each access; each validateCharge call wraps
     * applicationContext anew.
     */
    private val context get() = MyContextWrapper.wrap(applicationContext)

    //-----------------------------------------------------------------------
    //-------------------- INIT -------------------------------------------
    //-----------------------------------------------------------------------

    suspend fun init(childcareId: Long, currency: Currency, editable: Boolean = true, notEditableCause: String? = null, chargesOfInvoice: List<ChildcareBillingEditChargeData> = listOf()) {
        // Replaces the whole list. With the default argument the invoice starts with no charges.
        chargesOfInvoice.run { charges.value = this }
        chargesEditable.value = editable
        chargesNotEditableCause.value = notEditableCause
        //load All default charges declared in the childcare
        predefinedCharges.value = loadCharges(childcareId).map {
            // Each predefined charge becomes a dropdown item labelled by its name. It keeps the
            // predefined id but takes the currency passed to init. Because validateCharge matches
            // by id, adding the same predefined charge twice replaces the earlier entry instead of
            // adding a second one.
            DropDownItemField(
                value = it.name, data = ChildcareBillingEditCommonChargeData(
                    id = it.id,
                    name = it.name,
                    description = it.description,
                    note = it.note,
                    quantity = it.quantity,
                    amount = it.amount,
                    currency = currency,
                    childName = it.childName
                )
            )
        }.run { DropDownHolder(this) }
    }

    //-----------------------------------------------------------------------
    //-------------------- COMMON --------------------------------------------
    //-----------------------------------------------------------------------

    /*** Sealed interface of different charges that can be added to an invoice ***/
    sealed interface ChildcareBillingEditChargeData {
        /**
         * Key used by validateCharge and removeEditingCharge to find this charge in the charges
         * list.
         */
        val id: String
        /**
         * Committed value. The screen edits nameField, and validate copies the field text here
         * only when every check passes.
         */
        var name: String
        val nameField: TextFieldValueHolder
        var description: String?
        val descriptionField: TextFieldValueHolder
        /**
         * Committed unit amount, which stays null until a successful validate parses amountField.
         */
        var amount: Float?
        val amountField: TextFieldValueHolder
        val currency: Currency

        /**
         * Sets isError and supportingText on each failing field. On success it commits field texts
         * into the plain properties.
         */
        fun validate(context: Context): Boolean
    }

    //------------------- CHARGE --------------------------------
    /*** Data class representing a charge like shirt (price, quantity) for a specific Invoice
     * @param id
     * @param name Charge name
     * @param description Charge description
     * @param amount Charge unity amount
     * @param currency Charge currency
     * @param quantity Number of unity to apply
     */
    data class ChildcareBillingEditCommonChargeData(
        override val id: String,
        override var name: String,
        override var description: String?,
        var note: String?,
        var quantity: Float?,
        override var amount: Float?,
        override val currency: Currency,
        var childName: String?
    ) : ChildcareBillingEditChargeData {
        /**
         * Body properties are initialised from the constructor values. A data-class copy()
         * therefore builds fresh holders from the committed values, not from any pending edits.
         */
        override val nameField: TextFieldValueHolder =
            TextFieldValueHolder(name)
        override val descriptionField: TextFieldValueHolder =
            TextFieldValueHolder(description)
        /**
         * Body properties are not part of the data class's equals or copy, only of each instance.
         */
        val noteField: TextFieldValueHolder =
            TextFieldValueHolder(note)
        /**
         * A missing quantity shows as 1 formatted. The TextRange places the cursor after the last
         * character, e.g. a three-character text gives TextRange(3).
         */
        val quantityField: TextFieldValueHolder =
            (quantity ?: 1f).format().let {
                TextFieldValueHolder(it, TextRange(it?.length ?: 0))
            }
        /**
         * Uses let, not ?.let, so a holder is always made. When amount is null the text is null
         * and the cursor sits at 0.
         */
        override val amountField: TextFieldValueHolder =
            amount?.format().let {
                TextFieldValueHolder(it, TextRange(it?.length ?: 0))
            }

        /**
         * Returns an empty string unless both quantity and amount are set. Otherwise the resource
         * receives the formatted quantity and the amount's currency label.
         */
        fun quantityAndCurrencyLabel(context: Context): String =
            quantity?.let { quantity ->
                amount?.let { amount ->
                    context.getString(
                        R.string.billing_program_quantity_currency,
                        quantity.format(),
                        amount.toCurrencyLabel(currency)
                    )
                }
            }
                ?: ""

        override fun validate(context: Context): Boolean {
            val nameValid = nameField.textOrNull() != null
            if (!nameValid) {
                nameField.isError.value = true
                nameField.supportingText.value = context.getString(R.string.billing_program_edit_name_mandatory)
            }
            // runCatching turns a NumberFormatException into null. Text "2.5" passes, while "abc"
            // or empty text fails with the quantity error.
            val quantityValid = runCatching { quantityField.textOrNull()?.toFloat() }.getOrNull() != null
            if (!quantityValid) {
                quantityField.isError.value = true
                quantityField.supportingText.value = context.getString(R.string.billing_program_edit_quantity_mandatory)
            }
            val amountValid = runCatching { amountField.textOrNull()?.toFloat() }.getOrNull() != null
            if (!amountValid) {
                amountField.isError.value = true
                amountField.supportingText.value = context.getString(R.string.billing_program_edit_amount_mandatory)
            }
            // Every field is checked so that all errors are shown at once
            return nameValid
                .and(other = quantityValid)
                .and(other = amountValid)
                .also {
                    // Commits only after all three checks pass. The number texts parsed just above
                    // are parsed again here for storage.
                    if (it) {
                        name = nameField.textOrBlank()
                        description = descriptionField.textOrBlank()
                        note = noteField.textOrBlank()
                        amount = amountField.textOrBlank().toFloat()
                        quantity = quantityField.textOrBlank().toFloat()
                    }
                }
        }
    }

    //------------------- ATTENDANCE --------------------------------
    /*** Data class representing a charge based on number of attendance for a specific Invoice.
    The description is preformatted with attendance date, sign in and out hour
     * @param id
     * @param name Charge name
     * @param description Charge description composed of attendance date, sign in and out hour
     * @param amount Charge unity amount
     * @param currency Charge currency
     * @param period charge per unity of period
     * @param startTime Period start time
     * @param endTime Period end time
     */
    data class ChildcareBillingEditAttendanceChargeData(
        override val id: String,
        override var name: String,
        override var description: String?,
        override var amount: Float?,
        override val currency: Currency,
        var period: ChargePeriod,
        var startTime: LocalTime,
        var endTime: LocalTime
    ) : ChildcareBillingEditChargeData {
        /**
         * These holders start from the committed values, like those of the common charge.
         */
        override val nameField: TextFieldValueHolder =
            TextFieldValueHolder(name)
        override val descriptionField: TextFieldValueHolder =
            TextFieldValueHolder(description)
        override val amountField: TextFieldValueHolder =
            amount?.format().let {
                TextFieldValueHolder(it, TextRange(it?.length ?: 0))
            }
        /**
         * Period being edited, kept apart from period until validate copies it across.
         */
        val periodField = mutableStateOf(period)
        /**
         * Parsed once at construction from the committed description. Later edits to description
         * do not rebuild this list.
         */
        val descriptionElements: MutableState<List<DescriptionElement>> =
            mutableStateOf(description.buildDescriptionElements())

        sealed interface DescriptionElement {
            sealed interface DescriptionTag : DescriptionElement {
                val code: String
                fun label(context: Context): String

                object DescriptionDate : DescriptionTag {
                    /**
                     * buildDescriptionElements compares regex matches against this exact string.
                     * The new attendance charge in switchChargeType builds its default description
                     * from the three codes.
                     */
                    override val code: String = "<ATTENDANCE_DATE>"
                    override fun label(context: Context) =
                        context.getString(R.string.charge_attendance_attendance_date)
                }

                object DescriptionSignIn : DescriptionTag {
                    override val code: String = "<ATTENDANCE_SIGN_IN>"
                    override fun label(context: Context) =
                        context.getString(R.string.charge_attendance_sign_in_time)
                }

                object DescriptionSignOut : DescriptionTag {
                    override val code: String = "<ATTENDANCE_SIGN_OUT>"
                    override fun label(context: Context) =
                        context.getString(R.string.charge_attendance_sign_out_time)
                }
            }

            // Any regex match that equals none of the three tag codes.
            data class DescriptionFreeText(val text: String) : DescriptionElement
        }

        /**
         * The field value can become null while editing, which is why validate checks both times
         * for null.
         */
        val startTimeField = EditableField(startTime)
        val endTimeField = EditableField(endTime)

        fun startTimeLabel(context: Context): String =
            startTimeField.field.value.formatHour(context)

        fun endTimeLabel(context: Context): String =
            endTimeField.field.value.formatHour(context)

        /**
         * Built from the committed amount, period and times, not from the fields being edited.
         * With amount 5, HOUR, 08:00 and 17:00 it yields the currency label of 5, " / ", the hour
         * label, then " from " and " to " with both formatted hours. The result is empty when
         * amount is null.
         */
        fun pricePerPeriodLabel(context: Context): String =
            amount?.let { amount ->
                amount.toCurrencyLabel(currency) + " / " + period.toLabel(context) +
                    " from " + startTime.formatHour(context) + " to " + endTime.formatHour(context)
            }
                ?: ""

        /**
         * Every check runs, so all errors are shown together. End time is checked before start
         * time.
         */
        override fun validate(context: Context): Boolean {
            val nameValid = nameField.textOrNull() != null
            if (!nameValid) {
                nameField.isError.value = true
                nameField.supportingText.value = context.getString(R.string.billing_program_edit_name_mandatory)
            }
            val amountValid = runCatching { amountField.textOrNull()?.toFloat() }.getOrNull() != null
            if (!amountValid) {
                amountField.isError.value = true
                amountField.supportingText.value = context.getString(R.string.billing_program_edit_amount_mandatory)
            }
            val endTimeValid = endTimeField.field.value != null
            if (!endTimeValid) {
                endTimeField.isError.value = true
                endTimeField.supportingText.value = context.getString(R.string.charge_attendance_end_time_mandatory)
            }
            val startTimeValid = startTimeField.field.value != null
            if (!startTimeValid) {
                startTimeField.isError.value = true
                startTimeField.supportingText.value = context.getString(R.string.charge_attendance_start_time_mandatory)
            }
            // Every field is checked so that all errors are shown at once
            return nameValid
                .and(amountValid)
                .and(endTimeValid)
                .and(startTimeValid)
                .also {
                    if (it) {
                        name = nameField.textOrBlank()
                        description = descriptionField.textOrBlank()
                        amount = amountField.textOrBlank().toFloat()
                        period = periodField.value
                        // The !! here relies on endTimeValid, and the one below on startTimeValid,
                        // both true in this branch.
                        endTime = endTimeField.field.value!!
                        startTime = startTimeField.field.value!!
                    }
                }
        }

        /**
         * A when used as a value must be exhaustive, so a new ChargePeriod constant needs a branch
         * here.
         */
        fun ChargePeriod.toLabel(context: Context): String = when (this) {
            ChargePeriod.MINUTE -> context.getString(R.string.charge_period_minute)
            ChargePeriod.FIFTEEN_MINUTES -> context.getString(R.string.charge_period_15_minutes)
            ChargePeriod.THIRTY_MINUTES -> context.getString(R.string.charge_period_30_minutes)
            ChargePeriod.HOUR -> context.getString(R.string.charge_period_hour)
            ChargePeriod.DAY -> context.getString(R.string.charge_period_day)
        }

        /**
         * A null string gives an empty list. A non-null string with no regex match becomes a
         * single free-text element.
         */
        fun String?.buildDescriptionElements(): List<DescriptionElement> =
            this
                ?.takeIf { regexAttendanceDescription.containsMatchIn(it) }
                ?.run {
                    // Only the regex's matches become elements. Text between matches appears only
                    // if the pattern itself matches it.
                    regexAttendanceDescription.findAll(this).map {
                        when (it.value) {
                            DescriptionElement.DescriptionTag.DescriptionDate.code -> DescriptionElement.DescriptionTag.DescriptionDate
                            DescriptionElement.DescriptionTag.DescriptionSignIn.code -> DescriptionElement.DescriptionTag.DescriptionSignIn
                            DescriptionElement.DescriptionTag.DescriptionSignOut.code -> DescriptionElement.DescriptionTag.DescriptionSignOut
                            else -> DescriptionElement.DescriptionFreeText(it.value)
                        }
                    }.toList()
                }
                ?: when {
                    this != null -> listOf(DescriptionElement.DescriptionFreeText(this))
                    else -> listOf()
                }
    }

    //-----------------------------------------------------------------------
    //-------------------- CHARGES -------------------------------------------
    //-----------------------------------------------------------------------

    // Charge predefined in Childcare
    override val predefinedCharges: MutableState<DropDownHolder<ChildcareBillingEditCommonChargeData>> = mutableStateOf(DropDownHolder(listOf()))

    // Charge for the current Invoice
    override val charges: MutableState<List<ChildcareBillingEditChargeData>> = mutableStateOf(listOf())

    // Charge edited for a current Invoice
    override val editingCharge: MutableState<ChildcareBillingEditChargeData?> = mutableStateOf(null)

    // Charges signals validation error
    override val chargesError: MutableState<String?> = mutableStateOf(null)

    // Whether charges can be edited
    override val chargesEditable: MutableState<Boolean> = mutableStateOf(true)

    // Reason why charges can't be edited
    override val chargesNotEditableCause: MutableState<String?> = mutableStateOf(null)

    // Type of the edited charge
    override val chargeType: MutableState<ChargeType?> = mutableStateOf(null)

    /**
     * ATTENDANCE creates an attendance charge: empty name, tagged description, no amount, priced
     * per hour from 08:00 to 17:00. Every other ChargeType creates an empty common charge. Both
     * get a random UUID, so validating them appends rather than replaces.
     */
    override fun switchChargeType(charge: ChargeType, currency: Currency) {
        val chargeData: ChildcareBillingEditChargeData = when (charge) {
            ChargeType.ATTENDANCE -> ChildcareBillingEditAttendanceChargeData(
                id = UUID.randomUUID().toString(),
                name = "",
                description = buildString {
                    // Builds "<ATTENDANCE_DATE>: <ATTENDANCE_SIGN_IN> - <ATTENDANCE_SIGN_OUT>", so
                    // the three tags are recognised when descriptionElements is parsed.
                    append(ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag.DescriptionDate.code)
                    append(": ")
                    append(ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag.DescriptionSignIn.code)
                    append(" - ")
                    append(ChildcareBillingEditAttendanceChargeData.DescriptionElement.DescriptionTag.DescriptionSignOut.code)
                },
                amount = null,
                currency = currency,
                period = ChargePeriod.HOUR,
                startTime = LocalTime.of(8, 0),
                endTime = LocalTime.of(17, 0)
            )
            else -> ChildcareBillingEditCommonChargeData(
                id = UUID.randomUUID().toString(),
                name = "",
                description = null,
                note = null,
                quantity = null,
                amount = null,
                currency = currency,
                childName = null
            )
        }
        // Goes through pickCharge, so the charge is copied once more and chargeType is set in one
        // place.
        pickCharge(chargeData)
    }

    /**
     * Edits go to a copy, so the entry in charges stays unchanged until validateCharge swaps it in
     * by id. The when is exhaustive over the two sealed implementations. Any common charge sets
     * chargeType to CHARGE, whatever type was passed to switchChargeType.
     */
    override fun pickCharge(charge: ChildcareBillingEditChargeData) {
        editingCharge.value = when (charge) {
            is ChildcareBillingEditAttendanceChargeData -> charge.copy().apply { chargeType.value = ChargeType.ATTENDANCE }
            is ChildcareBillingEditCommonChargeData -> charge.copy().apply { chargeType.value = ChargeType.CHARGE }
        }
    }

    /**
     * Returns the charge's own validate result. On failure, charges and chargesError are left as
     * they were. On success the charge is upserted by id: with [A, B], a validated copy of B gives
     * [A, B'] in the same position, while a new id C gives [A, B, C]. editingCharge is not cleared
     * here.
     */
    override fun validateCharge(charge: ChildcareBillingEditChargeData) = charge.validate(context)
        .also { succeeded ->
            if (succeeded) {
                chargesError.value = null
                if (charges.value.any { it.id == charge.id }) {
                    charges.value = charges.value.map { if (it.id == charge.id) charge else it }
                }
                else {
                    charges.value = charges.value.toMutableList().apply {
                        add(charge)
                    }
                }
            }
        }

    override fun removeEditingCharge(charge: ChildcareBillingEditChargeData) {
        // Drops every entry with this id and does nothing if none matches. editingCharge is left
        // as it is.
        charges.value = charges.value.filterNot { it.id == charge.id }
    }
}
