/*
 * Shows a trial subscription screen and returns the chosen plan to the caller through the activity
 * result. On the Amazon market it first opens a web page, passing the user's credentials as a
 * query parameter, and finishes. Otherwise it reads the declared child count and asks
 * retrieveAndBuildOffers for offers whose nbChildren include that count and for six-month
 * packages, then renders SubscriptionScreen from the shared offers, selectedOffer and
 * selectedPackage state. A subscribe tap ends in closeAfterSubscribing, which writes the result
 * extras and finishes.
 */
package com.ralmelor.bc.ui.screens.purchases

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.StoreTransaction
import com.ralmelor.bc.BCApplication
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.startWebView
import com.ralmelor.bc.ui.screens.purchases.display.SubmitContent
import com.ralmelor.bc.ui.screens.purchases.display.SubscribeError
import com.ralmelor.bc.ui.screens.purchases.display.SubscriptionScreen
import com.ralmelor.bc.ui.screens.purchases.display.SubscriptionScreenData
import com.ralmelor.bc.ui.screens.purchases.display.offers.DisplayProfessionalOffering
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayProfessionalPackage
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayRevCatPackage
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.utils.Base64Coder

class DailyConnectSubscriptionPlanActivity : ADailyConnectSubscriptionActivity() {
	override val trial = true
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		if (BCApplication.isAmazonMarket) {
			// The uuid is used as the token when present, and the stored password only when the
			// uuid is null.
			val token = BCPreferences.getUuid() ?: BCPreferences.getPassword()
			val cpt = "${BCPreferences.getUserName()}:$token"
			// The "user:token" pair is Base64-encoded so it can travel in the query parameter k.
			val encoded = String(Base64Coder.encode(cpt.toByteArray()))
			startWebView("${BCPreferences.getAppServerUrl()}settings_subscribe_dc?m=1&k=$encoded")

			finish()
		}

		// A missing extra or a non-numeric value such as "two" (NumberFormatException is caught)
		// falls back to 0; "2" gives 2.
		val nbChildrenDeclared: Int = try {
			intent.extras?.getString("nbChildrenDeclared")?.toInt()
		} catch (e: Throwable) {
			null
		} ?: 0

		retrieveAndBuildOffers(
			{
				it.nbChildren.contains(nbChildrenDeclared)
			},
			{
				it.packageType == PackageType.SIX_MONTH
			}
		)

		setContent {

			DC_AppTheme {
				SubscriptionScreen(
					data = SubscriptionScreenData(
						title = title(LocalContext.current),
						offers = offers,
						selectedOffer = selectedOffer,
						selectedPackage = selectedPackage,
						submitContent = rememberSubmitContent(),
						displayFullScreen = true,
						onClose = remember {
							{
								// Closing without subscribing reports RESULT_CANCELED, so the
								// caller can tell it apart from RESULT_OK.
								setResult(Activity.RESULT_CANCELED)
								finish()
							}
						}
					)
				)
			}
		}
	}

	@Composable
	private fun rememberSubmitContent(): SubmitContent {
		val buttonText = selectedOffer.value.let {
			when (it) {
				is DisplayProfessionalOffering -> getString(
					R.string.activity_daily_connect_subscription_plan_start_free_trial
				)

				else -> getString(R.string.activity_daily_connect_subscription_plan_start_free_trial_and_subscribe)
			}
		}

		// remember keeps one lambda across recompositions; it reads selectedPackage.value only
		// when tapped, so the current selection is used.
		val onTap = remember {
			{ onError: (SubscribeError) -> Unit ->
				selectedPackage.value.let { selected ->
					when (selected) {
						is DisplayProfessionalPackage -> {
							closeAfterSubscribing(selected)
						}

						is DisplayRevCatPackage -> {
							selected.purchase(this, currentOffer = null) { storeTransaction, customerInfo, error, userCancelled ->
								if (error != null || userCancelled == true) {
									// A user cancellation ends silently; only a real error shows
									// the purchase-failed message.
									if (userCancelled != true) {
										val message = getString(R.string.activity_daily_connect_subscription_plan_purchase_error)
										onError(SubscribeError.PurchaseFailed(message))
									}
								} else {
									closeAfterSubscribing(selected, storeTransaction)
								}
							}
						}

						else -> {}
					}
				}
			}
		}

		return SubmitContent.Subscribe(
			buttonText = buttonText,
			onSubscribe = onTap
		)
	}

	private fun closeAfterSubscribing(
		dp: DisplayPackage,
		transaction: StoreTransaction? = null
	) {
		setResult(
			RESULT_OK,
			Intent().apply {
				putExtra(
					"SUB",
					when (dp) {
						is DisplayRevCatPackage -> dp.subscriptionCode + (if (dp.nbMonth > 1) ".${dp.nbMonth}" else "")
						else -> dp.subscriptionCode
					}
				)

				// Only the RevenueCat path passes a transaction, so professional packages never
				// set SUB_CODE.
				transaction?.let {
					putExtra("SUB_CODE", it.productIds.first())
				}
			}
		)

		finish()
	}
}
