/*
 * Suspending calls for signing in and out, reading the session, and fetching organizations or a
 * scoped token; each result except logout's may be null.
 */
package com.jetbrains.app.daemon.endpoints.authn.client

import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNAccount
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNOrganization
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenRequest
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenResponse

/**
 * The daemon's sign-in endpoints. A failed call throws DaemonApiException.
 */
interface DaemonAuthNApi {
    /**
     * The tests expect only force = true to replace a session that is already signed in.
     */
    suspend fun login(force: Boolean? = null): AuthNAccount?

    suspend fun logout()

    suspend fun organizations(): List<AuthNOrganization>?

    suspend fun session(): AuthNAccount?

    suspend fun token(request: AuthNTokenRequest): AuthNTokenResponse?
}
