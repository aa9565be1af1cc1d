/*
 * Runs the block on a fresh Builder and builds the request, so the block must assign path and
 * title.
 */
@file:JvmName("IntellijWorkspaceUpsertRequestKt")

package com.jetbrains.app.daemon.endpoints.intellij.shared.model

fun IntellijWorkspaceUpsertRequest(block: (IntellijWorkspaceUpsertRequest.Builder) -> Unit): IntellijWorkspaceUpsertRequest {
    val builder = IntellijWorkspaceUpsertRequest.Builder()
    block(builder)
    return builder.build()
}
