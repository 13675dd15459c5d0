/*
 * Static text helpers: percent-encoding a string's bytes, deriving a key for an EditText,
 * hex-encoding a message digest, and summing ASCII character codes. getFieldKey falls back on
 * charSum of the view id. The charset, digest algorithm and fallback strings come from static
 * fields set when the class loads.
 */
package app.monitor;

import android.widget.EditText;

import com.lormeto.cyfsecurity.CYFWebViewInitProvider;

import logging.Logger2;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class ReportEncoder {
    public static String errorFeedbackPos = CYFWebViewInitProvider.a("");
    public static String tryAgainPos = CYFWebViewInitProvider.a("");
    public static String logTag = CYFWebViewInitProvider.a("");
    public static String encodingErrorValue = CYFWebViewInitProvider.a("");
    public static String digestAlgorithm = CYFWebViewInitProvider.a("");
    public static String charsetName;
    public static String errorFeedbackClarityPos;
    public static String errorFeedbackSpeedPos;

    static {
        CYFWebViewInitProvider.a("");
        charsetName = CYFWebViewInitProvider.a("");
        errorFeedbackClarityPos = CYFWebViewInitProvider.a("");
        errorFeedbackSpeedPos = CYFWebViewInitProvider.a("");
    }

    public static String encodeUrl(String input) {
        try {
            byte[] bytes = input.getBytes(charsetName);
            StringBuffer stringBuffer = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // Bytes are signed, so every byte of a multi-byte character is negative and gets
                // escaped. Printable ASCII is kept except space and below, double quote, percent,
                // apostrophe, comma and backslash. Example: a comma (44) becomes %2C.
                if (b < 33 || b > 126 || b == 34 || b == 37 || b == 39 || b == 44 || b == 92) {
                    stringBuffer.append('%');
                    // The & 15 mask gives the high nibble even for negative bytes. Example: byte
                    // -61 (0xC3) yields C, then 3.
                    char upperCase = Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16));
                    char upperCase2 = Character.toUpperCase(Character.forDigit(b & 15, 16));
                    stringBuffer.append(upperCase);
                    stringBuffer.append(upperCase2);
                } else {
                    stringBuffer.append((char) b);
                }
            }
            return stringBuffer.toString();
        } catch (UnsupportedEncodingException e) {
            return encodingErrorValue;
        } catch (Exception e2) {
            return "";
        }
    }

    public static String getFieldKey(EditText editText) {
        try {
            // Takes the first non-null of hint, content description and tag. If all three are
            // null, the key is charSum of the decimal id; id 12 gives 49 + 50 = "99".
            return editText.getHint() != null ? editText.getHint().toString() : editText.getContentDescription() != null ? editText.getContentDescription().toString() : editText.getTag() != null ? editText.getTag().toString() : String.valueOf(charSum(String.valueOf(editText.getId())));
        } catch (Exception e) {
            // On any exception, the same id-based fallback is returned.
            Logger2.error(logTag, e.getMessage());
            return String.valueOf(charSum(String.valueOf(editText.getId())));
        }
    }

    public static String digestHex(String input) {
        if (input == null) return null;
        try {
            // Hashes the UTF-8 bytes with digestAlgorithm. An unknown algorithm prints its stack
            // trace and yields null, as does a null input.
            byte[] digest = MessageDigest.getInstance(digestAlgorithm).digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 255 makes the byte unsigned. A single-digit result gets a leading
                // zero so each byte takes two characters; 0x0A becomes "0a".
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() == 1) {
                    sb.append('0');
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 for null or whitespace-only input. Otherwise it returns the sum of characters
     * below 128, skipping all others, so 'a', an accented letter and 'b' give 97 + 98 = 195. It
     * returns -2 on an unexpected exception.
     */
    public static int charSum(String str) {
        if (str == null || str.trim().equalsIgnoreCase("")) {
            return -1;
        }
        try {
            int sum = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c < 128) {
                    sum += c;
                }
            }
            return sum;
        } catch (Exception e) {
            return -2;
        }
    }
}
