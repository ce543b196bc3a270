package com.talrolio.switchboard.sdk.network

import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset

/**
 * A null baseURL keeps the default base URL.
 */
class SwitchboardAPI constructor(baseURL: String? = null) {
    private var default_api_base_url = "https://api.switchboard.audio/"
    private val TAG = SwitchboardAPI::class.java.name

    init {
        if (baseURL != null)
            default_api_base_url = baseURL
    }

    sealed class Result<out R> {
        data class Success<out T>(val data: T) : Result<T>()
        data class Error(val code: Int, val message: String) : Result<Nothing>()
    }

    fun <T: APIRequest> post(apiRequest: T): Result<String> {
        // Avoid a double slash when joining the base URL and the request path
        val sanitizedUrl = if (default_api_base_url.endsWith("/") && apiRequest.url.startsWith("/")) {
            default_api_base_url.removeSuffix("/") + apiRequest.url
        } else {
            default_api_base_url + apiRequest.url
        }
        val url = URL(sanitizedUrl)
        val body = apiRequest.body
        val bodyBytes = body.toByteArray(charset("utf-8"))

        val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
        conn.apply {
            requestMethod = "POST"
            doInput = true
            doOutput = true
            useCaches = false
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept","application/json")
            setRequestProperty("charset", "utf-8")
            // Content-Length counts UTF-8 bytes, not characters, so it is taken from bodyBytes.
            setRequestProperty("Content-Length", bodyBytes.size.toString())
            // Headers must be set before this point. Getting outputStream connects, and headers
            // set after that throw IllegalStateException. That also makes the connect() below a
            // no-op.
            outputStream.use { it.write(bodyBytes, 0, bodyBytes.size) }
        }

        conn.run {
            connect()
        }

        // Reading responseCode waits for the reply. I/O failures throw instead of returning Error.
        return if (conn.responseCode in 200..299 && conn.inputStream != null) {
            val response = conn.inputStream.use { it.readBytes() }.toString(Charset.defaultCharset())
            Result.Success(response)
        } else {
            // errorStream is null when the server sent no body, and then the message is "Unknown
            // error".
            conn.errorStream?.let {
                Result.Error(conn.responseCode, it.use { stream -> stream.readBytes() }.toString(Charset.defaultCharset()))
            } ?: Result.Error(conn.responseCode, "Unknown error")
        }.also { conn.disconnect() }
    }
}
