/*
 * Organization in JSON; decoding fails when id or name is missing, since neither has a default.
 */
package com.jetbrains.app.daemon.endpoints.authn.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthNOrganization(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
)
