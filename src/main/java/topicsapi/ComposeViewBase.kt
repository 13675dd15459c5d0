package topicsapi

/** A topics request: the calling SDK's name and whether the call is recorded as an observation. */
class ComposeViewBase(val adsSdkName: String = "", val shouldRecordObservation: Boolean = true)
