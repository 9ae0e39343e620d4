package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.Child
import com.ralmelor.bc.business.childcares.model.ChildParent
import com.ralmelor.bc.business.childcares.model.ChildStatus
import com.ralmelor.bc.business.childcares.model.ChildcareInvoiceRemindersSettings
import com.ralmelor.bc.business.childcares.model.ChildcareNotificationConfiguration
import com.ralmelor.bc.business.childcares.model.ChildcarePaymentSettings
import com.ralmelor.bc.business.childcares.model.ChildcareSettings
import com.ralmelor.bc.business.childcares.model.CustomField
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.InvitationLevel
import com.ralmelor.bc.business.childcares.model.NextInvoice
import com.ralmelor.bc.business.childcares.model.OnlinePaymentEnrollmentSettings
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.TransactionFeeTarget
import com.ralmelor.bc.repository.childcares.dto.ChildDto
import com.ralmelor.bc.repository.childcares.dto.ChildcareSettingsDto
import com.ralmelor.bc.repository.childcares.dto.GenericPhoneDto
import com.ralmelor.bc.repository.childcares.dto.ParentDto
import com.ralmelor.bc.repository.childcares.dto.PhoneDto
import java.util.Currency
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class ChildcareDAO(
	private val birthdayDateFormatter: DateTimeFormatter
) : IChildcareDAO {

	private fun ParentDto.toParent(): Parent {
		// The display name falls back to the email wrapped in angle brackets, then to an empty
		// string. A userId of 0 is treated as absent, and an unrecognised invitation level becomes
		// null.
		return Parent(id = id,
			name = name ?: email?.let { "<$it>" } ?: "",
			email = email,
			phone = phone,
			userId = userId?.takeIf { it != 0L },
			picture = getParentPictureUrl() + id,
			inviteCode = inviteCode,
			children = children?.toChildren()?.sortedBy { it.name }
				?: listOf(),
			pin = pin,
			invitationLevel =
			when (invitationLevel) {
				"NOT_INVITED" -> InvitationLevel.NOT_INVITED
				"INVITED" -> InvitationLevel.INVITED
				"INVITE_PENDING" -> InvitationLevel.INVITE_PENDING
				else -> null
			},
			invited = invited == true,
			nextInvoices = nextInvoices?.map {
				// Map keys are parsed with toLong, so a non-numeric key throws
				// NumberFormatException and fails the whole parent conversion.
				NextInvoice(it.key.toLong(),
					it.value.toLocalDateTime())
			} ?: listOf(),
			hasAutoPay = autoPayId != null,
			customFields = customFields?.mapNotNull {
				// Entries without a name are dropped, and a missing value becomes an empty string.
				CustomField(it.name ?: return@mapNotNull null, it.value ?: "")
			} ?: listOf())
	}

	private fun List<ChildDto>.toChildren(): List<Child> {
		return map { it.toChild() }
	}

	/**
	 * These strings must stay identical to the ones parsed in toChild so that a status survives a
	 * round trip.
	 */
	private fun ChildStatus.toDto(): String {
		return when (this) {
			ChildStatus.ACTIVE -> { "ACTIVE" }
			ChildStatus.GRADUATED -> { "GRADUATED" }
			ChildStatus.NOT_STARTED -> { "NOT_STARTED" }
			ChildStatus.INACTIVE -> { "INACTIVE" }
			ChildStatus.REMOVED -> { "REMOVED" }
		}
	}

	/**
	 * Any status that is null or unknown maps to REMOVED. A birthdate that does not match
	 * birthdayDateFormatter throws when parsed.
	 */
	private fun ChildDto.toChild(): Child {
		return Child(id = id,
			name = name ?: "",
			birthdate = birthdate?.let {
				LocalDate.parse(it,
					birthdayDateFormatter)
			},
			picture = photoId?.let { getKidPictureUrl() + it },
			parents = parentageList?.map {
				// Arguments are positional, so their order must match the ChildParent constructor.
				ChildParent(it.id,
					it.userId,
					it.name,
					it.email,
					it.financiallyResponsible,
					getParentPictureUrl() + it.id)
			} ?: listOf(),
			status = when (status) {
				"ACTIVE" -> ChildStatus.ACTIVE
				"GRADUATED" -> ChildStatus.GRADUATED
				"NOT_STARTED" -> ChildStatus.NOT_STARTED
				"INACTIVE" -> ChildStatus.INACTIVE
				"REMOVED" -> ChildStatus.REMOVED
				else -> ChildStatus.REMOVED
			},
			rooms = rooms?.map { it.id } ?: listOf())
	}

	/**
	 * A null DTO gives null. The name and branded name fall back to each other, and the currency
	 * defaults to USD. An unknown currency code makes Currency.getInstance throw. The transaction
	 * fee target "PARENT" maps to PARENTS, and anything else, including null, maps to CHILDCARE.
	 */
	private fun ChildcareSettingsDto?.toChildcareSettings(): ChildcareSettings? {
		return this?.let {
			ChildcareSettings(id = it.childcareId,
				name = it.name ?: it.brandedName ?: "",
				brandedName = it.brandedName ?: it.name ?: "",
				phone = when (it.phone) {
					// This when has no else branch, so the phone DTO type can only have these two
					// subtypes. Adding another one stops this from compiling.
					null -> null
					is PhoneDto -> Phone((it.phone as PhoneDto).country, (it.phone as PhoneDto).phone)
					is GenericPhoneDto -> GenericPhone((it.phone as GenericPhoneDto).phone)
				},
				email = it.email ?: "",
				canUseOnlinePayments = it.canUseOnlinePayments,
				onlinePaymentEnrollmentSettings = OnlinePaymentEnrollmentSettings(asked = it.onlinePaymentEnrollment?.asked == true,
					authorized = it.onlinePaymentEnrollment?.authorized == true,
					hasLocations = false,
					enrollmentForm = "web-auth-redirect?noDCHeader=true&path=%2Fpayment-enrollment%2F${it.childcareId}"),
				onlyLogoOnInvoice = it.onlyLogoOnInvoice,
				address = it.address?.toModel(),
				customMessageOnInvoice = it.customMessageOnInvoice,
				logoUrl = it.logoUrl,
				autoSaveNewCharges = it.autoSaveNewCharge == true,
				paymentSettings = ChildcarePaymentSettings(
					invoicePrefix = it.paymentConfiguration?.invoicePrefix,
					currency = Currency.getInstance(it.paymentConfiguration?.currency ?: "USD"),
					latePaymentFeeActive = it.paymentConfiguration?.latePaymentFeeActive ?: false,
					latePaymentFeeAmount = it.paymentConfiguration?.latePaymentFeeAmount,
					lateFeesAfterXDays = it.paymentConfiguration?.lateFeesAfterXDays,
					reminderSettings = ChildcareInvoiceRemindersSettings(active = it.paymentConfiguration?.reminder?.active ?: false,
						dayBetweenReminders = it.paymentConfiguration?.reminder?.dayBetweenReminders ?: 0,
						numberOfReminders = it.paymentConfiguration?.reminder?.numberOfReminders ?: 0),
					achReturnedFeeActive = it.paymentConfiguration?.achReturnedFeeActive
						?: false,
					achReturnedFeeAmount = it.paymentConfiguration?.achReturnedFeeAmount,
					allowCreditCard = it.paymentConfiguration?.allowCreditCard ?: false,
					allowBankAccount = it.paymentConfiguration?.allowBankAccount ?: false,
					payerOfTransactionFee = when (it.paymentConfiguration?.transactionFeeTarget) {
						"PARENT" -> TransactionFeeTarget.PARENTS
						"CHILDCARE" -> TransactionFeeTarget.CHILDCARE
						else -> TransactionFeeTarget.CHILDCARE
					},
					allowMergingOfUnpaidInvoices = it.paymentConfiguration?.allowMergingOfUnpaidInvoices,
					allowExtraPayment = it.paymentConfiguration?.allowExtraPayment),
				taxId = it.taxAndReportsConfiguration?.taxId,
				customMessageOnInvoiceEmail = null,
				notificationConfiguration = it.notificationConfiguration?.let {
					// Arguments are positional, so their order must match the constructor. Inside
					// this block, it refers to the notification configuration, not the settings
					// DTO.
					ChildcareNotificationConfiguration(it.onlinePayments,
						it.refunds,
						it.failures,
						it.scheduled,
						it.disputes,
						it.invoiceSent,
						it.invoiceOverdue,
						it.recipientEmails)
				},
				isFeatureCarriedOverInvoicesActive = it.features?.isFeatureCarriedOverInvoicesActive
					?: false,
				isFeatureExtraPaymentActive = it.features?.isFeatureExtraPaymentActive
					?: false,
				isFeatureDepositActive = it.features?.isFeatureDepositActive ?: false,
				country = it.country)
		}
	}

}
