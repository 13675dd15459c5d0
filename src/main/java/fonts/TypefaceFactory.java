package fonts;

import android.graphics.Typeface;

public interface TypefaceFactory {
    Typeface createTypeface(TypefaceWeight weight, int style);
}
