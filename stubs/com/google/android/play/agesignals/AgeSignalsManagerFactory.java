// Stand-in for Play Age Signals' factory (the Play service is not rebuilt). Without Play, the manager
// it makes answers every check with API_NOT_AVAILABLE; only a test's own call to setManager puts
// another manager in its place.
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public final class AgeSignalsManagerFactory {
    private static AgeSignalsManager manager;

    private AgeSignalsManagerFactory() {
    }

    public static void setManager(AgeSignalsManager testManager) {
        manager = testManager;
    }

    public static AgeSignalsManager create(Context context) {
        if (manager != null) {
            return manager;
        }
        return request -> Task.forException(
                new AgeSignalsException(AgeSignalsException.API_NOT_AVAILABLE, "Play age signals are not available"));
    }
}
