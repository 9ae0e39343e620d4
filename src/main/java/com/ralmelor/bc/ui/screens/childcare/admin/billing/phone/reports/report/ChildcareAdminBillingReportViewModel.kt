/*
 * Maps the route's report kind to a report key and a localized title, and hands report downloads
 * to Android's DownloadManager. The child care id and kind are read once from SavedStateHandle,
 * and report and reportName are both derived from kind at construction. download keeps at most one
 * pending job, builds the full URL from the stored server address and names the file with slugify
 * and toExtension.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.childcares.parents.GetParentUseCase
import com.ralmelor.bc.repository.http.BCHttpValues
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.Normalizer
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminBillingReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val applicationContext: Context,
    private val getParent: GetParentUseCase,
    nav: ScreenChildcareAdminBillingReportNav,
    bcHttpValues: BCHttpValues,
) : ViewModel(),
    IChildcareAdminBillingReportViewModel, IBCHttpValues by bcHttpValues {
    override val childcareId: Long = nav.extractChildCareId(savedStateHandle)

    private val kind= nav.extractKind(savedStateHandle)

    // Wrapped again on every access
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)

    /**
     * Unlisted kinds fall back to the current year as a string, e.g. "payouts" gives
     * "disbursements" but "revenue" gives the year digits.
     */
    override val report= when(kind){
        "payouts" -> "disbursements"
        "deposits" -> "deposits"
        "subscription" -> "subscription"
        "account-balance" -> "accountBalance"
        "total-by-item" -> "charges"
        "aging" -> "aging"
        else -> LocalDate.now().year.toString()
    }

    /**
     * Computed once at construction, so the title uses the locale in effect then; unlisted kinds
     * get the revenue title, matching the year fallback of report.
     */
    override val reportName= when(kind){
        "payouts" -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_payouts)
        "deposits" -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_deposit_report)
        "subscription" -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_subscription_analytics)
        "account-balance" -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_account_balance)
        "total-by-item" -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_total_by_item)
        "aging" -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_aging_report)
        else -> context.getString(com.ralmelor.bc.R.string.billing_reports_report_revenue)
    }


    /**
     * Holds the last download started; each new call cancels it and waits for it to finish before
     * starting another.
     */
    private var downloadJob: Deferred<Unit>? = null
    override fun download(url: String) {
        viewModelScope.launch {

            // A job still inside its delay is cancelled before its request is enqueued; once
            // enqueue has run, the download belongs to DownloadManager.
            downloadJob?.apply {
                cancelAndJoin()
            }

            downloadJob = async {
                // A server address ending in "/" joined to a path starting "/rest" gives "//rest",
                // which is collapsed to one slash.
                val baseUrl= (BCPreferences.getAppServerUrl() + url).replace("//rest","/rest")
                println(baseUrl)
                // Taps within this 500 ms window replace one another, so only the last one reaches
                // enqueue.
                delay(500)
                val request = DownloadManager.Request(Uri.parse(baseUrl))
                // DownloadManager sends the HTTP request itself, so the app's headers are copied
                // onto it here.
                for(header in BCHttpValues().headers()) request.addRequestHeader(header.key,header.value)
                request
                    .setAllowedNetworkTypes(
                        DownloadManager.Request.NETWORK_WIFI or
                                DownloadManager.Request.NETWORK_MOBILE
                    )
                    .setAllowedOverRoaming(false)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setTitle(reportName)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "${slugify(reportName)}${toExtension(baseUrl)}")

                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                manager.enqueue(request)
            }
        }
    }

    /**
     * "/pdf" is checked first, so a URL with both gets ".pdf", and one with neither gets no
     * extension.
     */
    private fun toExtension(url: String): String {
        return if (url.contains("/pdf")) ".pdf"
        else if(url.contains("/csv")) ".csv"
        else ""
    }

    /**
     * For example, "Análisis de Pagos!" becomes "analisis-de-pagos": accents are split off and
     * dropped, symbols removed, and runs of spaces joined with replaceWith.
     */
    private fun slugify(input: String, replaceWith: String = "-"): String {
        return Normalizer.normalize(input, Normalizer.Form.NFD)
            .replace("[^\\p{ASCII}]".toRegex(), "")  // Strip accents
            .replace("[^a-zA-Z0-9\\s]+".toRegex(), "")  // Remove symbols
            .trim()
            .replace("\\s+".toRegex(), replaceWith)  // Replace spaces
            .lowercase(Locale.ROOT)
    }

}
