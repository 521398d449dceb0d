/*
 * Turns a Throwable from the data layer into an ErrorInfo, which pairs a message for the user with
 * an ErrorType. A missing token and HTTP 401 or 403 map to the forbidden message. Other HTTP
 * errors take their message from the JSON error body. An IOException means no network, and
 * anything else is unknown. The messages are read from string resources once, when the handler is
 * built.
 */
package com.sytania.courier.data

import android.content.Context
import java.io.IOException
import org.json.JSONObject
import retrofit2.HttpException
import ru.sytania.courier.R

class ErrorHandler(context: Context) {
  data class ErrorInfo(val message: String, val errorType: ErrorType)
  enum class ErrorType {
    NO_NET, API_ERROR, API_FORBIDDEN, UNKNOWN
  }

  /**
   * Runtime exception which indicates that authorization token was not found.
   */
  class NoTokenException() : RuntimeException()

  private val noNetMessage = context.getString(R.string.error_internet)
  private val forbiddenMessage = context.getString(R.string.error_forbidden)
  private val unknownMessage = context.getString(R.string.error_unknown)

  fun toErrorInfo(throwable: Throwable): ErrorInfo {
    timber.log.Timber.d(throwable)
    return when {
      throwable is NoTokenException -> ErrorInfo(forbiddenMessage, ErrorType.API_FORBIDDEN)
      throwable is HttpException -> {
        when (throwable.code()) {
          403, 401 -> ErrorInfo(forbiddenMessage, ErrorType.API_FORBIDDEN)
          else -> parseApiError(throwable)
        }
      }
      throwable is IOException -> ErrorInfo(noNetMessage, ErrorType.NO_NET)
      else -> ErrorInfo(unknownMessage, ErrorType.UNKNOWN)
    }
  }

  private fun parseApiError(e: HttpException): ErrorInfo {
    return try {
      // A body such as {"error":{"message":"X"}} gives "X". A missing body becomes "", which
      // JSONObject rejects, so the result is the unknown message with type API_ERROR.
      val errorBody = e.response()?.errorBody()?.string() ?: ""
      ErrorInfo(
          message = JSONObject(errorBody).getJSONObject("error").getString("message") ?: unknownMessage,
          errorType = ErrorType.API_ERROR
      )
    } catch (e: Exception) {
      ErrorInfo(unknownMessage, ErrorType.API_ERROR)
    }
  }
}
