/*
 * Turns the downloaded servers list file back into a plain archive: decrypt reads the leading IV
 * and builds a cipher through cipher() with the class key. It then streams the decrypted bytes
 * into list.tar.xz under the app's files dir. cipher() is public so the same key and mode can also
 * encrypt, as ListServer.archive does when it builds the served bytes. Security errors are
 * rethrown as IOException, so callers handle one exception type.
 */
package melvanor.iceberg.com.melvanor;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the downloaded servers list. The file is a 16-byte IV followed by the AES/CBC
 * ciphertext of the list.tar.xz archive.
 */
public class CryptoUtils {
    private static final byte[] KEY = "iceberg-list-key".getBytes();

    /**
     * mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and iv must be 16 bytes, the AES block
     * size, or init throws.
     */
    public static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Writes the plain archive to files/list.tar.xz. A short or undecryptable file throws
     * IOException.
     */
    public static void decrypt(String encryptedPath, Context context) throws IOException {
        // The output file is opened before any byte is read, so a file that fails partway can
        // leave a partial list.tar.xz behind.
        try (DataInputStream in = new DataInputStream(new FileInputStream(encryptedPath));
             OutputStream out = new FileOutputStream(new File(context.getFilesDir(), "list.tar.xz"))) {
            byte[] iv = new byte[16];
            // readFully throws EOFException when the file holds fewer than 16 bytes, which is how
            // a short file becomes an IOException.
            in.readFully(iv);
            InputStream plain = new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv));
            byte[] buffer = new byte[4096];
            int length;
            // Padding is checked only when the stream ends, so earlier blocks may already be
            // written before read throws on a bad final block.
            while ((length = plain.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (GeneralSecurityException e) {
            // Only cipher() throws GeneralSecurityException in this block, for example on an IV of
            // the wrong length.
            throw new IOException(e);
        }
    }
}
