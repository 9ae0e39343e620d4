/*
 * Declares a Hilt entry point in the singleton component so that code Hilt does not inject, such
 * as the activity extension in the AI package, can still reach use cases. The module object
 * declares no bindings of its own and only holds the nested interface. Callers get an
 * implementation from EntryPointAccessors with the application context, then call a member to
 * obtain a use case that Hilt builds from its @Inject constructor.
 */
package com.ralmelor.bc.business

import com.ralmelor.bc.business.ai.AIRefineUseCase
import com.ralmelor.bc.business.childcares.settings.AskOnlinePaymentEnrollmentUseCase
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.subscription.GetSubscriptionSettingsUseCase
import com.ralmelor.bc.business.user.AuthenticateUserUseCase
import com.ralmelor.bc.business.user.ClearUserCacheUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.GetUserUseCase
import com.ralmelor.bc.business.user.UpdateUserFromServerUseCase
import com.ralmelor.bc.business.user.UpdateUserStatusTranslationLanguageUseCase
import dagger.Module
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object IoC {
    /**
     * List of the EntryPoint to access UseCase classes
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BusinessEntryPoint {
        /**
         * Each member is a provision method, so Hilt supplies the use case together with its
         * constructor dependencies.
         */
        fun aiRefine(): AIRefineUseCase
        fun askOnlinePaymentEnrollmentUseCase(): AskOnlinePaymentEnrollmentUseCase
        fun authenticate(): AuthenticateUserUseCase
        fun clearUser(): ClearUserCacheUseCase
        /**
         * A val here compiles to a getter method, so Dagger treats it like the fun members.
         */
        val signInKioskConfiguration: SIKGetSignInKioskUseCase
        fun getUser(): GetUserUseCase
        val userPrivileges: GetUserPrivilegesUseCase
        fun subscriptionSettings(): GetSubscriptionSettingsUseCase
        fun updateUserFromServer(): UpdateUserFromServerUseCase
        fun updateUserStatusTranslationLanguage(): UpdateUserStatusTranslationLanguageUseCase
    }
}
