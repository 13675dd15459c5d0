/*
 * Maps ConsentModeStatus ordinals to switch case numbers: GRANTED gets 1 and every other constant
 * stays 0.
 */
package consent.internal;

import net.norrorel.cm_sdk_android_v3.ConsentModeStatus;

public abstract class ConsentModeStatusSwitchMapHolder {
  public static final int[] $SwitchMap$net$consentmanager$cm_sdk_android_v3$ConsentModeStatus;

  static {
    // Sized from the enum at runtime, so every constant present has a slot, and any not listed
    // reads as 0.
    int[] map = new int[ConsentModeStatus.values().length];
    try {
      map[ConsentModeStatus.GRANTED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
      // The constant may be missing from the enum at runtime.
    }
    $SwitchMap$net$consentmanager$cm_sdk_android_v3$ConsentModeStatus = map;
  }
}
