package components;

/** Makes a component from the dependencies a container holds. */
public interface InstanceFactory {
    Object create(DependencyContainer container);
}
