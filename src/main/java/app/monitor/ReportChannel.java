package app.monitor;

/** What a reporter result or broadcast is about. */
public enum ReportChannel {
    DEVICE_INFO,
    ANDROID_ID,
    MODE_CREDENTIAL_PROBLEM,
    MODE_PAYLOAD_PROBLEM
}
