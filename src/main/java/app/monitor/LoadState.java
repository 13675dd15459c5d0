package app.monitor;

public enum LoadState {
    IDLE,
    LOADING,
    DESTROYED
}
