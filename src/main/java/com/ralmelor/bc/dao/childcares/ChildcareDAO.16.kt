package com.ralmelor.bc.dao.childcares

import android.content.Context
import android.net.Uri
import com.ralmelor.bc.business.childcares.model.Admin
import com.ralmelor.bc.business.childcares.model.GenericPhone
import com.ralmelor.bc.business.childcares.model.IPhone
import com.ralmelor.bc.business.childcares.model.IStaff
import com.ralmelor.bc.business.childcares.model.ParentsPinCodeConfiguration
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.business.childcares.model.Room
import com.ralmelor.bc.business.childcares.model.ShowMessageOnSignConfiguration
import com.ralmelor.bc.business.childcares.model.SignInKioskConfiguration
import com.ralmelor.bc.business.childcares.model.StaffRole
import com.ralmelor.bc.business.childcares.model.SummaryEmail
import com.ralmelor.bc.business.childcares.model.SummaryEmailActive
import com.ralmelor.bc.business.childcares.model.SummaryEmailInactive
import com.ralmelor.bc.business.childcares.model.SummaryEmailTo
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerAtHour
import com.ralmelor.bc.business.childcares.model.SummaryEmailTriggerOnSignOut
import com.ralmelor.bc.business.childcares.model.Teacher
import com.ralmelor.bc.business.childcares.model.TouchlessSignInConfiguration
import com.ralmelor.bc.repository.childcares.dto.GenericPhoneDto
import com.ralmelor.bc.repository.childcares.dto.IPhoneDto
import com.ralmelor.bc.repository.childcares.dto.PhoneDto
import com.ralmelor.bc.repository.childcares.dto.RoomDto
import com.ralmelor.bc.repository.childcares.dto.RoomUpdateDto
import com.ralmelor.bc.repository.childcares.dto.SignInKioskDto
import com.ralmelor.bc.repository.childcares.dto.StaffDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailActiveDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailInactiveDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenAtHourDto
import com.ralmelor.bc.repository.childcares.dto.SummaryEmailWhenOnSignOutDto

/**
 * Implementation of the domain level ChildcareDAO
 */
class ChildcareDAO(private val context: Context):IChildcareDAO {


    /**
     * Removes the cached staff picture of the given user from the memory and disk caches
     */
    private fun cleanStaffImageCache(userId : Long)
    {
        val imageLoader = coil.Coil.imageLoader(context)
        // The key has the same form as the picture URL built in toAdmin and toTeacher (staff
        // picture URL plus a number); if either form changes, the cached entries are no longer
        // found here.
        var key = getStaffPictureUrl() +  userId

        // Matching keys are collected into a separate list before removal, so the cache's key set
        // is not changed while it is being iterated. Every entry whose key string matches is
        // removed, whatever its extras.
        val memoryCacheKeys = imageLoader.memoryCache?.keys?.filter{
            it.key == key
        }
        memoryCacheKeys
            ?.forEach {
                imageLoader.memoryCache?.remove(it)
            }

        // Returns null when nothing is on disk for this key, in which case there is nothing to
        // delete.
        val diskCacheSnapshot = imageLoader.diskCache?.openSnapshot(key)
        diskCacheSnapshot
            ?.let {
                // The data file is deleted while the snapshot is still open, and the snapshot is
                // then closed.
                it.data.toFile().delete()
                it.close()
            }
    }


    /**
     * Ids of zero or below count as absent: onValid is not called and null is returned, e.g. 0L or
     * -1L gives null.
     */
    private suspend inline fun <T> Long.onValidOrNull(onValid : suspend () -> T) : T? =
        if(this  > 0) onValid() else null

    /**
     * Same rule as onValidOrNull, but an id of zero or below gives an empty list instead of null.
     */
    private suspend inline fun <T> Long.onValidOrEmpty(onValid : suspend () -> List<T>) : List<T> =
        if(this  > 0) onValid() else listOf<T>();

    /**
     * Same rule, returning the given onInvalid value for an id of zero or below.
     */
    private inline suspend fun <T> Long.onValidOrElse(onInvalid :T, onValid : suspend () -> T) : T =
        if(this  > 0) onValid() else onInvalid

    /**
     * Abstraction
     */
    private fun SummaryEmailDto.toSummaryEmail(): SummaryEmail =
        when(this){
            is SummaryEmailInactiveDto -> SummaryEmailInactive
            is SummaryEmailActiveDto ->
                SummaryEmailActive(
                    trigger = when(`when`)
                    {
                        is SummaryEmailWhenOnSignOutDto -> SummaryEmailTriggerOnSignOut
                        is SummaryEmailWhenAtHourDto ->SummaryEmailTriggerAtHour(`when`.hour)
                    },
                    to = when(to)
                    {
                        "all_caregivers" -> SummaryEmailTo.ALL_CAREGIVERS
                        "family_only"  -> SummaryEmailTo.FAMILY_ONLY
                        else  -> SummaryEmailTo.FAMILY_ONLY
                    }
                )
        }

    /**
     * Reverse of toSummaryEmail. An unknown "to" string was read as FAMILY_ONLY, so writing it
     * back sends "family_only".
     */
    private fun SummaryEmail.toDto(): SummaryEmailDto =
        when(this)
        {
            is SummaryEmailInactive -> SummaryEmailInactiveDto
            is SummaryEmailActive ->
                SummaryEmailActiveDto(
                    `when` = when(trigger)
                    {
                        is SummaryEmailTriggerOnSignOut -> SummaryEmailWhenOnSignOutDto
                        is SummaryEmailTriggerAtHour -> SummaryEmailWhenAtHourDto(hour = trigger.hour)
                    },
                    to = when(to)
                    {
                        // These strings must stay identical to the ones parsed in toSummaryEmail,
                        // or values will not survive a read and write.
                        SummaryEmailTo.ALL_CAREGIVERS -> "all_caregivers"
                        SummaryEmailTo.FAMILY_ONLY -> "family_only"
                    }
                )
        }

    /**
     * Abstraction
     */
    private fun SignInKioskDto.toSignInKiosk(): SignInKioskConfiguration =
        SignInKioskConfiguration(
            touchless = TouchlessSignInConfiguration(
                isActive =  (touchlessSignIn?.active ?: false),
                kind = when(touchlessSignIn?.mode)
                {
                    "digital"  -> TouchlessSignInConfiguration.TouchlessSignInKind.DIGITAL
                    "print"  -> TouchlessSignInConfiguration.TouchlessSignInKind.PRINT
                    else -> null
                }
            ),
            parentsPinCode = ParentsPinCodeConfiguration(
                isActive =  (pinCodeSignInForParents?.active ?: false),
                kind = when (pinCodeSignInForParents?.mode)
                {
                    "automatic"  -> ParentsPinCodeConfiguration.ParentsPinCodeKind.AUTOMATIC
                    "manual"  -> ParentsPinCodeConfiguration.ParentsPinCodeKind.MANUAL
                    else -> null
                },
            ),
            teachersPinCode = pinCodeForTeachers ?: false,
            photoBeforeSignInOrOut = requestSelfiePhotoBeforeSignInOrSignOut ?: false,
            signatureBeforeSignInOrOut = requestSignatureBeforeSignInOrSignOut ?: false,
            parentsConnection = authorizeParentsToConnectManually ?: false,
            messageOnSignin = ShowMessageOnSignConfiguration(
                    isActive = showMessageOnSign?.active ?: false,
                    message = showMessageOnSign?.message ?: ""
             )
            ,
            messageOnSignout = ShowMessageOnSignConfiguration(
                isActive = showMessageOnSignOut?.active ?: false,
                message = showMessageOnSignOut?.message ?: ""
             )
        )



    /**
     * The password is sent as the Room holds it, including null.
     */
    private fun Room.toUpdateDto() =
        RoomUpdateDto(
        name = name,
        email = email,
        ratio = ratio,
        password = password
        )

    /**
     * The password is always null here, so a Room read from a RoomDto and passed to toUpdateDto
     * carries a null password.
     */
    private fun RoomDto.toRoom() =
        Room(
            id = id,
            name = name,
            email = email,
            ratio = ratio,
            password = null
        )

    /**
     * Maps the staff to an admin or a teacher according to its role, null when the role is unknown
     */
    private fun StaffDto.toStaff(): IStaff? =
        StaffRole.fromLabel(role)?.let {
            // This when is used as a value, so it must cover every StaffRole; a new role will not
            // compile until it is mapped here.
            when (it) {
                StaffRole.ADMINISTRATOR_CHILDCARE,
                StaffRole.ADMINISTRATOR_EDUCATION,
                StaffRole.ADMINISTRATOR_FINANCE,
                StaffRole.ADMINISTRATOR_SUBSCRIPTION -> toAdmin()
                StaffRole.TEACHER,
                StaffRole.TEACHER_MULTISITE -> toTeacher()
            }
        }

    /**
     * The picture is set only when photoId is present, and its URL is built from the staff id, not
     * from photoId. A userId of 0 becomes null.
     */
    private fun StaffDto.toAdmin() =
        Admin(
            id = id,
            name = name,
            phone = phone?.let { it.toPhone() },
            email = email,
            picture = photoId?.let{Uri.parse(getStaffPictureUrl() +  id)}  ,
            role = StaffRole.fromLabel(role) ?: StaffRole.ADMINISTRATOR_CHILDCARE,
            pin = pinCode,
            employeeId = employeeId,
            userId = userId.takeIf { it != 0L },
        )

    /**
     * Same mapping rules as toAdmin. A null classrooms list stays null rather than becoming empty.
     */
    private fun StaffDto.toTeacher() =
        Teacher(
            id = id,
            name = name,
            phone = phone?.let { it.toPhone() },
            email = email,
            picture = photoId?.let{Uri.parse(getStaffPictureUrl() +  id)}  ,
            role = StaffRole.fromLabel(role) ?: StaffRole.TEACHER,
            employeeId = employeeId,
            isAllClassroom = allClassrooms,
            classrooms = classrooms?.map{it.id},
            userId = userId.takeIf { it != 0L },
            pin = pinCode
        )

    /**
     * dto <-> domain
     */
    private fun IPhoneDto.toPhone(): IPhone =
            when(this)
            {
                is GenericPhoneDto ->
                    GenericPhone(
                        phone = phone
                    )
                is PhoneDto ->
                    Phone(
                        country = country,
                        phone = phone
                    )
            }

    /**
     * dto <-> domain
     */
    private fun IPhone.toDto(): IPhoneDto =
        when(this)
        {
            is GenericPhone ->
                GenericPhoneDto(
                    phone = international()
                )
            is Phone ->
                toDto()
        }

    /**
     * dto <-> domain
     */
    private fun Phone.toDto(): PhoneDto =
        PhoneDto(
            country = country,
            phone = international()
        )

}
