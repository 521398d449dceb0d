package com.sytania.courier

import android.content.Context
import app.ui.action.ActionHost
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
    private fun runtime(vararg components: Component<*>) =
        ComponentRuntime(Executor { it.run() }, emptyList(), Component.of(app as Context, Context::class.java), *components)

    /** The user agent is "name/version" pairs, one space apart, of the container's and the registrar's versions. */
    @Test
    fun userAgentListsLibraryVersions() {
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-global", "1.0")
        val agent = runtime(UserAgentPublisherImpl.component(),
                LibraryVersionComponent.create("fire-core", "19.3.0"),
                LibraryVersionComponent.create("kotlin", KotlinDetector.getKotlinVersion()),
                LibraryVersionComponent.createContextAware("fire-android") { it.applicationInfo.targetSdkVersion.toString() })
                .get(UserAgentPublisher::class.java).userAgent
        assertEquals(setOf("fire-core/19.3.0", "kotlin/${KotlinVersion.CURRENT}", "fire-android/34"), agent.substringBeforeLast(' ').split(' ').toSet())
        assertEquals("fire-global/1.0", agent.substringAfterLast(' '))
    }

    /** A heartbeat is due once a day for each tag and once a day globally. */
    @Test
    fun heartBeatOncePerDayPerTagAndGlobally() {
        val info = runtime(HeartBeatInfoImpl.component()).get(HeartBeatInfo::class.java)
        assertEquals(HeartBeatCode.COMBINED, info.getHeartBeatCode("fire-iid"))
        assertEquals(HeartBeatCode.NONE, info.getHeartBeatCode("fire-iid"))
        assertEquals(HeartBeatCode.SDK, info.getHeartBeatCode("fire-fcm"))
        // a day passes for the global beat and fire-iid's, not for fire-fcm's
        val beats = app.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE)
        for (key in listOf("fire-global", "fire-iid")) beats.edit().putLong(key, beats.getLong(key, 0) - 86_400_000).commit()
        assertEquals(HeartBeatCode.GLOBAL, info.getHeartBeatCode("fire-fcm"))
        assertEquals(HeartBeatCode.SDK, info.getHeartBeatCode("fire-iid"))
    }

    /** ActionRunner (package-private, posted as a Runnable) hands action 0 to its host. */
    @Test
    fun actionRunnerRunsTheHostsAction() {
        val actions = mutableListOf<Int>()
        val runner = Class.forName("app.ui.action.ActionRunner").getDeclaredConstructor(ActionHost::class.java)
                .apply { isAccessible = true }.newInstance(ActionHost { actions += it }) as Runnable
        runner.run()
        assertEquals(listOf(0), actions)
    }
}
