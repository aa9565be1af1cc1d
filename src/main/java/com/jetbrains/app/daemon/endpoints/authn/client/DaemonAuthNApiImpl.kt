/*
 * Implements the daemon's authentication client by turning each call into one HTTP request against
 * an /accounts/authn path on the given HttpClient. Every method follows the same order: build the
 * request, check the response with throwOnError, then decode the body, all wrapped in
 * handleExceptions. Apart from the HttpClient passed in, no state is kept between calls.
 */
package com.jetbrains.app.daemon.endpoints.authn.client

import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNAccount
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNOrganization
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenRequest
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenResponse
import com.jetbrains.app.daemon.endpoints.runtime.client.bodyOrNull
import com.jetbrains.app.daemon.endpoints.runtime.client.handleExceptions
import com.jetbrains.app.daemon.endpoints.runtime.client.throwOnError
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.encodedPath

internal class DaemonAuthNApiImpl(private val httpClient: HttpClient) : DaemonAuthNApi {
    override suspend fun login(force: Boolean?): AuthNAccount? =
        handleExceptions {
            val httpResponse =
                httpClient.request {
                    method = HttpMethod.Post
                    url {
                        encodedPath = "/accounts/authn/login"
                        // When force is null, no force parameter is sent at all, which is
                        // different from sending force=false.
                        if (force != null) {
                            parameters.append("force", force.toString())
                        }
                    }
                }
            // The status is checked before decoding, so an error response is never read as an
            // AuthNAccount.
            httpResponse.throwOnError()
            // Unlike the other readers, this uses body rather than bodyOrNull, so the response
            // must hold an account to decode.
            httpResponse.body<AuthNAccount>()
        }

    override suspend fun logout(): Unit =
        handleExceptions {
            val httpResponse =
                httpClient.request {
                    method = HttpMethod.Post
                    url {
                        encodedPath = "/accounts/authn/logout"
                    }
                }
            // Logout reads no body, so only the status check matters.
            httpResponse.throwOnError()
        }

    override suspend fun organizations(): List<AuthNOrganization>? =
        handleExceptions {
            val httpResponse =
                httpClient.request {
                    method = HttpMethod.Get
                    url {
                        encodedPath = "/accounts/authn/organizations"
                    }
                }
            httpResponse.throwOnError()
            // bodyOrNull is used here, unlike in login, which decodes with body.
            httpResponse.bodyOrNull<List<AuthNOrganization>>()
        }

    override suspend fun session(): AuthNAccount? =
        handleExceptions {
            val httpResponse =
                httpClient.request {
                    method = HttpMethod.Get
                    url {
                        encodedPath = "/accounts/authn/session"
                    }
                }
            httpResponse.throwOnError()
            httpResponse.bodyOrNull<AuthNAccount>()
        }

    override suspend fun token(request: AuthNTokenRequest): AuthNTokenResponse? =
        handleExceptions {
            val httpResponse =
                httpClient.request {
                    method = HttpMethod.Post
                    url {
                        encodedPath = "/accounts/authn/token"
                    }
                    // The JSON content type tells Ktor's content negotiation to serialize the
                    // request as JSON; without it, setBody would not pick the JSON serializer.
                    contentType(ContentType.Application.Json)
                    setBody(request)
                }
            httpResponse.throwOnError()
            httpResponse.bodyOrNull<AuthNTokenResponse>()
        }
}

/** The API over httpClient, which carries the daemon's URL and JSON content negotiation. */
fun DaemonAuthNApi(httpClient: HttpClient): DaemonAuthNApi = DaemonAuthNApiImpl(httpClient)
