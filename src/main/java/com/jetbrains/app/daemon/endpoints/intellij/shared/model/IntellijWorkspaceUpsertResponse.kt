/*
 * Holds the identifier returned for an upserted workspace, serialized under the key id. Equality
 * and the hash depend only on that id, and a nested Builder backs the block-taking factory
 * function.
 */
package com.jetbrains.app.daemon.endpoints.intellij.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IntellijWorkspaceUpsertResponse(
    @SerialName("id")
    val id: String
) {
    override fun toString(): String = buildString {
        append("IntellijWorkspaceUpsertResponse(")
        append("id=$id")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntellijWorkspaceUpsertResponse) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int = id.hashCode()

    class Builder {
        lateinit var id: String

        // Throws UninitializedPropertyAccessException if id was never assigned before this runs.
        internal fun build(): IntellijWorkspaceUpsertResponse =
            IntellijWorkspaceUpsertResponse(id)
    }
}
