/*
 * Each DaemonAuthNApi call against StandInDaemon, then the workspace models. Args: email scope path title.
 */
import com.jetbrains.app.daemon.endpoints.authn.client.DaemonAuthNApi
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNAccount
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNOrganization
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenRequest
import com.jetbrains.app.daemon.endpoints.intellij.shared.model.IntellijWorkspaceUpsertRequest
import com.jetbrains.app.daemon.endpoints.intellij.shared.model.IntellijWorkspaceUpsertResponse
import com.jetbrains.app.daemon.endpoints.runtime.client.DaemonApiException
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/**
 * Encodes value with the default Json; the reified T lets encodeToString find its serializer, and
 * a null result prints as null.
 */
inline fun <reified T> show(label: String, value: T) = println("$label: ${Json.encodeToString(value)}")

fun main(args: Array<String>) = runBlocking {
    // Fewer than four arguments throw ArrayIndexOutOfBoundsException here, and any beyond the
    // fourth are ignored.
    val (email, scope, path, title) = args
    val daemon = StandInDaemon(AuthNAccount("1", email), listOf(AuthNOrganization("o1", "One"), AuthNOrganization("o2", "Two")))
    val client = HttpClient(CIO) {
        defaultRequest { url(daemon.url) }
        install(ContentNegotiation) { json() }
    }
    val api = DaemonAuthNApi(client)
    show("session", api.session())
    show("login", api.login())
    show("organizations", api.organizations())
    show("token", api.token(AuthNTokenRequest(scope)))
    api.logout()
    println("logout: done")
    show("session", api.session())
    try {
        api.organizations()
    } catch (e: DaemonApiException) {
        println("organizations while signed out: ${e.message}")
    }
    show("request", IntellijWorkspaceUpsertRequest { it.path = path; it.title = title })
    // No daemon is asked here: the JSON is written inline, with path as the id.
    println("response: ${Json.decodeFromString<IntellijWorkspaceUpsertResponse>("""{"id": "$path"}""")}")
    client.close()
    daemon.stop()
}
