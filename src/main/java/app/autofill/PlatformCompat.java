/*
 * Static one-line wrappers over platform and java.time calls: job scheduling constraints on a
 * JobInfo.Builder, ISO date formatting, UTC conversion of an Instant, and marking autofill
 * structure data as sensitive.
 */
package app.autofill;

import android.app.job.JobInfo;
import android.view.ViewStructure;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public abstract class PlatformCompat {

    public static void requireStorageNotLow(JobInfo.Builder
                                                    builder, boolean requiresStorageNotLow) {
        builder.setRequiresStorageNotLow(requiresStorageNotLow);
    }

    /**
     * Keeps only the date part, written as year-month-day by ISO_LOCAL_DATE; the time of day is
     * dropped.
     */
    public static String formatLocalDate(LocalDateTime localDateTime) {
        String localDate = localDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE);
        return localDate;
    }

    /**
     * Same instant, expressed at offset zero.
     */
    public static OffsetDateTime toUtcOffsetDateTime(Instant instant) {
        OffsetDateTime offsetDateTime = instant.atOffset(ZoneOffset.UTC);
        return offsetDateTime;
    }

    public static void requireBatteryNotLow(JobInfo.Builder
                                                    builder, boolean requiresBatteryNotLow) {
        builder.setRequiresBatteryNotLow(requiresBatteryNotLow);
    }

    public static void markDataSensitive(ViewStructure structure) {
        structure.setDataIsSensitive(true);
    }
}
