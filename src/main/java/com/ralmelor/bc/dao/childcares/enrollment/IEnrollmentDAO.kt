/*
 * Declares the suspend contract for a childcare's enrollment data: children, waitlists, families
 * with their parents and children, enrollment forms, admission, and a promotional video link. Most
 * writes return a Result holding the updated aggregate, such as the waitlist list or the whole
 * EnrollmentFamily, so a caller can refresh its view from the reply. A few calls return
 * Result<Unit> and must be followed by a fresh read. Most methods are scoped by childcareId, but
 * some form calls and the video call take none.
 */
package com.ralmelor.bc.dao.childcares.enrollment

import com.ralmelor.bc.business.childcares.model.BloodType
import com.ralmelor.bc.business.childcares.model.EnrollingForm
import com.ralmelor.bc.business.childcares.model.EnrollmentChild
import com.ralmelor.bc.business.childcares.model.EnrollmentDetailedChild
import com.ralmelor.bc.business.childcares.model.EnrollmentFamily
import com.ralmelor.bc.business.childcares.model.EnrollmentForm
import com.ralmelor.bc.business.childcares.model.EnrollmentParent
import com.ralmelor.bc.business.childcares.model.EnrollmentStatus
import com.ralmelor.bc.business.childcares.model.EnrollmentWaitlist
import com.ralmelor.bc.business.childcares.model.Gender
import com.ralmelor.bc.business.childcares.model.MealType
import com.ralmelor.bc.dao.Result

import org.threeten.bp.LocalDate

interface IEnrollmentDAO {

  suspend fun getChildren(childcareId: Long): List<EnrollmentChild>
  suspend fun getWaitlists(childcareId: Long): List<EnrollmentWaitlist>
  /**
   * Creating, deleting and updating a waitlist all return the full waitlist list, not just the
   * changed entry.
   */
  suspend fun createWaitlist(childcareId: Long, name: String, description: String?): Result<List<EnrollmentWaitlist>>
  /**
   * The from and to positions are Ints, and the reply is the reordered children of that waitlist.
   */
  suspend fun moveChild(childcareId: Long, waitlistId: Long, from: Int, to: Int): Result<List<EnrollmentChild>>
  suspend fun deleteWaitlist(childcareId: Long, waitlistId: Long): Result<List<EnrollmentWaitlist>>
  suspend fun getWaitlist(childcareId: Long, waitlistId: Long): List<EnrollmentChild>
  suspend fun updateWaitlist(childcareId: Long, waitlistId: Long, name: String, description: String): Result<List<EnrollmentWaitlist>>
  suspend fun createParent(childcareId: Long, familyId: Long, name: String, email: String, phone: String): Result<EnrollmentFamily>
  /**
   * Family ids are Long but parent and child ids are Strings in this interface.
   */
  suspend fun deleteParent(childcareId: Long, familyId: Long, parentId: String): Result<EnrollmentFamily>
  suspend fun updateParent(childcareId: Long, familyId: Long, parent: EnrollmentParent): Result<EnrollmentFamily>
  /**
   * Every child field is nullable, so a child can be created with any subset of its details.
   */
  suspend fun createChild(childcareId: Long, familyId: Long, name: String?, dateOfBirth: LocalDate?, startDate: LocalDate?, status: EnrollmentStatus?, gender: Gender?, bloodType: BloodType?, mealType: MealType?, address1: String?, address2: String?, address3: String?, allergies: String?, fullLegalName: String?, notes: String?): Result<EnrollmentFamily>
  /**
   * Unlike the other child writes, this returns Unit, not the updated family.
   */
  suspend fun deleteChild(childcareId: Long, familyId: Long, childId: String): Result<Unit>
  suspend fun updateChildStatus(childcareId: Long, familyId: Long, childId: String, status: EnrollmentStatus): Result<EnrollmentFamily>
  suspend fun updateFamilyNote(childcareId: Long, familyId: Long, note: String): Result<EnrollmentFamily>
  /**
   * Creates the family with its parents and children in one call.
   */
  suspend fun createFamily(childcareId: Long, parents: List<EnrollmentParent>, children: List<EnrollmentDetailedChild>, notes: String?): Result<EnrollmentFamily>
  suspend fun updateChild(childcareId: Long, familyId: Long, child: EnrollmentDetailedChild): Result<EnrollmentFamily>
  /**
   * A missing family comes back as null.
   */
  suspend fun getFamily(childcareId: Long, familyId: Long): EnrollmentFamily?
  suspend fun admitChild(childcareId: Long, familyId: Long, childId: String, startDate: LocalDate, classroomId: Long, billingProgramId: Long?, parentNotificationInDays: Int?): Result<Unit>
  suspend fun getForms(childcareId: Long): List<EnrollmentForm>
  /**
   * Needs no childcareId, and the child is addressed by a Long id here.
   */
  suspend fun addFormToExistingChild(formId: Long, document: String, childId: Long): Result<Unit>
  /**
   * The family and child are nullable, so forms can go out with no family or child attached.
   */
  suspend fun sendForms(childcareId: Long, familyId: Long?, childId: String?, recipients: List<String>, title: String, note: String, forms: List<Long>): Result<Unit>
  suspend fun deleteForm(childcareId: Long, formId: Long): Result<Unit>
  /**
   * Takes only the form id.
   */
  suspend fun resendForm(formId: Long): Result<Unit>
  suspend fun deleteEnrollingForm(childcareId: Long, formId: Long): Result<Unit>
  suspend fun archiveEnrollingForm(childcareId: Long, formId: Long): Result<Unit>
  suspend fun getEnrollingForms(childcareId: Long): List<EnrollingForm>
  /**
   * Takes the same admission fields as admitChild, but starts from a form instead of a family and
   * child.
   */
  suspend fun admitChildFromForm(childcareId: Long, formId: Long, startDate: LocalDate, classroomId: Long, billingProgramId: Long?, parentNotificationInDays: Int?): Result<Unit>
  suspend fun addEnrollingFormChildToWaitlist(childcareId: Long, formId: Long): Result<Unit>
  /**
   * Takes no arguments, and a null return means no link was supplied.
   */
  suspend fun getPromotionalVideoURL(): String?
}
