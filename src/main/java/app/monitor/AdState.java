package app.monitor;

public enum AdState {
    SUCCESS,
    FAILURE
}
