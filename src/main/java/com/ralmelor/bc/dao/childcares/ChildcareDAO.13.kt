package com.ralmelor.bc.dao.childcares

import com.ralmelor.bc.business.childcares.model.MessageCount
import com.ralmelor.bc.business.childcares.model.Parent
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.toResult
import com.ralmelor.bc.repository.childcares.ChildcareHTTPRepository
import com.ralmelor.bc.repository.childcares.ChildcareLocalRepository
import com.ralmelor.bc.repository.childcares.dto.ClassesMessageRecipientDto
import com.ralmelor.bc.repository.childcares.dto.MessageDto
import com.ralmelor.bc.repository.childcares.dto.TeachersMessageRecipientDto
import com.ralmelor.bc.repository.childcares.dto.TestMessageRecipientDto

// Childcare operations backed by the HTTP and local childcare repositories.
class ChildcareDAO(
		private val childcareHTTPRepository: ChildcareHTTPRepository,
		private val childcareLocalRepository: ChildcareLocalRepository) : IChildcareDAO {

	/**
	 * The send methods differ only in the recipient DTO. dryRun is forwarded unchanged, and the
	 * response's sms and email counts become the MessageCount.
	 */
	override suspend fun sendMessageToClasses(childcareId: Long, message: String, classes: List<Long>, dryRun: Boolean) : Result<MessageCount> =
			childcareHTTPRepository.sendMessage(childcareId, MessageDto(recipient = ClassesMessageRecipientDto(classes), message = message, dryRun = dryRun)).toResult { MessageCount(sms, email) }

	override suspend fun sendMessageToTeachers(childcareId: Long, message: String, dryRun: Boolean) : Result<MessageCount> =
			childcareHTTPRepository.sendMessage(childcareId, MessageDto(recipient = TeachersMessageRecipientDto(), message = message, dryRun = dryRun)).toResult { MessageCount(sms, email) }

	override suspend fun sendTestMessage(childcareId: Long, message: String, to: String, dryRun: Boolean) : Result<MessageCount> =
			childcareHTTPRepository.sendMessage(childcareId, MessageDto(recipient = TestMessageRecipientDto(to), message = message, dryRun = dryRun)).toResult { MessageCount(sms, email) }

	override suspend fun inviteParent(childcareId: Long, email: String, initial: Boolean): Result<Unit> {
		// The local parents entry for this childcare is replaced with null once the invite call
		// returns, and the method then returns Success.
		childcareHTTPRepository.inviteParent(childcareId, email, initial)
				.let { childcareLocalRepository.replaceParents(childcareId, null) }
		return Success(Unit)
	}

	override suspend fun inviteAllParents(childcareId: Long, parents: List<Parent>): Result<Unit> {
		// Every parent must have an email. The !! throws NullPointerException at the first null,
		// before any invitation request is made.
		childcareHTTPRepository.inviteAllParents(childcareId, parents.map { it.email!! })
				.let { childcareLocalRepository.replaceParents(childcareId, null) }
		return Success(Unit)
	}

	/**
	 * Local settings for this childcare are cleared through onHttpOk before the response becomes a
	 * Result carrying Unit.
	 */
	override suspend fun askOnlinePaymentEnrollment(childcareId: Long) : Result<Unit> =
			childcareHTTPRepository.askOnlinePaymentEnrollment(childcareId)
					.onHttpOk { childcareLocalRepository.clearSettings(childcareId) }
					.toResult { }
}
