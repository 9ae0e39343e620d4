package com.ralmelor.bc.testing

import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.IoC
import com.ralmelor.bc.core.BCUser
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking

/** Signs in as the app does at its start and after a login: stores the credentials, then loads the user from the server. */
fun signIn(login: String, password: String): BCUser {
    BCPreferences.initPreferences(ApplicationProvider.getApplicationContext())
    BCPreferences.setUserName(login, password)
    runBlocking {
        EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext(), IoC.BusinessEntryPoint::class.java)
            .updateUserFromServer()()
    }
    return BCUser.getActiveUser()!!
}
