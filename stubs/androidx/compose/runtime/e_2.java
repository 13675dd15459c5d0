// Stand-in for an obfuscated Compose runtime class (Compose is not served here): a composition local,
// the key of the composition-local map. Keys are compared by identity.
package androidx.compose.runtime;

public class e_2 {
}
