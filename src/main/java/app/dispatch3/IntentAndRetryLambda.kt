package app.dispatch3

import android.content.Intent
import android.net.Uri

import functions.TriFunction
import responses.HttpResponse

class IntentAndRetryLambda(
    @JvmField val kind: Int,
) : TriFunction<Any?, Any?, Any?, Any?> {
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> {
                // Only the response decides; the first two arguments are ignored.
                val response = p3 as HttpResponse
                val code = response.status().value
                // Retries only on 5xx; 500 and 599 are included, and 4xx responses are not
                // retried.
                code in 500..599
            }
            else -> {
                val bundleId = p1 as String
                val installReferrer = p2 as String?
                val caller = p3 as String
                val intent = Intent("android.intent.action.VIEW")
                intent.setPackage("com.android.vending")
                // Without a referrer the parameter is left off entirely instead of being sent
                // empty.
                val storeUrl = "https://play.google.com/d?id=$bundleId"
                val uri = Uri.parse(if (installReferrer != null) "$storeUrl&referrer=$installReferrer" else storeUrl)
                intent.data = uri
                intent.putExtra("overlay", true)
                intent.putExtra("callerId", caller)
                intent
            }
        }
    }
}
