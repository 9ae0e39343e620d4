/*
 * Shows a subscribed user's current plan, the number of children it covers and a button to switch
 * to the other plan, all read from BCAccountSubscriptionInfoViewModel. onCreate creates the view
 * model and starts loading the offer before setting the content. The Compose tree reads the
 * model's state values, so the screen redraws as the gift card flag, the labels and the offer
 * arrive. The switch button hands the purchase to the view model with callbacks for errors and for
 * a user who is not logged in.
 */
package com.ralmelor.bc.ui.screens.account

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.login.LoginActivity
import com.ralmelor.bc.ui.theme.BC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButtonGreen
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.layouts.BackHeaderActivityLayout
import com.ralmelor.bc.utils.BCUtils

/**
 * The subscribed user's plan (family or professional, and how many children it covers), with the
 * switch to the other plan; a user under a gift card sees that instead.
 */
class BCAccountSubscriptionInfoActivity : BCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is created with this activity before the content is set, so the first
        // composition already reads its state.
        val vm = BCAccountSubscriptionInfoViewModel.create(this)
        // A failure while loading the offer is shown as an error with the exception's message, and
        // the switch button then stays disabled.
        vm.loadOffer { BCUtils.showError(this, it.message) }
        setContent {
            BC_AppTheme {
                BackHeaderActivityLayout(this, getString(R.string.activity_daily_connect_subscription_plan_change_subscription)) { paddings ->
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(paddings).padding(20.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The gift card notice is added above the plan, which still shows if its
                        // labels are loaded.
                        if (vm.underGiftCard.value) {
                            BCText(stringResource(R.string.gift_card_qrcode_user_already_under_gift_card))
                        }
                        // The plan block stays empty until the view model has its labels.
                        vm.labels.value?.let { labels ->
                            BCText(stringResource(labels.subscriptionLabel))
                            // The child count replaces the literal "%d" in the string instead of
                            // going through string formatting.
                            BCText(stringResource(R.string.Up_to_xx_children).replace("%d", labels.subscriptionChildrenCount.toString()))
                            BCText(stringResource(labels.switchPlanLabel))
                            // The button stays disabled until an offer has been loaded. A user who
                            // is not logged in is sent to LoginActivity, and success needs no
                            // action on this screen.
                            BCButtonGreen(
                                onClick = {
                                    vm.purchase(
                                        this@BCAccountSubscriptionInfoActivity,
                                        onError = { BCUtils.showError(this@BCAccountSubscriptionInfoActivity, it) },
                                        onNotLogged = { startActivity(Intent(this@BCAccountSubscriptionInfoActivity, LoginActivity::class.java)) },
                                        onSuccess = {}
                                    )
                                },
                                enabled = vm.offer.value != null,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(stringResource(labels.switchPlanButton))
                            }
                        }
                    }
                }
            }
        }
    }
}
