/*
 * Runs the block on a fresh Builder and builds the response, so the block must assign id or
 * building throws.
 */
@file:JvmName("IntellijWorkspaceUpsertResponseKt")

package com.jetbrains.app.daemon.endpoints.intellij.shared.model

fun IntellijWorkspaceUpsertResponse(block: (IntellijWorkspaceUpsertResponse.Builder) -> Unit): IntellijWorkspaceUpsertResponse {
    val builder = IntellijWorkspaceUpsertResponse.Builder()
    block(builder)
    return builder.build()
}
