/*
 * Abstract base for nodes that implement runtime.Element, adding no members.
 */
package app.persistent;

import runtime.Element;

public abstract class AbstractPersistentNode implements Element {}
