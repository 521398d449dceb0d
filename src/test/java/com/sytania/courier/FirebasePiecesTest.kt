/*
 * Checks two Firebase component pieces on their own, each inside a ComponentRuntime built by the
 * test. The user-agent test joins library version components and a globally registered version
 * into one string. The heartbeat test asks which heartbeat a tag owes on successive calls.
 */
package com.sytania.courier

import android.content.Context
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.heartbeat.HeartBeatCode
import com.google.firebase.heartbeat.HeartBeatInfo
import com.google.firebase.heartbeat.HeartBeatInfoImpl
import com.google.firebase.libraryversion.GlobalLibraryVersionRegistrar
import com.google.firebase.libraryversion.KotlinDetector
import com.google.firebase.libraryversion.LibraryVersionComponent
import com.google.firebase.libraryversion.UserAgentPublisher
import com.google.firebase.libraryversion.UserAgentPublisherImpl
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test

class FirebasePiecesTest : AppTest() {
    /**
     * The executor runs component work inline on the test thread. The Context component lets
     * context-aware components read the app's package info.
     */
    private fun runtime(vararg components: Component<*>) =
        ComponentRuntime(Executor { it.run() }, emptyList(), Component.of(app as Context, Context::class.java), *components)

    /** The user agent is "name/version" pairs, one space apart, of the container's and the registrar's versions. */
    @Test
    fun userAgentListsLibraryVersions() {
        // Registered in the global registrar rather than as a component, so the test expects it as
        // the last pair of the string.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-global", "1.0")
        val agent = runtime(UserAgentPublisherImpl.component(),
                LibraryVersionComponent.create("fire-core", "19.3.0"),
                LibraryVersionComponent.create("kotlin", KotlinDetector.getKotlinVersion()),
                LibraryVersionComponent.createContextAware("fire-android") { it.applicationInfo.targetSdkVersion.toString() })
                .get(UserAgentPublisher::class.java).userAgent
        // The container's pairs are compared as a set, so their order does not matter.
        // fire-android comes from the app's targetSdkVersion.
        assertEquals(setOf("fire-core/19.3.0", "kotlin/${KotlinVersion.CURRENT}", "fire-android/34"), agent.substringBeforeLast(' ').split(' ').toSet())
        assertEquals("fire-global/1.0", agent.substringAfterLast(' '))
    }

    /** The first heartbeat of the day is global and for its tag; then each tag's own once, none twice. */
    @Test
    fun heartBeatIsDueOncePerTagAndGlobally() {
        val info = runtime(HeartBeatInfoImpl.component()).get(HeartBeatInfo::class.java)
        assertEquals(HeartBeatCode.COMBINED, info.getHeartBeatCode("fire-iid"))
        // A second call for the same tag owes nothing.
        assertEquals(HeartBeatCode.NONE, info.getHeartBeatCode("fire-iid"))
        // A new tag then owes only its own SDK heartbeat, since the global one was already used by
        // fire-iid.
        assertEquals(HeartBeatCode.SDK, info.getHeartBeatCode("fire-fcm"))
    }
}
