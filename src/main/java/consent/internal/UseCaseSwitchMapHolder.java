/*
 * Maps UseCase ordinals to switch case numbers: PERFORM_DRY_CHECK_CONSENT gets 1 and every other
 * constant stays 0.
 */
package consent.internal;

import net.norrorel.cm_sdk_android_v3.UseCase;

public abstract class UseCaseSwitchMapHolder {
    public static final int[] $SwitchMap$net$consentmanager$cm_sdk_android_v3$UseCase;

    static {
        // The table length follows the enum's size at runtime, so every present constant has a
        // slot.
        int[] map = new int[UseCase.values().length];
        try {
            map[UseCase.PERFORM_DRY_CHECK_CONSENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // The constant may be missing from the enum at runtime.
        }
        $SwitchMap$net$consentmanager$cm_sdk_android_v3$UseCase = map;
    }

    public UseCaseSwitchMapHolder() {
    }
}
