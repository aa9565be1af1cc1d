/*
 * A stand-in for the daemon's sign-in endpoints, not the real service: a loopback HTTP server.
 */
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNAccount
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNOrganization
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenRequest
import com.jetbrains.app.daemon.endpoints.authn.shared.model.AuthNTokenResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import kotlinx.serialization.json.Json

class StandInDaemon(var account: AuthNAccount, private val organizations: List<AuthNOrganization>) {
    private var session: AuthNAccount? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { serve(it); it.close() }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun serve(exchange: HttpExchange) {
        val route = "${exchange.requestMethod} ${exchange.requestURI.path}"
        val signedIn = session
        val (status, body) = when {
            route == "POST /accounts/authn/login" -> {
                if (signedIn == null || exchange.requestURI.query == "force=true") session = account
                200 to Json.encodeToString(session)
            }
            route == "POST /accounts/authn/logout" -> { session = null; 204 to "" }
            route == "GET /accounts/authn/session" -> if (signedIn == null) 204 to "" else 200 to Json.encodeToString(signedIn)
            route != "GET /accounts/authn/organizations" && route != "POST /accounts/authn/token" -> 404 to route
            signedIn == null -> 401 to "not signed in"
            route.startsWith("GET") -> 200 to Json.encodeToString(organizations)
            else -> {
                val request = Json.decodeFromString<AuthNTokenRequest>(exchange.requestBody.readBytes().decodeToString())
                200 to Json.encodeToString(AuthNTokenResponse("${signedIn.id}:${request.scope}:${UUID.randomUUID()}"))
            }
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
