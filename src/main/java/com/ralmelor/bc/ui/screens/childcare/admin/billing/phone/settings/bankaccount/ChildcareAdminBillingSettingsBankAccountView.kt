/*
 * Shows an admin billing screen with the stored bank account number, an explanation, and a support
 * contact link that opens an email composer. The view model's load() is handed to OnResume. The
 * body then reads vm.bankAccountNumber each time it composes, so only the back header and an empty
 * column appear while that value is null. The preview feeds a view model from PreviewDataProvider
 * into the same composable, wrapped in ThemingPreview.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.settings.bankaccount

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.getPreviewAdminChildcareNavController
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.ClickableTextWithUrl
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

/**
 * Takes the nav controller used by the back header, and a view model whose load() is expected to
 * fill bankAccountNumber.
 */
@Composable
fun DisplayChildcareAdminBillingSettingsBankAccount(nav: AdminChildcareNavController, vm: IChildcareAdminBillingSettingsBankAccountViewModel) {

    // Passing load() as a block to OnResume keeps it out of the composable body, where it would
    // run again on every recomposition.
    OnResume {
        vm.load()
    }

    BackHeaderLayout(nav, title = stringResource(id = R.string.billing_settings_bank_account_title)) { paddingValues ->
        Surface(
            Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The Column sits inside a Surface with verticalScroll, so text taller than the screen
            // scrolls instead of being clipped.
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                // Everything from the label through the support link is emitted only when
                // bankAccountNumber holds a non-null value.
                vm.bankAccountNumber.value?.let { bankAccount ->
                    BCText(text = stringResource(R.string.billing_settings_bank_account_label))

                    Row(Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 10.dp)
                        .border(
                            1.dp,
                            MaterialTheme.colorScheme.secondary,
                        )
                        .background(MaterialTheme.colorScheme.background)
                        , horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
                    ) {
                        // The number is passed as the format argument of the
                        // billing_settings_bank_account string resource rather than being shown
                        // raw.
                        BCText(stringResource(R.string.billing_settings_bank_account, bankAccount), Modifier.padding(start = 20.dp, top = 10.dp, bottom = 10.dp), style = bcTextStyleDefaults(fontSize = 16.sp, centralTextCase = 14.sp))
                    }

                    BCText(stringResource(R.string.billing_settings_bank_account_explanation), style = bcTextStyleDefaults(fontSize = 14.sp, fontStyle = FontStyle.Italic, centralTextCase = 14.sp, color = MaterialTheme.colorScheme.secondary))

                    Spacer(Modifier.height(30.dp))


                    // This one value serves as the visible text argument, the link target and the
                    // intent recipient, so editing it here changes all three.
                    val email = "support@service.example"
                    // The context is read during composition because composition locals cannot be
                    // read inside the click callback below.
                    val context = LocalContext.current

                    BCText(stringResource(R.string.billing_settings_bank_account_change))
                    // The trailing lambda runs when the link is tapped and starts an activity from
                    // the context captured above.
                    ClickableTextWithUrl(stringResource(R.string.billing_settings_bank_account_change_contact_support, email), link = email) {
                        context.startActivity(Intent(Intent.ACTION_SEND).apply {
                            type = "vnd.android.cursor.item/email"
                            // EXTRA_EMAIL takes an array of addresses, so the single address is
                            // wrapped in arrayOf.
                            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        }
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun Preview(@PreviewParameter(provider = PreviewDataProvider::class) data: ThemingPreviewData<IChildcareAdminBillingSettingsBankAccountViewModel>) =
    ThemingPreview(data) {
        // The !! requires the preview provider to supply a non-null view model; a null would throw
        // while the preview renders.
        DisplayChildcareAdminBillingSettingsBankAccount(getPreviewAdminChildcareNavController(), data.data!!)
    }
