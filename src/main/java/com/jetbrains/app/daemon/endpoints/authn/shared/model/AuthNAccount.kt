/*
 * Account in JSON; decoding fails when id or email is missing, since neither has a default.
 */
package com.jetbrains.app.daemon.endpoints.authn.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthNAccount(
    @SerialName("id")
    val id: String,
    @SerialName("email")
    val email: String,
)
