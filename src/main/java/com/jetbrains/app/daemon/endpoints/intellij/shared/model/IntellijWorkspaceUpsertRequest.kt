/*
 * Holds a workspace path, a title and an optional last-modified value as a kotlinx.serialization
 * payload under the keys path, title and lastModified. Two requests are equal when all three
 * fields match. A nested Builder lets the block-taking factory function assemble an instance field
 * by field.
 */
package com.jetbrains.app.daemon.endpoints.intellij.shared.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IntellijWorkspaceUpsertRequest(
    @SerialName("path")
    val path: String,
    @SerialName("title")
    val title: String,
    @SerialName("lastModified")
    val lastModified: Long? = null,
) {
    override fun toString(): String = buildString {
        append("IntellijWorkspaceUpsertRequest(")
        append("path=$path, ")
        append("title=$title, ")
        append("lastModified=$lastModified")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntellijWorkspaceUpsertRequest) return false
        if (path != other.path) return false
        if (title != other.title) return false
        if (lastModified != other.lastModified) return false
        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, and a null lastModified contributes 0, so
     * requests that are equal under equals produce the same hash.
     */
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (lastModified?.hashCode() ?: 0)
        return result
    }

    class Builder {
        lateinit var path: String
        lateinit var title: String
        var lastModified: Long? = null

        /**
         * Both path and title are lateinit, so building before both are assigned throws
         * UninitializedPropertyAccessException; lastModified may stay null.
         */
        internal fun build(): IntellijWorkspaceUpsertRequest =
            IntellijWorkspaceUpsertRequest(path, title, lastModified)
    }
}
