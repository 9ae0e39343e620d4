package com.ralmelor.bc.testing

import org.junit.rules.ExternalResource
import standin.backend.BackendStandIn

/**
 * Starts the backend stand-in (stubs/server) on a free local port for one test class and points the
 * app at it through the server address setting (the "bc.server.url" system property).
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
