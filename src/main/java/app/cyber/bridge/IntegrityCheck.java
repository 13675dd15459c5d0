package app.cyber.bridge;

/** The integrity checks whose failures the security monitor collects. */
public enum IntegrityCheck {
    NONE,
    TAMPERING,
    SIGNATURE,
    OBSCURED,
    OVERLAY,
    VISIBILITY,
    SCREEN_CAPTURE,
    KEYBOARD,
    LOCATION,
    ACCESSIBILITY,
    PROXY,
    VPN,
    DEVELOPER_OPTIONS,
    HOOK,
    DEBUGGER,
    MODE_MISMATCH,
    EMULATOR,
    INSTALLER,
    ROOT,
    CLONED_APP,
    FOREGROUND,
    CLOCK,
    CCA_NOT_ENABLED
}
