package components;

/** Hands the components their dependencies. */
public interface DependencyContainer {
}
