/*
 * Reads a bundled asset fully into a byte array, closing the stream when done.
 */
package com.talrolio.switchboard.sdk.utils

import android.content.Context

object AssetLoader {
    fun load(context: Context, assetName: String): ByteArray {
        return context.assets.open(assetName).use {
            val buffer = ByteArray(it.available())
            it.read(buffer)
            buffer
        }
    }
}
