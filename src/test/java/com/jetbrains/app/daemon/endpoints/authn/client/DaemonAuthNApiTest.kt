package com.jetbrains.app.daemon.endpoints.authn.client

import StandInDaemon
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNAccount
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNOrganization
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenRequest
import com.jetbrains.app.daemon.endpoints.runtime.client.DaemonApiException
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking

class DaemonAuthNApiTest {
    private val daemon = StandInDaemon(AuthNAccount("a1", "a@example.org"), listOf(AuthNOrganization("o1", "One"), AuthNOrganization("o2", "Two")))
    private val client = HttpClient(CIO) {
        defaultRequest { url(daemon.url) }
        install(ContentNegotiation) { json() }
    }
    private val api = DaemonAuthNApi(client)

    @AfterTest
    fun close() {
        client.close()
        daemon.stop()
    }

    /**
     * runBlocking<Unit> makes each test return Unit even when its last expression is an assertion
     * that returns a value.
     */
    @Test
    fun loginKeepsTheSessionUnlessForced() = runBlocking<Unit> {
        assertEquals("a@example.org", api.login()?.email)
        // Swapping the account after sign-in must not change who is signed in until a forced
        // login.
        daemon.account = AuthNAccount("b2", "b@example.org")
        assertEquals("a1", api.login()?.id)
        assertEquals("a1", api.login(false)?.id)
        assertEquals("b2", api.login(true)?.id)
    }

    @Test
    fun sessionIsNullOutsideLoginAndLogout() = runBlocking<Unit> {
        assertNull(api.session())
        api.login()
        assertEquals("a1", api.session()?.id)
        api.logout()
        assertNull(api.session())
    }

    @Test
    fun organizationsComeInOrder() = runBlocking<Unit> {
        api.login()
        assertEquals(listOf("o1", "o2"), api.organizations()?.map { it.id })
    }

    @Test
    fun tokenCarriesTheScope() = runBlocking<Unit> {
        api.login()
        // The token has the form id:scope:random UUID, so only its fixed prefix is checked.
        assertTrue(api.token(AuthNTokenRequest("read"))!!.token.startsWith("a1:read:"))
    }

    @Test
    fun failuresThrowDaemonApiException() = runBlocking<Unit> {
        assertContains(assertFailsWith<DaemonApiException> { api.organizations() }.message!!, "401")
        // With the server stopped, a connection failure must also come out as DaemonApiException.
        daemon.stop()
        assertFailsWith<DaemonApiException> { api.session() }
    }
}
