/*
 * Declares the user data-access contract: one-shot operations are suspend functions that must run
 * in a coroutine, while user, onboarding and privilege data are exposed as Flows of nullable
 * values. Account creation returns the raw JSONObject, but authentication and two-factor
 * verification return typed models.
 */
package com.ralmelor.bc.dao.users

import com.ralmelor.bc.business.user.model.Authentication
import com.ralmelor.bc.business.user.model.AuthenticationFinal
import com.ralmelor.bc.business.user.model.User
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.repository.childcares.dto.IHomeDto
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

interface IUserDAO {
    suspend fun sendFunnelEvent(
        sessionId: String,
        event: String,
        email: String?,
        userId: Long?,
        lang: String
    )

    fun getByIdFlow(userId: Long): Flow<User?>
    suspend fun clearUserCache(id: Long)
    suspend fun clearOnboardingCache(id: Long)

    fun getChildcareOnboardingFlow(userId: Long, ): Flow<IHomeDto?>


    suspend fun updateFromServer()

    suspend fun createUser(email: String?, displayName: String?, password: String?): JSONObject
    suspend fun authenticate(login: String?, password: String?): Authentication
    suspend fun verify2FA(login: String?, code: String?): AuthenticationFinal
    suspend fun resend2FA(id: String?)
    suspend fun updateStatusTranslationLanguage(language: Locale?): Result<Unit>
    /**
     * Privileges are looked up per user and per childcare, so both ids are needed.
     */
    fun getPrivilegesFlow(userId: Long, childcareId: Long): Flow<UserPrivileges?>
}
