/*
 * Callback that receives one ActivityBindingImpl result.
 */
package app.monitor;

import binding.ActivityBindingImpl;

public interface ResultListener {
    void onResult(ActivityBindingImpl result);
}
