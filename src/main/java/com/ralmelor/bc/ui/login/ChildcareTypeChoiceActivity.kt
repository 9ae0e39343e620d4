/*
 * Shows a scrolling Compose column with a title and one button per ProgramType entry, in
 * declaration order. A tap passes that type to choose, which runs the injected setup use case in
 * the activity's lifecycle coroutine scope. The single saving state links the two: choose sets it
 * before launching, every button reads it for its enabled flag, and the finally block clears it.
 * On success the returned user becomes the active one before the next screen starts, and this
 * activity finishes. On failure the error is shown and the buttons come back for another try.
 */
package com.ralmelor.bc.ui.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.onboarding.CreateChildcareSetupUseCase
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.screens.onboarding.OnboardingFlowState
import com.ralmelor.bc.ui.screens.onboarding.ProgramType
import com.ralmelor.bc.ui.screens.onboarding.isFamilyType
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.BCTitle
import com.ralmelor.bc.utils.BCUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * After registering a childcare account (RegisterActivity with an F2 subscription): the user picks
 * the kind of program; the childcare is set up under the user's name on the server, then
 * ChildcareRegisterCompleteActivity follows, which goes on to add a first child for the family
 * kinds (nanny, babysitter, parent) and to the admin home for the others.
 */
@AndroidEntryPoint(BCActivity::class)
class ChildcareTypeChoiceActivity : Hilt_ChildcareTypeChoiceActivity() {

    @Inject
    lateinit var createChildcareSetup: CreateChildcareSetupUseCase

    /**
     * Compose state, so flipping it recomposes the buttons; it stays true for the whole server
     * call so that a second tap cannot launch a second setup.
     */
    private val saving = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            DC_AppTheme {
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    BCTitle(text = stringResource(R.string.onboarding_step3_label_program_type))
                    ProgramType.entries.forEach { type ->
                        BCButton(onClick = { choose(type) }, enabled = !saving.value, modifier = Modifier.fillMaxWidth()) {
                            Text(stringResource(type.displayLabelRes))
                        }
                    }
                }
            }
        }
    }

    private fun choose(type: ProgramType) {
        // Falls back to an empty name when no user is active; the same name fills both displayName
        // and businessName below.
        val name = BCUser.getActiveUser()?.name.orEmpty()
        saving.value = true
        lifecycleScope.launch {
            try {
                val user = createChildcareSetup(OnboardingFlowState(displayName = name, businessName = name, programType = type))
                // The returned user is saved as the active one, and its "k" value, when present,
                // is stored with setUuid, all before the next activity starts.
                BCUser.setAndSaveActiveUser(user)
                if (user.has("k")) BCPreferences.setUuid(user.getString("k"))
                startActivity(Intent(this@ChildcareTypeChoiceActivity, ChildcareRegisterCompleteActivity::class.java)
                    .putExtra("showRegisterKid", isFamilyType(type)))
                // Finishing removes this screen from the back stack, so back does not return to
                // the type choice after a successful setup.
                finish()
            } catch (e: CancellationException) {
                // Rethrown so that a coroutine cancelled with the activity ends quietly instead of
                // reaching the generic handler and showing an error.
                throw e
            } catch (e: Exception) {
                BCUtils.showError(this@ChildcareTypeChoiceActivity, e.message ?: getString(R.string.unknown_error))
            } finally {
                // Runs on success, failure and cancellation alike; after a failure it re-enables
                // the buttons so the user can retry.
                saving.value = false
            }
        }
    }
}
