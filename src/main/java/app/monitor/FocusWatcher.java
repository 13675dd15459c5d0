/*
 * Watches global focus changes and reports EditText activity to registered observers. When focus
 * leaves a non-password EditText that holds text, it sends a TextInputEvent with character-class
 * counts rather than the text itself. It then sends a RawEvent for the field gaining focus and one
 * for the field losing it, each stamped with uptime. Fields are identified by
 * ReportEncoder.charSum of the view id and by ReportEncoder.getFieldKey.
 */
package app.monitor;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import java.util.Observable;

import logging.Logger2;

public final class FocusWatcher extends Observable implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public static String logTag = CYFWebViewInitProvider.a("");
    public final String className = FocusWatcher.class.getSimpleName();

    public FocusWatcher() {
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        try {
            EditText edit;
            if (oldFocus instanceof EditText) {
                edit = (EditText) oldFocus;
                // Android input types 129, 18, 145 and 225 are the text password, numeric
                // password, visible password and web password variations. A field whose type
                // contains all bits of any of them is skipped.
                if ((edit.getInputType() & 129) != 129
                        && (edit.getInputType() & 18) != 18
                        && (edit.getInputType() & 145) != 145
                        && (edit.getInputType() & 225) != 225) {
                    // Returns from the whole method, so no RawEvent is sent for this change
                    // either.
                    if (((EditText) oldFocus).getText() == null) {
                        return;
                    }
                    String text = ((EditText) oldFocus).getText().toString().trim();
                    if (!text.isEmpty()) {
                        int letters = 0;
                        int digits = 0;
                        int other = 0;
                        // Length counts every character, but spaces inside the text fall into no
                        // class. For example, "ab 12!" gives length 6, letters 2, digits 2 and
                        // other 1.
                        for (char c : text.toCharArray()) {
                            if (Character.isLetter(c)) {
                                ++letters;
                            } else if (Character.isDigit(c)) {
                                ++digits;
                            } else if (!Character.isWhitespace(c)) {
                                ++other;
                            }
                        }
                        // Observable only notifies after setChanged and clears the flag
                        // afterwards, so each notifyObservers call needs its own setChanged.
                        setChanged();
                        notifyObservers(new TextInputEvent(
                                ReportEncoder.charSum(String.valueOf(((EditText) oldFocus).getId())),
                                ReportEncoder.getFieldKey((EditText) oldFocus),
                                text.length(),
                                other,
                                letters,
                                digits));
                    }
                }
            }
            if (newFocus instanceof EditText) {
                setChanged();
                long now = SystemClock.uptimeMillis();
                notifyObservers(new RawEvent(
                        ReportEncoder.charSum(String.valueOf(newFocus.getId())),
                        "",
                        -1,
                        ReportEncoder.getFieldKey((EditText) newFocus),
                        now));
            }
            if (oldFocus instanceof EditText) {
                setChanged();
                long now = SystemClock.uptimeMillis();
                notifyObservers(new RawEvent(
                        ReportEncoder.charSum(String.valueOf(oldFocus.getId())),
                        "",
                        -1,
                        ReportEncoder.getFieldKey((EditText) oldFocus),
                        now));
            }
        } catch (Exception ex) {
            // Errors are logged and swallowed so a failure never propagates into the view's focus
            // dispatch.
            Logger2.error(className, logTag, ex);
        }
    }
}
