package com.sytania.courier.util

import java.security.MessageDigest

/**
 * SHA-256 of the UTF-8 bytes of this string, as lower-case hex.
 */
fun String.toSha256(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
