/*
 * Pairs a path, appended to the API base URL, with the POST body.
 */
package com.talrolio.switchboard.sdk.network

interface APIRequest {
    val url: String
    val body: String
}
