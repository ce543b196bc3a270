/*
 * Sends a request body by HTTP POST to a path joined onto a base URL and wraps the outcome in a
 * Result. The caller supplies an APIRequest, and post joins its url to the base and writes the
 * UTF-8 body. It then reads the response stream for 2xx codes or the error stream otherwise, and
 * disconnects before returning.
 */
package com.talrolio.switchboard.sdk.network

import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

class SwitchboardAPI(baseURL: String? = null) {
    /**
     * This is the default base, replaced in init when a non-null baseURL is given.
     */
    private var baseUrl = "https://api.switchboard.audio/"

    init {
        if (baseURL != null)
            baseUrl = baseURL
    }

    sealed class Result<out R> {
        data class Success<out T>(val data: T) : Result<T>()
        data class Error(val code: Int, val message: String) : Result<Nothing>()
    }

    fun post(apiRequest: APIRequest): Result<String> {
        // Avoid a double slash when joining the base URL and the request path
        val sanitizedUrl = if (baseUrl.endsWith("/") && apiRequest.url.startsWith("/")) {
            baseUrl.removeSuffix("/") + apiRequest.url
        } else {
            // Otherwise the two are joined as they are, so a base without a trailing slash and a
            // path without a leading one run together with no slash between them.
            baseUrl + apiRequest.url
        }
        val url = URL(sanitizedUrl)
        val bodyBytes = apiRequest.body.toByteArray(Charsets.UTF_8)

        val conn = url.openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = "POST"
            doInput = true
            doOutput = true
            useCaches = false
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept","application/json")
            setRequestProperty("charset", "utf-8")
            setRequestProperty("Content-Length", bodyBytes.size.toString())
            // Headers must be set before this point. Getting outputStream connects, and headers
            // set after that throw IllegalStateException.
            outputStream.use { it.write(bodyBytes, 0, bodyBytes.size) }
        }

        // Non-2xx codes fall to the error branch. Both branches decode the body with the platform
        // default charset, not UTF-8.
        return if (conn.responseCode in 200..299 && conn.inputStream != null) {
            val response = conn.inputStream.use { it.readBytes() }.toString(Charset.defaultCharset())
            Result.Success(response)
        } else {
            conn.errorStream?.let {
                Result.Error(conn.responseCode, it.use { stream -> stream.readBytes() }.toString(Charset.defaultCharset()))
            } ?: Result.Error(conn.responseCode, "Unknown error")
        }.also { conn.disconnect() }
    }
}
