/*
 * Talks to a local stub rooms server through SwitchboardAPI. A complete room request gets back a
 * token, and a request missing a field gets a 400 error with the server's message. JUnit builds a
 * fresh instance for each test, so each test starts its own server and stops it afterwards.
 */
package com.talrolio.switchboard.sdk

import com.talrolio.switchboard.sdk.network.APIRequest
import com.talrolio.switchboard.sdk.network.RoomsAPIRequest
import com.talrolio.switchboard.sdk.network.SwitchboardAPI
import com.talrolio.switchboard.stubs.RoomsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RoomsApiTest {
    private val server = RoomsServer().start()
    private val api = SwitchboardAPI(server.baseUrl())

    @After
    fun stop() = server.stop()

    @Test
    fun postGivesARoomToken() {
        val response = api.post(RoomsAPIRequest("standup", "voice", "app-id", "app-secret"))
        val token = RoomsAPIRequest.getToken((response as SwitchboardAPI.Result.Success).data)
        // The token is 64 lowercase hex characters.
        assertTrue(token.matches(Regex("[0-9a-f]{64}")))
    }

    @Test
    fun incompleteBodyIsAnError() {
        // A hand-built request that sends only a name, with no type.
        val request = object : APIRequest {
            override val url = "/rooms"
            override val body = """{"name":"standup"}"""
        }
        // assertEquals compares the whole Error value, status code and body together.
        assertEquals(SwitchboardAPI.Result.Error(400, """{"error":"Missing field: type"}"""), api.post(request))
    }
}
