package topicsapi

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Fetches topics from the platform's TopicsManager. Variant 3 (extension level 4) cannot ask not to
 * record the observation, so it leaves that setting out of the request.
 */
class PlatformTopicsManager(private val topicsManager: TopicsManager, private val variant: Int) : TopicsBackend() {
    override suspend fun getTopics(request: ComposeViewBase): List<Topic> {
        val builder = GetTopicsRequest.Builder().setAdsSdkName(request.adsSdkName)
        if (variant != 3) {
            builder.setShouldRecordObservation(request.shouldRecordObservation)
        }
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(builder.build(), Runnable::run,
                object : OutcomeReceiver<GetTopicsResponse, Exception> {
                    override fun onResult(result: GetTopicsResponse) = continuation.resume(result)
                    override fun onError(error: Exception) = continuation.resumeWithException(error)
                })
        }
        return response.topics.map { Topic(it.taxonomyVersion, it.modelVersion, it.topicId) }
    }
}
