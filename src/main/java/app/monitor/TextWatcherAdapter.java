package app.monitor;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Observable;

/**
 * Watches one text field and tells its observers of each change as a RawEvent: "+" for characters
 * added, "-" for characters removed, with how many. The text itself is never passed on.
 */
public final class TextWatcherAdapter extends Observable implements TextWatcher {
    public final Context context;
    public final int fieldCode;
    public final String fieldKey;
    public final boolean sensitive;

    public TextWatcherAdapter(Context context, int fieldCode, String fieldKey, boolean sensitive) {
        this.context = context;
        this.fieldCode = fieldCode;
        this.fieldKey = fieldKey;
        this.sensitive = sensitive;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setChanged();
        notifyObservers(new RawEvent(fieldCode, count >= before ? "+" : "-", Math.abs(count - before), fieldKey,
                SystemClock.uptimeMillis()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
