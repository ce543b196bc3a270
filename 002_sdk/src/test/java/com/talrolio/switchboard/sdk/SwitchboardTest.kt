/*
 * Tests the Switchboard facade under Robolectric: initialization and the install id it stores,
 * engine values and actions, event listeners, and loading extension libraries. Each test first
 * initializes through the shared helper, then works with engines by the handle that createEngine
 * returns. Failures come back as results whose error text the tests compare word for word, and
 * valueOrThrow turns an error into a SwitchboardException.
 */
package com.talrolio.switchboard.sdk

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SwitchboardTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun giveNativeLibraryDir() {
        // Robolectric's application has no native library folder; a device always gives one.
        context.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
    }

    /**
     * Asserting success here stops a test at once if setup fails, instead of letting later calls
     * fail for an unclear reason.
     */
    private fun initialize() = assertTrue(Switchboard.initialize(context, "app-id", "app-secret").isSuccess)

    @Test
    fun initializeKeepsOneInstallId() {
        initialize()
        // The preferences file name and the INSTALL_ID key must match what initialize writes, or
        // this read finds nothing.
        val preferences = context.getSharedPreferences("Switchboard_SDK", Context.MODE_PRIVATE)
        val installId = preferences.getString("INSTALL_ID", null)
        assertNotNull(installId)
        val config = mapOf("appID" to "app-id", "appSecret" to "app-secret")
        // The map form of initialize takes appID and appSecret keys, and a second initialize must
        // leave the stored id unchanged.
        assertTrue(Switchboard.initialize(context, config).isSuccess)
        assertEquals(installId, preferences.getString("INSTALL_ID", null))
        assertTrue(Switchboard.deinitialize().isSuccess)
        // After deinitialize, engines can no longer be created.
        assertTrue(Switchboard.createEngine("{}").isError)
    }

    @Test
    fun emptyCredentialsAreRefused() {
        // The error is compared as exact text, so changing the message breaks this test.
        assertEquals("Missing or empty appID", Switchboard.initialize(context, "", "app-secret").error)
    }

    @Test
    fun enginesKeepValuesAndRunActions() {
        initialize()
        // Engines can be created from a map, as here, or from a JSON string, as in the next test.
        val engine = Switchboard.createEngine(mapOf("name" to "player")).valueOrThrow()
        assertTrue(Switchboard.setValue(engine, "volume", 0.5).isSuccess)
        assertTrue(Switchboard.setValue(engine, "title", "Intro").isSuccess)
        assertEquals(0.5, Switchboard.getValue(engine, "volume").valueOrThrow())
        assertEquals("Intro", Switchboard.getValue(engine, "title").valueOrThrow())
        // The action result comes back as the string "true", while the running value it sets reads
        // back as a Boolean.
        assertEquals("true", Switchboard.callAction(engine, "start").valueOrThrow())
        assertEquals(true, Switchboard.getValue(engine, "running").valueOrThrow())
        // Reading a key that was never set is an error, so valueOrDefault returns the given -1L.
        assertEquals(-1L, Switchboard.getValue(engine, "missing").valueOrDefault(-1L))
        assertTrue(Switchboard.destroyEngine(engine).isSuccess)
    }

    @Test
    fun unknownEngineAndActionAreErrors() {
        initialize()
        val engine = Switchboard.createEngine("""{"name":"mixer"}""").valueOrThrow()
        assertEquals("Unknown action: jump", Switchboard.callAction(engine, "jump").error)
        assertTrue(Switchboard.destroyEngine(engine).isSuccess)
        // Destroying the same handle a second time fails with the handle in the message, so a
        // handle is dead once destroyed.
        assertEquals("Unknown object: $engine", Switchboard.destroyEngine(engine).error)
        // Reading from a destroyed engine is an error, and unwrapping it throws.
        assertThrows(SwitchboardException::class.java) { Switchboard.getValue(engine, "running").valueOrThrow() }
    }

    @Test
    fun listenersGetChangedValues() {
        initialize()
        val engine = Switchboard.createEngine(emptyMap()).valueOrThrow()
        val events = mutableListOf<Pair<String, Any?>>()
        val callback = object : SwitchboardEventCallback {
            override fun onEvent(eventName: String, eventData: Any?) {
                events += eventName to eventData
            }
        }
        val listener = Switchboard.addEventListener(engine, "running", callback).valueOrThrow()
        // The lambda overload returns a result that stays wrapped until it is removed below.
        val gainListener = Switchboard.addEventListener(engine, "gain") { name, data -> events += name to data }
        Switchboard.callAction(engine, "start")
        Switchboard.setValue(engine, "gain", 2)
        // The running listener is removed before stop, so stop's change of running is never
        // recorded.
        assertTrue(Switchboard.removeEventListener(engine, listener).isSuccess)
        Switchboard.callAction(engine, "stop")
        // The Int 2 passed to setValue arrives as 2L.
        assertEquals(listOf("running" to true, "gain" to 2L), events)
        assertTrue(Switchboard.removeEventListener(engine, gainListener.valueOrThrow()).isSuccess)
        // Removing a listener twice is an error.
        assertTrue(Switchboard.removeEventListener(engine, listener).isError)
        // A plain library name the host can resolve loads, and a path that does not exist returns
        // false.
        assertTrue(Switchboard.loadExtensionLibrary("libm.so.6"))
        assertFalse(Switchboard.loadExtensionLibrary("/no/such/extension.so"))
    }
}
