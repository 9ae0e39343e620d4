/*
 * Shows a bottom sheet for editing one phone number, drawing a Compose screen inside a view-based
 * fragment. The constructor seeds a PhoneFieldManager with the given phone and default country,
 * and onViewCreated lays out a title, the phone field and Cancel and Save buttons. Save validates
 * through the manager, builds a Phone and passes it to onSave together with a callback that closes
 * the sheet, so the sheet stays open until the caller runs that callback.
 */
package com.ralmelor.bc.ui.theme.components.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.model.IPhone
import com.ralmelor.bc.business.childcares.model.Phone
import com.ralmelor.bc.databinding.ComposeBinding
import com.ralmelor.bc.ui.theme.AppTheme
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * phone and defaultCountry are plain parameters, not properties; only the phoneFieldManager
 * initializer reads them.
 */
class EditPhoneDialogFragment(
    phone: IPhone?,
    defaultCountry: String,
    private val onSave: (Phone, () -> Unit) -> Unit,
) : BottomSheetDialogFragment() {
    /**
     * For the system, which recreates the sheet (a turn of the screen, a restored process) with no
     * arguments; the caller's onSave is gone then, so onCreate closes the sheet.
     */
    constructor() : this(null, "", { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the first show the bundle is always null, so only a recreated instance, built through
        // the no-argument constructor, closes itself here.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * CREATE_METHOD BIND binds to the view that onCreateView returns, so that view must be the
     * inflated R.layout.compose holding the compose view.
     */
    private val binding: ComposeBinding by viewBinding(CreateMethod.BIND)
    /**
     * Kept on the fragment rather than in the composition, so the typed number survives
     * recomposition for as long as this instance lives.
     */
    private val phoneFieldManager = PhoneFieldManager().apply { init(phone, defaultCountry) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.compose, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.compose.setContent {
            AppTheme {
                val context = LocalContext.current
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .background(MaterialTheme.colorScheme.background)
                ) {
                            // Main layout to hold all UI elements
                    Column(
                        modifier = Modifier.background(MaterialTheme.colorScheme.background),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Spacer(modifier = Modifier.height(20.dp))
                        BCText(
                            text = stringResource(R.string.prefAccountPhone),
                        )
                        // Twice the base gap, giving 40dp.
                        Spacer(modifier = Modifier.height(20.dp * 2))

                        PhoneField(phoneFieldManager, null)

                        // 20dp times 3 divided by 2 gives 30dp.
                        Spacer(modifier = Modifier.height(20.dp * 3 / 2))
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                            // Cancel closes the sheet without calling onSave.
                            BCButtonNoBackground(onClick = {
                                this@EditPhoneDialogFragment.dismiss()
                            }) { BCText(stringResource(R.string.generic_cancel)) }

                            BCButton(onClick = {
                                if (phoneFieldManager.valid(context)) {
                                    // If phone returns null even after a passing check, nothing is
                                    // saved and the sheet stays open; otherwise the caller decides
                                    // when to close it by invoking the passed lambda.
                                    phoneFieldManager.phone(context)?.let { onSave(it) { this@EditPhoneDialogFragment.dismiss() } }
                                }
                            }) { BCText(stringResource(R.string.generic_save)) }
                        }
                    }
                }
            }
        }
    }

}
