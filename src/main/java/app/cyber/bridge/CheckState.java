package app.cyber.bridge;

/** How the security checks run: off, for a debug build, or in one of the enforcing modes. */
public enum CheckState {
    DISABLED,
    DEBUG,
    RUN,
    RUN_WITH_CCA,
    CCA_CONFIGURED,
    ENFORCED,
    STRICT
}
