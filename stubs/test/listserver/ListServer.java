// Stand-in for the servers list server: serves, over HTTP on this machine, the encrypted tar.xz archive
// that CryptoUtils.decrypt reads, made from a folder of .ovpn files or from given entries.
package listserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

import melvanor.iceberg.com.melvanor.CryptoUtils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.XZOutputStream;

public class ListServer {
    private final HttpServer server;
    /** What a request gets; null answers 404. */
    public volatile byte[] body;

    public ListServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] served = body;
            if (served == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
            } else {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, served.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(served);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/list.tar.xz.enc";
    }

    public void stop() {
        server.stop(0);
    }

    /** The folder's .ovpn files as the entries list2/NAME, after the entry of the folder list2/ itself. */
    public static Map<String, byte[]> folder(File dir) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("list2/", new byte[0]);
        for (File file : dir.listFiles()) {
            if (file.getName().endsWith(".ovpn")) entries.put("list2/" + file.getName(), Files.readAllBytes(file.toPath()));
        }
        return entries;
    }

    /** Packs the entries (a name ending in "/" is a folder) into tar.xz, encrypted as CryptoUtils reads it. */
    public static byte[] archive(Map<String, byte[]> entries) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(iv);
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(new XZOutputStream(
                new CipherOutputStream(bytes, CryptoUtils.cipher(Cipher.ENCRYPT_MODE, iv)), new LZMA2Options()))) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                TarArchiveEntry tarEntry = new TarArchiveEntry(entry.getKey());
                tarEntry.setSize(entry.getValue().length);
                tar.putArchiveEntry(tarEntry);
                tar.write(entry.getValue());
                tar.closeArchiveEntry();
            }
        }
        return bytes.toByteArray();
    }
}
