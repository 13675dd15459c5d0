/*
 * Converts a finished ResultBox into one reply list for an AdBridgeHandler, with the numeric kind
 * choosing which error class gets unpacked and what type a success value must have. invoke checks
 * for an exception before it reads the value. A failure sends three items: code, detail and
 * extras. A success sends one item: the typed value or null. An error that doesn't match the
 * branch's expected class falls back to its simple class name, its toString and a text built from
 * its cause and stack trace. Apart from the two constructor fields nothing is stored, so each call
 * sends at most one reply.
 */
package app.callback

import android.util.Log
import app.bridge.AdBridgeHandler
import codes.ErrorWithCode
import details.ErrorWithExtras
import responses.ErrorWithPayload
import responses.ResponseBody
import responses.ResponseHeader
import results.FailureMarker
import results.ResultBox

/**
 * Sends a result to [callback] as a reply list: the value on success, or the error's
 * code, detail and extras on failure. [kind] selects the expected value and error types.
 */
class ResultDispatcher(
    @JvmField val callback: AdBridgeHandler,
    @JvmField val kind: Int,
) : (ResultBox<Any>) -> Unit {
    /**
     * Since the class implements (ResultBox<Any>) -> Unit, an instance can be passed anywhere that
     * function type is expected, and calling it runs this method once per result.
     */
    override fun invoke(result: ResultBox<Any>) {
// Kinds 0 to 10 unpack WebViewAdRenderer errors. Kinds 11 to 19 unpack ErrorWithExtras, and 20 to
// 25 unpack ErrorWithCode. Kinds 26, 27, 28 and every other value, including negatives, unpack
// ErrorWithPayload. Only kinds 0, 9, 11, 13, 14, 17, 21, 22, 24, 26 and the else branch forward a
// success value; every other kind replies with a lone null.
when (kind) {
// Kind 0 forwards a Long on success and reports WebViewAdRenderer errors by their code and detail.
0 -> {
            // Failure is tested first, and the value is read only when no exception is present.
            val error = result.exceptionOrNull()
            if (error != null) {
                // Example: an IllegalStateException("boom") with no cause is not a
                // WebViewAdRenderer, so it becomes ["IllegalStateException",
                // "java.lang.IllegalStateException: boom", "Cause: null, Stacktrace: ..."]. String
                // concatenation turns the null cause into the text "null".
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                // Every error reply has three elements, and in this branch the third is always
                // null for the matched error class. A success reply has one element, so the length
                // alone separates the two outcomes.
                this.callback.reply(errorDetails)
            } else {
                // The value is read only after the failure check above has passed.
                val value = result.value
                // A FailureMarker value is replaced by null before the cast. Any other non-Long
                // value makes the cast throw ClassCastException out of invoke, and then no reply
                // is sent.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Long?))
            }
        }
// Kind 1 has no success payload, so completion is reported as a single-element list holding null.
1 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                // A one-element list is sent even though nothing is returned, which keeps success
                // replies the same length for every kind.
                this.callback.reply(listOf(null))
            }
        }
// Kind 2 has the same shape as kind 1: WebViewAdRenderer errors are unpacked, and success sends
// only null.
2 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 3 handles errors and success the same way as kinds 1 and 2.
3 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 4 also forwards no value; only the error path carries information.
4 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 5 has the same shape: a WebViewAdRenderer code and detail on failure, and a lone null on
// success.
5 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 6 follows the same pattern with no success payload.
6 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 7 follows the same pattern as kind 6.
7 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 8 follows the same pattern, with no value on success.
8 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 9 is the only branch that forwards a String on success. A FailureMarker still becomes null,
// and any other non-String value throws at the cast.
9 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as String?))
            }
        }
// Kind 10 is the last kind that unpacks WebViewAdRenderer errors, and it sends null on success.
10 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is WebViewAdRenderer -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// From kind 11 on, ErrorWithExtras is the expected error class, and its extras fill the third slot
// instead of null.
11 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                // Here the third element comes from the error's extras, so a matched failure can
                // carry more data than code and detail.
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                // Kind 11 forwards a Boolean on success.
                val value = result.value
                // A FailureMarker becomes null, so this slot can hold true, false or null.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Boolean?))
            }
        }
// Kind 12 reports ErrorWithExtras failures with their extras, and sends a lone null on success.
12 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 13 forwards a Boolean, the same way kind 11 does.
13 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Boolean?))
            }
        }
// Kind 14 forwards a map on success.
14 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                // Because of type erasure the cast to Map<*, *>? checks only that the value is
                // some Map. Key and value types are not checked here.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Map<*, *>?))
            }
        }
// Kind 15 sends a lone null on success and reports ErrorWithExtras failures with extras.
15 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 16 has the same shape as kind 15.
16 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 17 forwards a map on success, the same as kind 14.
17 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                // As in kind 14, only the Map type itself is checked at runtime. A FailureMarker
                // becomes null.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Map<*, *>?))
            }
        }
// Kind 18 sends a lone null on success.
18 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 19 is the last ErrorWithExtras kind, and it forwards no value on success.
19 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithExtras -> listOf(error.code, error.detail, error.extras)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kinds 20 to 25 expect ErrorWithCode, and its failures reply with code, detail and a null third
// element.
20 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                // Only ErrorWithCode is unpacked here. Other exception types, including the error
                // classes of other kinds, take the fallback with class name, toString and stack
                // trace.
                val errorDetails = when (error) {
                    is ErrorWithCode -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 21 forwards a Long on success.
21 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithCode -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                // A FailureMarker becomes null, and any other non-Long value throws at the cast.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Long?))
            }
        }
// Kind 22 forwards a Boolean on success.
22 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithCode -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Boolean?))
            }
        }
// Kind 23 sends a lone null on success.
23 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithCode -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 24 forwards a Long, the same way kind 21 does.
24 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithCode -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as Long?))
            }
        }
// Kind 25 is the last ErrorWithCode kind, and it sends null on success.
25 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithCode -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kinds 26, 27, 28 and the else branch expect ErrorWithPayload and send a null third element on
// failure. Kind 26 forwards a ResponseBody on success.
26 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithPayload -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                // The cast needs a ResponseBody or null after FailureMarker replacement. Anything
                // else throws, and no reply is sent.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as ResponseBody?))
            }
        }
// Kind 27 sends a lone null on success.
27 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithPayload -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
// Kind 28 has the same shape as kind 27.
28 -> {
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithPayload -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                this.callback.reply(listOf(null))
            }
        }
else -> {
            // Any kind not listed above ends here, for example 29 or -1. The result is then
            // handled as a ResponseHeader result with ErrorWithPayload errors.
            val error = result.exceptionOrNull()
            if (error != null) {
                val errorDetails = when (error) {
                    is ErrorWithPayload -> listOf(error.code, error.detail, null)
                    else -> listOf(error::class.java.simpleName, error.toString(), "Cause: " + error.cause + ", Stacktrace: " + Log.getStackTraceString(error))
                }
                this.callback.reply(errorDetails)
            } else {
                val value = result.value
                // A FailureMarker becomes null. Any other value that isn't a ResponseHeader throws
                // at the cast before the reply.
                this.callback.reply(listOf((if (value is FailureMarker) null else value) as ResponseHeader?))
            }
        }
}
    }
}
