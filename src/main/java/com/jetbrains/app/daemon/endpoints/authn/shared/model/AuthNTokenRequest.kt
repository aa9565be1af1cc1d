/*
 * Token request body; scope has no default, so it must be given and present.
 */
package com.jetbrains.app.daemon.endpoints.authn.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthNTokenRequest(
    @SerialName("scope")
    val scope: String,
)
