package com.sytania.courier

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class SessionTest : AppTest() {
    private val tokens get() = SytaniaApp.appComponent.getTokenHolder()

    /** A call answered 401 gets new tokens through the authenticator and is repeated: the courier skips login. */
    @Test
    fun expiredTokenIsRefreshedAndTheCallRepeated() {
        signIn()
        val expired = tokens.getToken()
        server.expireAccessTokens()
        // The extra shows the main screen was opened without the login screen.
        launch { it is MainActivity && it.intent.getBooleanExtra("MainActivity.EXTRA_SKIP_LOGIN", false) }
        assertNotEquals(expired, tokens.getToken())
        // The first logged request is skipped. Then come the refused call, the refresh and the
        // same call again.
        assertEquals(listOf("GET /v1.1/courier/self", "GET /v1.1/auth/refresh", "GET /v1.1/courier/self"), server.requestLog.subList(1, 4))
    }
}
