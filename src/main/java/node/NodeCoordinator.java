package node;

/** Coordinates the nodes of a composition with the state that reads them. */
public class NodeCoordinator {
}
