/*
 * Builds one encrypting and one decrypting JDK Cipher from the same key slice in the constructor;
 * encrypt and decrypt both go through run, which is synchronized, so calls on one instance take
 * turns.
 */
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish in ECB mode without padding, over the JDK's own provider. Callers pad to whole 8-byte
 * blocks; a trailing part shorter than a block is left as it is.
 */
public class BlowfishCipher {
    private Cipher encryptor;
    private Cipher decryptor;

    /**
     * Probes only whether the transformation can be obtained; any exception counts as unavailable.
     */
    public static boolean isAvailable() {
        try {
            Cipher.getInstance("Blowfish/ECB/NoPadding");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public BlowfishCipher(byte[] key, int off, int len) {
        try {
            SecretKeySpec spec = new SecretKeySpec(key, off, len, "Blowfish");
            encryptor = Cipher.getInstance("Blowfish/ECB/NoPadding");
            encryptor.init(Cipher.ENCRYPT_MODE, spec);
            decryptor = Cipher.getInstance("Blowfish/ECB/NoPadding");
            decryptor.init(Cipher.DECRYPT_MODE, spec);
        } catch (Exception e) {
            // A bad key or missing algorithm surfaces as IllegalArgumentException, keeping the
            // cause.
            throw new IllegalArgumentException("Blowfish: " + e.getMessage(), e);
        }
    }

    public boolean isWeakKey() {
        return false;
    }

    public void encrypt(byte[] in, int inOff, byte[] out, int outOff, int len) {
        run(encryptor, in, inOff, out, outOff, len);
    }

    public void decrypt(byte[] in, int inOff, byte[] out, int outOff, int len) {
        run(decryptor, in, inOff, out, outOff, len);
    }

    /**
     * Cipher objects are not thread-safe, so both directions share this instance's lock.
     */
    private synchronized void run(Cipher cipher, byte[] in, int inOff, byte[] out, int outOff, int len) {
        try {
            // Clearing the low three bits rounds down to whole blocks, e.g. len 21 becomes 16.
            cipher.doFinal(in, inOff, len & ~7, out, outOff);
        } catch (Exception e) {
            throw new IllegalStateException("Blowfish: " + e.getMessage(), e);
        }
    }
}
