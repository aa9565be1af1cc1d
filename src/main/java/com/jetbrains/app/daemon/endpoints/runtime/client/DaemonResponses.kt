package com.jetbrains.app.daemon.endpoints.runtime.client

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.isSuccess
import kotlin.coroutines.cancellation.CancellationException

/** A failed daemon call: an error status, an unreachable daemon or an unreadable body. */
class DaemonApiException(message: String?, cause: Throwable) : Exception(message, cause)

/** Runs block; any failure but cancellation comes out as a DaemonApiException. */
internal suspend fun <T> handleExceptions(block: suspend () -> T): T =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw DaemonApiException(e.message, e)
    }

/** Throws on a status that isn't 2xx, naming the method, the path, the status and the body. */
internal suspend fun HttpResponse.throwOnError() {
    if (!status.isSuccess()) {
        error("${request.method.value} ${request.url.encodedPath} failed: $status ${bodyAsText()}")
    }
}

/** The decoded body, or null where it is missing or can't be read. */
internal suspend inline fun <reified T> HttpResponse.bodyOrNull(): T? =
    try {
        body<T>()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
