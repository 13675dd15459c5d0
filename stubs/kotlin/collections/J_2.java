// Stand-in for an obfuscated type that the app's build found in the kotlin.collections package (not
// in the served stdlib under this name): the maps a serializers module is built from, with no members called.
package kotlin.collections;

public interface J_2 {
}
