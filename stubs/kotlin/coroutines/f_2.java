// Stand-in for an obfuscated type that the app's build found in the kotlin.coroutines package (not
// in the served stdlib under this name): a marker its implementers carry, with no members called.
package kotlin.coroutines;

public interface f_2 {
}
