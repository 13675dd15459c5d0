/*
 * Holds one shared instance and, when the class is first loaded, passes each hint name string to
 * b_2.a in a fixed order from a static initializer. Only the value returned for "password" is
 * kept, in the static field password; every other returned value is discarded, so that one is the
 * only hint callers can reach through this class.
 */
package app.autofill;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2;

public final class AutofillHints {

    /**
     * Shared instance created at class load; the class holds no per-instance state, only the
     * static password hint.
     */
    public static final AutofillHints instance = new AutofillHints();
    public static final AutofillHint password;

    // Creates every known hint type; only the password hint is kept in a field.
    static {
        b_2.a("username");
        password = b_2.a("password");
        b_2.a("emailAddress");
        b_2.a("newUsername");
        b_2.a("newPassword");
        b_2.a("postalAddress");
        b_2.a("postalCode");
        b_2.a("creditCardNumber");
        b_2.a("creditCardSecurityCode");
        b_2.a("creditCardExpirationDate");
        b_2.a("creditCardExpirationMonth");
        b_2.a("creditCardExpirationYear");
        b_2.a("creditCardExpirationDay");
        b_2.a("addressCountry");
        b_2.a("addressRegion");
        b_2.a("addressLocality");
        b_2.a("streetAddress");
        b_2.a("extendedAddress");
        b_2.a("extendedPostalCode");
        b_2.a("personName");
        b_2.a("personGivenName");
        b_2.a("personFamilyName");
        b_2.a("personMiddleName");
        b_2.a("personMiddleInitial");
        b_2.a("personNamePrefix");
        b_2.a("personNameSuffix");
        b_2.a("phoneNumber");
        b_2.a("phoneNumberDevice");
        b_2.a("phoneCountryCode");
        b_2.a("phoneNational");
        b_2.a("gender");
        b_2.a("birthDateFull");
        b_2.a("birthDateDay");
        b_2.a("birthDateMonth");
        b_2.a("birthDateYear");
        b_2.a("smsOTPCode");
    }
}
