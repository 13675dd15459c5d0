// Stand-in for an obfuscated helper of Google Mobile Ads (not served here): the members its callers use.
package com.google.android.gms.internal.ads;

public final class d_2 {
    private d_2() {
    }

    /** Joins two strings. */
    public static String h(String first, String second) {
        return first + second;
    }
}
