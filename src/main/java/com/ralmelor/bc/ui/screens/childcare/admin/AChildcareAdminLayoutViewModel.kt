/*
 * Base view model for childcare admin screens that keeps privileges, the loading flag and sign-in
 * kiosk availability as Compose state for the selected childcare. load() replaces any earlier
 * collector with one that watches the childcare id, skips 0, and combines the latest id's
 * privileges and kiosk configuration. Each combined value updates that state and then calls the
 * subclass's loadAsync. loadAsync also runs once directly after the collector starts, and the
 * loader is cleared when that call returns.
 */
package com.ralmelor.bc.ui.screens.childcare.admin

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.business.childcares.signinkiosk.SIKGetSignInKioskUseCase
import com.ralmelor.bc.business.user.GetUserPrivilegesUseCase
import com.ralmelor.bc.business.user.model.UserPrivileges
import com.ralmelor.bc.ui.safeLaunch
import com.ralmelor.bc.utils.MyContextWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

abstract class AChildcareAdminLayoutViewModel(protected val applicationContext: Context, final override val screen: ChildcareAdminMenuScreen, val userPrivileges: GetUserPrivilegesUseCase, val signInKioskConfiguration: SIKGetSignInKioskUseCase, private val displayLoader: Boolean = true, childcareId: Long) : ViewModel(),
    IChildcareAdminLayoutViewModel {
    /**
     * Collector from the latest load(). It is cancelled and joined before a new one starts, so
     * only one collector writes state.
     */
    private var loadCollectorJob: Job? = null
    /**
     * Only replaced by a non-null nav, so load(null) keeps the earlier controller.
     */
    protected var navController: AdminChildcareNavController? = null
        private set
    final override val privileges: MutableState<UserPrivileges?> = mutableStateOf(null)
    final override val loading: MutableState<Boolean> = mutableStateOf(displayLoader)
    override val signInKioskAvailable: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Each new value restarts the streams through transformLatest. For example, if the id goes
     * from 5 to 7, the streams for 5 are cancelled and only 7's values reach state.
     */
    val childcareIdFlow = MutableStateFlow(childcareId)
    fun childcareIdSelector(): StateFlow<Long> = childcareIdFlow.asStateFlow()
    override val childcareId: Long
        get() = childcareIdFlow.value

    final override fun load(nav: AdminChildcareNavController?) {
        if (nav != null) {
            navController = nav
        }
        if (displayLoader) {
            loading.value = true
        }
        val job: suspend CoroutineScope.() -> Unit = {
            loadCollectorJob?.cancelAndJoin()
            loadCollectorJob = launch {
                childcareIdSelector()
                    // 0 means no childcare selected yet
                    .filter { it != 0L }
                    .transformLatest { id ->
                        emitAll(
                            combine(
                                userPrivileges(id),
                                signInKioskConfiguration(id)
                            ) { p, c -> p to c })
                    }.collect { (newPrivileges, configuration) ->
                        privileges.value = newPrivileges
                        // A null configuration gives false. Otherwise any one of the three sign-in
                        // modes being enabled makes the kiosk available.
                        signInKioskAvailable.value = configuration?.run {
                            pinCodeForTeachers || parentsPinCodeConfiguration.active || touchlessSignInConfiguration.active
                        } ?: false
                        // Runs on every emission, so the subclass reloads whenever privileges or
                        // configuration change.
                        loadAsync()
                    }
            }
            loadAsync()
            if (displayLoader) {
                // Cleared after the direct loadAsync call, whether or not the collector has
                // emitted yet.
                loading.value = false
            }
        }
        if (nav != null) {
            safeLaunch(nav, job)
        } else {
            viewModelScope.launch { job() }
        }
    }

    /**
     * Called both from the load job and from the collector, so it can run many times.
     */
    abstract suspend fun loadAsync()

    /**
     * Builds a new wrapper on every access.
     */
    val context: Context
        get() = MyContextWrapper.wrap(applicationContext)
}
