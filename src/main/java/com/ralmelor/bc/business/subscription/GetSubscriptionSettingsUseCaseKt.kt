/*
 * Lets an activity fetch subscription settings: a coroutine in its lifecycle scope gets the use
 * case from the Hilt business entry point, runs it and hands the result, possibly null, to the
 * callback.
 */
@file:JvmName("GetSubscriptionSettingsUseCaseKt")

package com.ralmelor.bc.business.subscription

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.business.subscription.model.SubscriptionSettings
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

fun ComponentActivity.subscriptionSettings(then: (SubscriptionSettings?) -> Unit) {
    lifecycleScope.launch {
        EntryPointAccessors.fromApplication(this@subscriptionSettings, IoC.BusinessEntryPoint::class.java)
            .subscriptionSettings().invoke().let(then)
    }
}
