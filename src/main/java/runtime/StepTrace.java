package runtime;

/** Where in the composition a step was made, for error reports. */
public interface StepTrace {
}
