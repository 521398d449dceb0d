package com.sytania.courier.data

import android.content.Context
import androidx.core.content.edit

/**
 * Holder for app `tokens`.
 * [token] and [refreshToken]
 */
class AuthTokenHolder(
    context: Context
) {

  private val prefs = context.getSharedPreferences(
      "auth_pref", Context.MODE_PRIVATE
  )

  /**
   * Cached in memory from prefs at construction, so later reads skip disk; saveTokens and clear
   * keep both copies in step.
   */
  private var token: String? =
      prefs.getString("token", null)

  private var refreshToken: String? =
      prefs.getString("refresh_token", null)

  /**
   * Returns the current access token of session
   *
   * @return `String` or `null` if not present
   */
  fun getToken() = this.token

  /**
   * Returns current refresh token `String`.
   * See [getToken].
   *
   * @return `String` or `null` if not present
   */
  fun getRefreshToken() = this.refreshToken

  /**
   * Save current session [token] and [refreshToken].
   * Saves tokens to SharedPreferences
   *
   * @param token Session token
   * @param refreshToken Session refresh token
   */
  fun saveTokens(token: String?, refreshToken: String?) {
    // Writing null for a key removes it, so saving null tokens leaves the preferences as if
    // cleared.
    prefs.edit {
      this.putString("token", token)
      this.putString("refresh_token", refreshToken)
    }
    // Memory is updated after the write is queued; readers in this process see the new token at
    // once.
    this.token = token
    this.refreshToken = refreshToken
  }

  /**
   * Removes session tokens [token] and [refreshToken].
   * Clears SharedPreferences in file `auth_pref`
   */
  fun clear() {
    this.token = null
    this.refreshToken = null
    // Written with commit so the cleared tokens are on disk before clear returns, unlike the
    // asynchronous edit in saveTokens.
    prefs.edit()
        .clear()
        .commit()
  }
}
