package topicsapi

/** One topic of the user, with the taxonomy and model versions it comes from. */
data class Topic(val taxonomyVersion: Long, val modelVersion: Long, val topicId: Int)
