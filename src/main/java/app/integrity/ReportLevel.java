package app.integrity;

/** What the security monitor does with a failed check: nothing, a log line, or an exception. */
public enum ReportLevel {
    SILENT,
    LOG,
    THROW
}
