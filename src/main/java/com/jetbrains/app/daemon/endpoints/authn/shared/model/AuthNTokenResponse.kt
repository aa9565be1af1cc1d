/*
 * Token response; decoding fails when the token key is missing.
 */
package com.jetbrains.app.daemon.endpoints.authn.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthNTokenResponse(
    @SerialName("token")
    val token: String,
)
