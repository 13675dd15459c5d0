package topicsapi

/** An implementation of the topics API that TopicsProvider fetches through. */
abstract class TopicsBackend {
    abstract suspend fun getTopics(request: ComposeViewBase): List<Topic>
}
