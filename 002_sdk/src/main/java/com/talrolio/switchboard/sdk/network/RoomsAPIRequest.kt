/*
 * Describes a request to /rooms whose JSON body carries the room name, type and app credentials,
 * and reads the token nested under agora in the reply.
 */
package com.talrolio.switchboard.sdk.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

data class RoomsAPIRequest(
    val name: String,
    val type: String,
    val appId: String,
    val appSecret: String
): APIRequest {
    override val url: String = "/rooms"
    /**
     * Encoded once at construction from the constructor values.
     */
    override val body: String = json.encodeToString(RequestBody(name, type, appId, appSecret))

    @Serializable
    private data class RequestBody(
        val name: String,
        val type: String,
        val appId: String,
        val appSecret: String
    )

    @Serializable
    data class Response(val agora: AgoraProperty)

    @Serializable
    data class AgoraProperty(val token: String)


    companion object {
        private val json = Json {
            // Extra reply fields are skipped instead of failing decoding.
            ignoreUnknownKeys = true
        }

        fun getToken(response: String): String {
            // Throws if the reply is not valid JSON or lacks agora.token.
            return json.decodeFromString<Response>(response).agora.token
        }
    }
}
