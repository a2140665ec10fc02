// Stand-in for Andrew Graham's Encryption library for B4A (anywheresoftware.b4a.agraham.encryption.CipherWrapper):
// its message digest.
package anywheresoftware.b4a.agraham.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherWrapper {
    public static class MessageDigestWrapper {
        /** The digest of the data with the named algorithm, e.g. "MD5". */
        public byte[] GetMessageDigest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
            return MessageDigest.getInstance(algorithm).digest(data);
        }
    }
}
