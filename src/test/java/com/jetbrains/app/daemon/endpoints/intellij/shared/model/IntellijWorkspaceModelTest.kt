/*
 * Checks the workspace request and response models. The builder lambda must give values equal to
 * the constructor's, and JSON encoding must keep field order and round-trip.
 */
package com.jetbrains.app.daemon.endpoints.intellij.shared.model

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlinx.serialization.json.Json

class IntellijWorkspaceModelTest {
    @Test
    fun requestBuilderMatchesConstructor() {
        val built = IntellijWorkspaceUpsertRequest { it.path = "/p"; it.title = "T" }
        assertEquals(IntellijWorkspaceUpsertRequest("/p", "T"), built)
        assertEquals(IntellijWorkspaceUpsertRequest("/p", "T").hashCode(), built.hashCode())
        // Leaving title unset in the builder throws instead of building a partial request.
        assertFailsWith<UninitializedPropertyAccessException> { IntellijWorkspaceUpsertRequest { it.path = "/p" } }
    }

    @Test
    fun requestJsonRoundTrips() {
        val request = IntellijWorkspaceUpsertRequest("/p", "T", 5)
        val json = Json.encodeToString(request)
        // The third constructor argument is written as lastModified, after path and title.
        assertEquals("""{"path":"/p","title":"T","lastModified":5}""", json)
        assertEquals(request, Json.decodeFromString(json))
    }

    @Test
    fun responseDecodesEqualToTheBuilt() {
        assertEquals(IntellijWorkspaceUpsertResponse { it.id = "w1" }, Json.decodeFromString("""{"id": "w1"}"""))
    }
}
