/*
 * Loads subscription settings from the local repository, falling back to the HTTP repository and
 * storing the fetched DTO locally, then maps the DTO tree into models. Two private extension
 * functions do the mapping, replacing missing fields with defaults.
 */
package com.ralmelor.bc.dao.subscription

import android.content.Context

import com.ralmelor.bc.business.subscription.model.MealType
import com.ralmelor.bc.business.subscription.model.SubscriptionMealMealSettings
import com.ralmelor.bc.business.subscription.model.SubscriptionMealSettings
import com.ralmelor.bc.business.subscription.model.SubscriptionSettings
import com.ralmelor.bc.repository.subscription.SubscriptionHTTPRepository
import com.ralmelor.bc.repository.subscription.SubscriptionLocalRepository
import com.ralmelor.bc.repository.subscription.dto.SubscriptionMealMealSettingsDto
import com.ralmelor.bc.repository.subscription.dto.SubscriptionMealSettingsDto

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class SubscriptionDAO @Inject constructor(
    @ApplicationContext private val context: Context,
    private val subscriptionHTTPRepository: SubscriptionHTTPRepository,
    private val subscriptionLocalRepository: SubscriptionLocalRepository
) {


    suspend fun getSubscriptionSettings(): SubscriptionSettings? {
        // The local repository holds DTOs, so a local hit skips the network entirely.
        val settingsDTO = (subscriptionLocalRepository.getSettings() ?: subscriptionHTTPRepository.getSettings()?.also {
            subscriptionLocalRepository.addSettings(it)
        })
        return settingsDTO?.let {
            SubscriptionSettings(
                it.id,
                settingsDTO.meals?.toModel()
            )
        }
    }

    /**
     * Null flags become false and null lists become empty, so these model fields never hold nulls.
     */
    private fun SubscriptionMealSettingsDto.toModel() = SubscriptionMealSettings(
        active ?: false, activeOnAllChildcares ?: false, activeChildcares ?: listOf(), defaultMeals?.map { it.toModel() } ?: emptyList()
    )

    /**
     * A missing type is looked up with an empty label, and a missing time falls back to the
     * current clock time. A time not in two-digit HH:mm form, such as "9:30", makes parse throw.
     */
    private fun SubscriptionMealMealSettingsDto.toModel() = SubscriptionMealMealSettings(
        MealType.fromLabel(type.orEmpty()), label ?: "", time?.let { LocalTime.parse(it, DateTimeFormatter.ofPattern("HH:mm")) } ?: LocalTime.now()
    )

}
