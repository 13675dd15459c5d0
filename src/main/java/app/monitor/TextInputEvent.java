/*
 * Immutable record of one text-field report: a field id, a key string, the text length, and counts
 * of letters, digits and other non-space characters.
 */
package app.monitor;

public final class TextInputEvent {
    public final int fieldId;
    public final String text;
    public final int length;
    public final int letterCount;
    public final int digitCount;
    public final int symbolCount;

    /**
     * The symbol count comes before the letter and digit counts here, unlike the field order.
     * FocusWatcher passes its field key, not the typed text, as text.
     */
    public TextInputEvent(int fieldId, String text, int length, int symbolCount, int letterCount, int digitCount) {
        this.fieldId = fieldId;
        this.text = text;
        this.length = length;
        this.letterCount = letterCount;
        this.digitCount = digitCount;
        this.symbolCount = symbolCount;
    }
}
