/*
 * Combines function interfaces of two to ten arguments with core.FunctionBase, adding no members.
 */
package app.persistent;

public interface ActionCallbacks extends kotlin.jvm.functions.Function2, functions.TriFunction, functions.QuadFunction, functions.PentaFunction, functions.HexaFunction, functions.HeptaFunction, functions.OctaFunction, functions.NonaFunction, functions.DecaFunction, core.FunctionBase {}
