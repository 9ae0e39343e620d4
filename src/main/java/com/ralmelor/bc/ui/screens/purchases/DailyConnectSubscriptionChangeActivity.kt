/*
 * Lets a signed-in user change their subscription plan. onCreate parses the user's stored
 * subscription string into currentOffer, counts children, preselects an offer and a package, and
 * shows a Compose SubscriptionScreen. The submit action depends on the current plan and the
 * selected offer: store plans are bought through DisplayRevCatPackage.purchase, while
 * professional-plan changes open server web pages through the activity-result launcher. After a
 * purchase, closeAfterSubscribing sets the result intent and sends the new plan to the server
 * before finishing. A web page returning RESULT_OK clears and reloads the user, then recreates the
 * activity.
 */
package com.ralmelor.bc.ui.screens.purchases

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.models.StoreTransaction
import com.ralmelor.bc.BCApplication
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.user.clearUserCache
import com.ralmelor.bc.business.user.updateFromServer
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.createWebViewWithCloseButtonIntent
import com.ralmelor.bc.ui.screens.purchases.display.SubmitContent
import com.ralmelor.bc.ui.screens.purchases.display.SubscribeError
import com.ralmelor.bc.ui.screens.purchases.display.SubscriptionScreen
import com.ralmelor.bc.ui.screens.purchases.display.SubscriptionScreenData
import com.ralmelor.bc.ui.screens.purchases.display.SubscriptionTitle
import com.ralmelor.bc.ui.screens.purchases.display.offers.CurrentOffer
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayPackage
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayProfessionalPackage
import com.ralmelor.bc.ui.screens.purchases.display.packages.DisplayRevCatPackage
import com.ralmelor.bc.ui.startWebViewWithCloseButton
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import com.ralmelor.bc.utils.Base64Coder
import kotlin.math.max
import kotlin.properties.Delegates
import org.json.JSONException
import org.json.JSONObject
import org.threeten.bp.LocalDate

class DailyConnectSubscriptionChangeActivity : ADailyConnectSubscriptionActivity() {

    /**
     * Read from the "forceProfessional" extra; when true, the F2 offer is preselected whatever the
     * current plan is.
     */
    private var forceProfessional = false

    override val trial: Boolean
        get() = false

    /**
     * Larger of the user's own kid count and the kids across all care rooms, assigned in onCreate
     * before any subscribe action compares it with an offer's child limit.
     */
    private var nbChildren by Delegates.notNull<Int>()
    /**
     * Assigned in onCreate and read by the selection lambdas and the submit logic, which therefore
     * must not run before onCreate sets it.
     */
    private lateinit var currentOffer: CurrentOffer

    /**
     * Registered at construction because Android requires result launchers to be registered before
     * the activity is started. Only RESULT_OK triggers the refresh; any other result leaves the
     * screen as it is.
     */
    private val launcher = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            clearUserCache()
            updateFromServer {
                this.recreate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Amazon builds get the server subscription page instead of store billing. The k parameter
        // is the Base64 of "username:uuid", with the password used when there is no uuid.
        if (BCApplication.isAmazonMarket) {
            startWebViewWithCloseButton(
                    this@DailyConnectSubscriptionChangeActivity,
                    "${BCPreferences.getAppServerUrl()}settings_subscribe_dc_mobile?m=1&k=${
                        Base64Coder.encode("${BCPreferences.getUserName()}:${BCPreferences.getUuid() ?: BCPreferences.getPassword()}".toByteArray()).let { String(it) }
                    }"
            )
            finish()
        }

        intent?.extras?.getString("title")?.let { titleText ->
            title = { SubscriptionTitle(titleText) }
        }
        intent?.extras?.let {
            forceProfessional = it.getBoolean("forceProfessional")
        }

        val user = resolveUser() ?: run {
            finish()
            return
        }
        val nbKids = user.kids.size
        // Null care lists, rooms or kid lists count as zero; for example, rooms holding 3 and 2
        // kids plus a room with null kids give 5.
        val nbCareKids = user.ccl?.sumOf { it.rooms?.sumOf { it.kids?.size ?: 0 } ?: 0 } ?: 0
        nbChildren = max(nbKids, nbCareKids)

        // Subscription is stored as "<code>.<months>"
        val offer = (user.sub ?: "Free.6").split(".")
        // Only P1, P1P and F2 are kept; any other code, including the "Free.6" used when sub is
        // null, becomes F2 for 6 months. For example, "P1P.12" gives ("P1P", "12") and a bare "P1"
        // gives ("P1", "1").
        val (code, nbMonth) = if (listOf("P1", "P1P", "F2").contains(offer.first())) {
            if (offer.size == 1) {
                offer.first() to "1"
            } else {
                offer.first() to offer.last()
            }
        } else {
            "F2" to "6"
        }
        currentOffer = CurrentOffer(code = code, duration = nbMonth.toInt(), googleCode = user.subProduct)
        // These predicates choose the initial selection; a package matches by duration, with
        // MONTHLY meaning 1 month, ANNUAL 12, and every other package type 6.
        retrieveAndBuildOffers(
                isOfferSelected = {
                    if (forceProfessional) {
                        it.subscriptionCode == "F2"
                    } else {
                        it.subscriptionCode == currentOffer.code || (currentOffer.code == "Free" && it.subscriptionCode == "P1P")
                    }
                },
                isPackageSelected = {
                    when (it.packageType) {
                        PackageType.MONTHLY -> currentOffer.duration == 1
                        PackageType.ANNUAL -> currentOffer.duration == 12
                        else -> currentOffer.duration == 6
                    }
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
                                displayFullScreen = false,
                                onClose = remember {
                                    {
                                        this.setResult(Activity.RESULT_CANCELED)
                                        this.finish()
                                    }
                                }
                        )
                )
            }
        }
    }

    /**
     * When the active user has teacher data, a new BCUser built from it is used instead. If that
     * parsing throws JSONException, the active user is returned. With no active user the result is
     * null, and onCreate then finishes.
     */
    private fun resolveUser(): BCUser? {
        return BCUser.getActiveUser()?.let { user ->
            user.teacher?.let {
                BCUser().apply {
                    try {
                        setFromJSON(it)
                    } catch (e: JSONException) {
                        return@resolveUser user
                    }
                }
            } ?: user
        }
    }

    @Composable
    private fun rememberSubmitContent(): SubmitContent {
        // The submit content is recomputed each time this composable runs, so it follows the
        // currently selected offer. For example, current plan P1P with the professional offer
        // selected leads to proSwitchBranch; any other selected offer leads to the plain subscribe
        // flow.
        val selOffer = selectedOffer.value
        val offer = selOffer?.offer
        val isProfessional = offer?.subscriptionCode == Offers.PROFESSIONAL.subscriptionCode
        return if (currentOffer.code.startsWith("Free")) {
            if (isProfessional) {
                freeToProWebView()
            } else {
                subscribeWithDowngradeCheck()
            }
        } else if (currentOffer.code.startsWith("F2") || currentOffer.code.startsWith("P1")) {
            if (isProfessional) {
                proSwitchBranch()
            } else {
                subscribeWithDowngradeCheck()
            }
        } else {
            if (offer == Offers.PROFESSIONAL) {
                SubmitContent.ProUpgradeHelp
            } else {
                subscribeWithDowngradeCheck()
            }
        }
    }

    private fun proSwitchBranch(): SubmitContent {
        // Checks run in order: a Stripe-linked account opens billing info first. Otherwise, a
        // trial end date after today opens the trial payment setup; failing that, the
        // change-to-pro page opens. trial is always false here, so only the date decides the
        // middle case.
        return if (isStripeLinked()) {
            SubmitContent.StripeChangePayment(
                    onOpen = ::launchBillingInfosWebView
            )
        } else if (!trial && userSubTrialEndDate?.isAfter(LocalDate.now()) == true) {
            SubmitContent.ProTrialSetupPayment(
                    onOpen = ::launchSubscribeDcWebView
            )
        } else {
            SubmitContent.ChangeToProWebView(
                    onOpen = ::launchSubscribeDcWebView
            )
        }
    }

    private fun freeToProWebView(): SubmitContent {
        return SubmitContent.FreeToProWebView(
                onOpen = ::launchSubscribeDcWebView
        )
    }

    /**
     * The downgrade check compares nbChildren with the last value of the selected offer's
     * nbChildren; for example, 5 children against an offer whose last value is 4 returns
     * TooManyChildren instead of purchasing. With no selected offer the action returns without
     * doing anything.
     */
    private fun subscribeWithDowngradeCheck(): SubmitContent {
        val subscribeLabel = getString(R.string.activity_daily_connect_subscription_plan_subscribe)
        return SubmitContent.Subscribe(
                buttonText = subscribeLabel,
                onSubscribe = onSubscribe@{ onError ->
                    val displayOffering = (selectedOffer.value ?: return@onSubscribe)
                    if (nbChildren > displayOffering.offer.nbChildren.last()) {
                        val errorText = if (displayOffering.offer == Offers.FAMILY) {
                            getString(R.string.activity_daily_connect_subscription_plan_purchase_downgrade_p1_error)
                        } else {
                            getString(R.string.activity_daily_connect_subscription_plan_purchase_downgrade_p1p_error)
                        }
                        onError(SubscribeError.TooManyChildren(errorText))
                    } else {
                        val displayPackage = selectedPackage.value
                        if (displayPackage is DisplayRevCatPackage) {
                            // No current offer is passed when the parsed code is F2 (which also
                            // covers every code that fell back to the default); P1 and P1P plans
                            // pass currentOffer.
                            displayPackage.purchase(
                                    this,
                                    currentOffer = if (currentOffer.code == "F2" || currentOffer.code == "Free") null else currentOffer
                            ) { transaction, _, error, userCancelled ->
                                if (error == null && userCancelled != true) {
                                    closeAfterSubscribing(displayPackage, transaction)
                                } else if (userCancelled != true) {
                                    val errorText = getString(R.string.activity_daily_connect_subscription_plan_purchase_error)
                                    onError(SubscribeError.PurchaseFailed(errorText))
                                }
                            }
                        } else if (displayPackage is DisplayProfessionalPackage) {
                            // A professional package closes at once with no store transaction, so
                            // the result carries no SUB_CODE extra.
                            closeAfterSubscribing(displayPackage, null)
                        }
                    }
                }
        )
    }

    private fun launchSubscribeDcWebView() {
        // The page is started through launcher, so a RESULT_OK return refreshes the user and
        // recreates this screen.
        launcher.launch(createWebViewWithCloseButtonIntent(
                this@DailyConnectSubscriptionChangeActivity,
                "${BCPreferences.getAppServerUrl()}settings_subscribe_dc_mobile?m=1&k=${
                    Base64Coder.encode(
                            "${BCPreferences.getUserName()}:${BCPreferences.getUuid() ?: BCPreferences.getPassword()}".toByteArray()
                    ).let { String(it) }
                }"
        ))
    }

    private fun launchBillingInfosWebView() {
        // The billing info page uses the same k parameter as the subscribe page and returns
        // through the same launcher.
        launcher.launch(createWebViewWithCloseButtonIntent(
                this@DailyConnectSubscriptionChangeActivity,
                "${BCPreferences.getAppServerUrl()}settings_subscribe_billinginfos?m=1&k=${
                    Base64Coder.encode(
                            "${BCPreferences.getUserName()}:${BCPreferences.getUuid() ?: BCPreferences.getPassword()}".toByteArray()
                    ).let { String(it) }
                }"
        ))
    }

    private fun closeAfterSubscribing(displayPackage: DisplayPackage, storeTransaction: StoreTransaction?) {
        val subscription = if (displayPackage is DisplayRevCatPackage) {
            // The month suffix is added only above one month, matching the parsing in onCreate
            // where a bare code means 1 month; for example, P1P with 12 months gives "P1P.12" and
            // with 1 month gives "P1P".
            displayPackage.subscriptionCode + (if (displayPackage.nbMonth > 1) ".${displayPackage.nbMonth}" else "")
        } else displayPackage.subscriptionCode
        // This is null when there is no store transaction; it is still sent to the server as
        // subProduct.
        val subscriptionCode = storeTransaction?.productIds?.first()
        val intent = Intent()
        intent.putExtra("SUB", subscription)
        storeTransaction?.let { intent.putExtra("SUB_CODE", subscriptionCode) }
        // The result is set before the server request, so it is in place whichever callback
        // finishes the activity.
        setResult(RESULT_OK, intent)
        // UserSetInfo sends the new sub and subProduct values. On success, the cached user is
        // cleared and replaced by the returned one. Errors and login redirects also finish, so the
        // activity closes whatever the server answers.
        BCConnect.asynchCommandRequest(this@DailyConnectSubscriptionChangeActivity, 0, "UserSetInfo",
                object : BCConnectAsynchResult {
                    override fun onSuccess(jObject: JSONObject?) {
                        clearUserCache()
                        BCUser.setAndSaveActiveUser(jObject)
                        finish()
                    }

                    override fun onError(errorMessage: String?, errorCode: Int) {
                        finish()
                    }

                    override fun redirectToLogin() {
                        finish()
                    }
                },
                mapOf("sub" to subscription, "subProduct" to subscriptionCode)
        )
    }
}
