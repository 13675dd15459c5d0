package app.monitor;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CertificateUtils {
    private CertificateUtils() {
    }

    /** The SHA-256 digest of a signing certificate, in lower-case hex. */
    public static String digestOf(Signature signature) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
