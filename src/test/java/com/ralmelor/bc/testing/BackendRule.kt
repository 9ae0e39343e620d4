package com.ralmelor.bc.testing

import org.junit.rules.ExternalResource
import standin.backend.BackendStandIn

/**
 * Starts the backend stand-in (stubs/server) on a free local port for one test class and points the
 * app at it through the server address setting (the "bc.server.url" system property).
 * Accounts and kids start on the freemium model, behind the premium check: a test that needs premium sets it in its
 * own call, server.setPriceModel(login, BCPreferences.PRICEMODEL_FREE) (ParentSession.setPriceModel(server) also
 * reloads the app's user), or its seed gives the user "priceM" or a "sub".
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendStandIn
        private set

    override fun before() {
        server = BackendStandIn.start(0)
        System.setProperty("bc.server.url", server.baseUrl())
    }

    override fun after() {
        server.stop()
        System.clearProperty("bc.server.url")
    }
}
