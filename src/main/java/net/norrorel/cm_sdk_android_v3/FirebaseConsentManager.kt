/*
 * Kept class whose companion holds only a private constant, the class name.
 */
package net.norrorel.cm_sdk_android_v3

import androidx.annotation.Keep

@Keep
class FirebaseConsentManager {
    companion object {
        private const val TAG = "FirebaseConsentManager"
    }
}
