/*
 * Wraps a Locale so that equality, hashing and printing all use its BCP 47 language tag. Two
 * locales built in different ways but sharing the tag "en-US" count as the same key.
 */
package locale

import java.util.Locale

class LocaleKey(val locale: Locale) {

    override fun equals(other: Any?): Boolean {
        when {
            other == null -> return false
            other !is LocaleKey -> return false
            this === other -> return true
        }

        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode(): Int {
        return locale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.toLanguageTag()
    }
}
