package com.sytania.courier

import org.junit.Assert.assertTrue
import org.junit.Test

class LaunchTest : AppTest() {
    @Test
    fun withoutTokenOpensLogin() {
        val activity = launch { it is MainActivity && texts(it).isNotEmpty() }
        println(texts(activity))
        assertTrue(activity is MainActivity)
    }
}
