/*
 * Renders the admin screen for taking payment on one invoice: a summary card built from the view
 * model's invoice and, when card or bank payment is allowed, an embedded WebView that loads the
 * server's payment page through a web-auth redirect using the model's headers. The page is given a
 * PaymentWebBridge named "BCAndroid", which receives this screen's progress and error state
 * holders, scroll state, coroutine scope and navigation controller. A full-screen overlay shows
 * progress or success from inProgress and model.paymentSuccess. When neither payment method is
 * allowed and nothing is loading, a link leads to the billing payment settings instead.
 * model.load() runs on every resume.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.takepayment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.previewAdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.payment.ScreenChildcareAdminBillingSettingsPaymentNav
import com.ralmelor.bc.ui.theme.colorDCGreen
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.ClickableTextWithUrl
import com.ralmelor.bc.ui.theme.components.ErrorAlertDialog
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * The JavaScript lint suppression covers the WebView below, whose payment page relies on scripts,
 * DOM storage and the bridge.
 */
@SuppressLint("UseCompatLoadingForDrawables", "SetJavaScriptEnabled")
@Composable
fun DisplayChildcareAdminInvoicePaymentView(
		controller: AdminChildcareNavController,
		model: IChildcareAdminInvoicePaymentViewModel,
) {
	// Only the bridge receives this holder, so no shown code sets it; when true, the overlay shows
	// the spinner and in-progress text.
	val inProgress = remember { mutableStateOf(false) }
	val showError = remember { mutableStateOf(false) }
	// Holds the error message and the action handed to the dialog; it is also given to the bridge,
	// and the dialog is composed only while this is non-null.
	val error = remember { mutableStateOf<Pair<String, () -> Unit>?>(null) }
	if (error.value != null) {
		ErrorAlertDialog(showError, error.value!!.first, error.value!!.second)
	}

	// Keying remember on model keeps the same resume callback across recompositions and creates a
	// new one only when the model changes.
	OnResume(remember(model) {
		{ model.load() }
	})

	// A Box lets the overlay composed after the header layout draw on top of it.
	Box(
			modifier = Modifier.fillMaxSize(),
			contentAlignment = Alignment.TopStart,
	) {
		BackHeaderLayout(
				controller,
				title = stringResource(R.string.invoice_take_payment_title)
		) { padding ->
			val scrollState = rememberScrollState()
			Column(
					modifier = Modifier
						.padding(padding)
						.background(MaterialTheme.colorScheme.surface)
						.fillMaxSize(),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start,
			) {
				// Reading the state here recomposes the column when the invoice arrives; while it
				// is null, no card, loader, WebView or settings link is shown.
				val invoice = model.invoice.value

				if (invoice != null) {
					Card(
							modifier = Modifier
								.padding(20.dp)
								.fillMaxWidth(),
							colors = CardDefaults.cardColors(
									containerColor = MaterialTheme.colorScheme.background
							),
							border = BorderStroke(
									width = 2.dp,
									MaterialTheme.colorScheme.primary
							)

					) {
						Column(
								modifier = Modifier
									.fillMaxWidth()
									.padding(10.dp),
								verticalArrangement = Arrangement.Top,
								horizontalAlignment = Alignment.Start

						) {
							Text(
									invoice.number,
									style = bcTextStyleDefaults(18.sp, FontWeight.SemiBold)
							)
							Text(
									invoice.parent,
									style = bcTextStyleDefaults(
											14.sp
									).copy(
											color = MaterialTheme.colorScheme.secondary,
											fontStyle = FontStyle.Italic
									)
							)
							Spacer(modifier = Modifier.height(15.dp))
							Row(
									modifier = Modifier
										.fillMaxWidth(),
									horizontalArrangement = Arrangement.SpaceBetween,
									verticalAlignment = Alignment.Top
							) {
								Text(
										stringResource(R.string.record_offline_credit_balance_due),
										style = bcTextStyleDefaults()
								)
								Text(invoice.balanceLabel, style = bcTextStyleDefaults())
							}
						}
					}
					Spacer(modifier = Modifier.height(40.dp))

					val scope = rememberCoroutineScope()
					// The loader is independent of the payment branch below, so it can show above
					// the WebView, but it hides the settings link.
					if (model.displayLoader.value) {
						Row(
								modifier = Modifier.fillMaxWidth(),
								horizontalArrangement = Arrangement.Center,
								verticalAlignment = Alignment.Top,
						) {
							CircularProgressIndicator(
									modifier = Modifier
										.padding(end = 14.dp)
										.size(50.dp),
									color = MaterialTheme.colorScheme.primary,
									trackColor = MaterialTheme.colorScheme.surface
							)
						}
					}

					// Branch choice: card off and bank on shows the WebView; both off with the
					// loader off shows the settings link; both off with the loader on shows only
					// the spinner.
					if (model.creditCardAllowed.value || model.bankAccountAllowed.value) {
						// Once paymentSuccess turns true, the AndroidView leaves composition,
						// which drops the WebView, and the overlay shows the success message.
						if (!model.paymentSuccess.value) {
							// The factory runs once when the view enters composition, so a later
							// invoice change does not reload the page. The bridge is added before
							// loadUrl because interfaces only reach pages loaded afterwards. The
							// view starts GONE, and only the bridge and the client hold it to
							// reveal it. The query is percent-encoded so "?app=true" stays inside
							// the path parameter, e.g. invoice id 42 gives
							// "web-auth-redirect?path=/invoices/pay/42%3Fapp%3Dtrue". The user
							// agent is null if the model's headers have no "User-Agent".
							AndroidView(factory = { context ->
								val view = WebView(context)
								// Bridge exposed to the payment page as "BCAndroid"
								view.addJavascriptInterface(
										PaymentWebBridge(
												scope = scope,
												displayPaymentProgress = inProgress,
												vm = model,
												nav = controller,
												displayError = showError,
												displayErrorMessage = error,
												thisApply = view,
												context = context,
												scroll = scrollState
										), "BCAndroid"
								)

								CookieManager.getInstance().setAcceptCookie(true)
								CookieManager
									.getInstance()
									.setAcceptThirdPartyCookies(
											view,
											true
									)
								view.visibility = View.GONE
								view.settings.userAgentString = model.headers()["User-Agent"] as String?
								view.settings.builtInZoomControls = true
								view.settings.javaScriptEnabled = true
								view.settings.displayZoomControls = true
								view.settings.domStorageEnabled = true
								view.layoutParams = ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT
								)
								view.webViewClient = PaymentWebViewClient(
										context,
										model,
										view
								)
								view.loadUrl(
										BCPreferences.getAppServerUrl() + "web-auth-redirect?path=/invoices/pay/" + invoice.id + "%3Fapp%3Dtrue",
										model.headers()
								)
								view
							}, modifier = Modifier.fillMaxSize())
						}
					} else if (!model.displayLoader.value) {
						// Reached only when neither card nor bank payment is allowed and the
						// loader is hidden.
						Row(
								modifier = Modifier
									.padding(horizontal = 20.dp),
								horizontalArrangement = Arrangement.Start,
								verticalAlignment = Alignment.Top
						) {
							val billingSettingsLabel =
								stringResource(R.string.invoice_take_payment_billing_settings)
							// Only the billingSettingsLabel substring inside the formatted
							// sentence acts as the link.
							ClickableTextWithUrl(
									stringResource(
											R.string.invoice_take_payment_go_to_settings,
											billingSettingsLabel,
									),
									toReplace = billingSettingsLabel,
									onClick = remember(controller, model) {
										{
											// Opens the payment settings for the model's
											// childcare, where payment methods can presumably be
											// enabled.
											ScreenChildcareAdminBillingSettingsPaymentNav.gotoChildcareBillingPaymentSettings(
													controller,
													model.childcareId
											)
										}
									},
							)
						}
					}
				}
			}
		}


		// The translucent surface covers the whole Box, including the header and WebView, while a
		// payment is running or after it succeeds.
		if (inProgress.value || model.paymentSuccess.value) {
			Surface(
					modifier = Modifier
						.fillMaxSize(),
					color = MaterialTheme.colorScheme.onBackground.copy(
							alpha = 0.2f
					)
			) {
				Row(
						modifier = Modifier
							.fillMaxSize(),
						horizontalArrangement = Arrangement.Center,
						verticalAlignment = Alignment.CenterVertically,
				) {
					Row(
							modifier = Modifier
								.padding(20.dp)
								.background(MaterialTheme.colorScheme.background)
								.padding(20.dp),
							horizontalArrangement = Arrangement.Start,
							verticalAlignment = Alignment.CenterVertically,
					) {
						// The two blocks are independent, so if both flags are true the spinner
						// and the success message appear side by side.
						if (inProgress.value) {
							CircularProgressIndicator(
									modifier = Modifier
										.padding(end = 14.dp)
										.size(50.dp),
									color = MaterialTheme.colorScheme.primary,
									trackColor = MaterialTheme.colorScheme.surface
							)
							BCText(
									stringResource(R.string.invoice_take_payment_payment_in_progress)
							)
						}
						if (model.paymentSuccess.value) {
							// The success text doubles as the icon's content description.
							Icon(
									imageVector = Icons.Default.CheckCircle,
									contentDescription = stringResource(R.string.invoice_take_payment_payment_successful),
									tint = colorDCGreen,
									modifier = Modifier
										.size(50.dp),
							)
							BCText(
									stringResource(R.string.invoice_take_payment_payment_successful),
									modifier = Modifier
										.padding(start = 10.dp)
							)
						}
					}
				}
			}
		}
	}
}

/**
 * Renders the screen with a sample model from PreviewDataProvider; the not-null assertion fails if
 * the provider supplies no data.
 */
@Composable
@Preview(showSystemUi = true)
fun Preview(
		@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminInvoicePaymentViewModel>,
) {
	ThemingPreview(data) {
		DisplayChildcareAdminInvoicePaymentView(
				controller = previewAdminChildcareNavController,
				model = data.data!!,
		)
	}
}
