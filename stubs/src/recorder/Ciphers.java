package recorder;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/*
 * Stands in for the SDK's string ciphers: NiPrivacyEncryption / NiPrivacyDecryption (how the app
 * keeps recorder ids and passwords in its database) and NiPrsDecryption (the password-reset QR
 * code a recorder shows). Both are keyed XOR transforms written as hex, the stand-in's own:
 *  - privacy: UTF-8 bytes XOR a fixed key stream, upper-case hex; decryption is the exact inverse
 *    ("" stays ""), and text that is not such hex comes back unchanged;
 *  - PRS: "PRS1." + hex(UTF-8 bytes XOR a SHA-256 key stream of the key) + "." + CRC32 of key and
 *    text; decryption with another key, or of anything malformed, gives "" (the app's failure).
 */
final class Ciphers {

    private static final byte[] PRIVACY_KEY = "recorder-stand-in/privacy".getBytes(StandardCharsets.UTF_8);
    private static final String PRS_PREFIX = "PRS1.";

    private Ciphers() {
    }

    static String privacyEncrypt(String input) {
        if (input == null) {
            return "";
        }
        return hex(privacyXor(input.getBytes(StandardCharsets.UTF_8)));
    }

    static String privacyDecrypt(String input) {
        if (input == null) {
            return "";
        }
        byte[] bytes = unhex(input);
        if (bytes == null) {
            return input;
        }
        return new String(privacyXor(bytes), StandardCharsets.UTF_8);
    }

    private static byte[] privacyXor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ PRIVACY_KEY[i % PRIVACY_KEY.length] ^ (i * 31));
        }
        return out;
    }

    static String prsEncode(String text, String key) {
        String k = key == null ? "" : key;
        byte[] plain = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        return PRS_PREFIX + hex(prsXor(plain, k)) + "." + String.format("%08X", crc(k, plain));
    }

    static String prsDecode(String input, String key) {
        if (input == null || !input.startsWith(PRS_PREFIX)) {
            return "";
        }
        String k = key == null ? "" : key;
        String body = input.substring(PRS_PREFIX.length());
        int dot = body.indexOf('.');
        if (dot < 0) {
            return "";
        }
        byte[] cipher = unhex(body.substring(0, dot));
        String check = body.substring(dot + 1);
        if (cipher == null || check.length() != 8) {
            return "";
        }
        byte[] plain = prsXor(cipher, k);
        if (!check.equalsIgnoreCase(String.format("%08X", crc(k, plain)))) {
            return "";
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] prsXor(byte[] in, String key) {
        byte[] out = new byte[in.length];
        byte[] block = new byte[0];
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            for (int i = 0; i < in.length; i++) {
                if (i % 32 == 0) {
                    sha.reset();
                    sha.update(key.getBytes(StandardCharsets.UTF_8));
                    sha.update(ByteBuffer.allocate(4).putInt(i / 32).array());
                    block = sha.digest();
                }
                out[i] = (byte) (in[i] ^ block[i % 32]);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static long crc(String key, byte[] plain) {
        CRC32 crc = new CRC32();
        crc.update(key.getBytes(StandardCharsets.UTF_8));
        crc.update('\n');
        crc.update(plain);
        return crc.getValue();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Bytes of an even-length hex string, or null when it is not one. */
    private static byte[] unhex(String s) {
        if ((s.length() & 1) != 0) {
            return null;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
