package net.norrorel.cm_sdk_android_v3

/** Where the user's consent is kept: the consent JSON, its consent string, and its metadata by name. */
interface CMPUserPreferencesService {
    fun getConsentData(): Pair<String?, String?>

    fun getMetadataValue(key: String): Any?

    fun resetConsentManagementData()

    fun saveConsentData(json: String, consentString: String)
}
