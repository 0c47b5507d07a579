/*
 * Robolectric tests of the com.alnolin utilities: zipping a folder, hex ids, saving a preference
 * through a service, and the TLS socket factory. Each test builds its inputs in memory or in a
 * per-test temporary folder, calls the utility, then checks the outputs. For the zip it also
 * checks that no file handles stay open. The TLS test stands up a loopback server with a freshly
 * generated certificate and accepts connections on a background thread.
 */
package com.alnolin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alnolin.clientlog.LegoSendAndWriteService;

import org.apache.http.params.HttpParams;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class LegoUtilsTest {

    /**
     * JUnit creates and deletes this folder around each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** How many of this process's open files lie in the folder. */
    private static long openFilesIn(File folder) throws Exception {
        // Lists /proc/self/fd and resolves each descriptor's link, so this works only on Linux;
        // the folder is canonicalised first so the prefix matches the resolved paths.
        Path dir = folder.getCanonicalFile().toPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).startsWith(dir);
                } catch (Exception e) {
                    // Descriptors that close during the listing, or that are not links, are simply
                    // not counted.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void zipDirectoryKeepsRelativePathsAndBytes() throws Exception {
        File src = tmp.newFolder("src");
        Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        File sub = new File(src, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
        File zip = new File(tmp.getRoot(), "out.zip");

        // The check runs right after the call, so any input stream left open on a source file
        // would show up.
        ZipUtils.zipDirectory(src.getPath(), zip.getPath());
        assertEquals("every file closed", 0, openFilesIn(src));

        Map<String, String> entries = new HashMap<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = file.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                entries.put(entry.getName(), new String(file.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> expected = new HashMap<>();
        // Entry names start with the source folder's own name and use forward slashes.
        expected.put("src/a.txt", "alpha");
        expected.put("src/sub/b.txt", "beta");
        assertEquals(expected, entries);
    }

    @Test
    public void uuidHasTheAskedLengthInHexAndDiffers() {
        String uuid = UuidUtils.createUuid(15);
        assertTrue(uuid, uuid.matches("[0-9a-f]{15}"));
        assertNotEquals(uuid, UuidUtils.createUuid(15));
        // 33 asks for more than the 32 digits there are, and null is expected then.
        assertNull("longer than a UUID's 32 hex digits", UuidUtils.createUuid(33));
    }

    @Test
    public void stringSavedThroughTheServiceIsReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.saveStringViaService(app, "lego_key", "lego value");
        // The save is expected to go through a started service, whose intent is captured here and
        // then replayed.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LegoSendAndWriteService.class.getName(), started.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, drive the service's lifecycle by
        // hand before the preference is read.
        Robolectric.buildService(LegoSendAndWriteService.class, started).create().startCommand(0, 1);
        assertEquals("lego value", PreferenceUtils.getStringPref(app, "lego_key", null));
    }

    @Test
    public void sslFactoryConnectsChecksTheHostNameAndRefusesOtherSockets() throws Exception {
        char[] password = "secret1".toCharArray();
        File keystore = new File(tmp.getRoot(), "server.p12");
        // keytool from the running JDK makes a self-signed RSA key for localhost, valid two days,
        // in a PKCS12 file; the same store later serves as both key and trust material.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keystore.getPath(), "-storepass", "secret1").inheritIO().start();
        // A non-zero exit means there is no keystore, so the test stops here.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        // Port 0 picks a free port, with a backlog of 5, bound to loopback only.
        SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory()
                .createServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    ((SSLSocket) server.accept()).startHandshake();
                } catch (Exception e) {
                    // the next client, or closed
                }
            }
        });
        acceptor.start();
        try {
            LegoSslSocketFactory factory = new LegoSslSocketFactory(tls.getSocketFactory());
            // No parameters set: each lookup answers its default.
            HttpParams params = (HttpParams) Proxy.newProxyInstance(HttpParams.class.getClassLoader(),
                    new Class<?>[] {HttpParams.class}, (proxy, method, args) -> args[1]);
            // The certificate names localhost, so this handshake must pass the host name check.
            Socket socket = factory.connectSocket(null, "localhost", server.getLocalPort(), null, 0, params);
            assertTrue(factory.isSecure(socket));
            // This is the same server and certificate reached by IP address; the name no longer
            // matches, so SSLException is expected.
            assertThrows(SSLException.class,
                    () -> factory.connectSocket(null, "127.0.0.1", server.getLocalPort(), null, 0, params));
            // A plain unconnected Socket and, later, a closed SSL socket must both be rejected as
            // arguments.
            assertThrows(IllegalArgumentException.class, () -> factory.isSecure(new Socket()));
            socket.close();
            assertThrows(IllegalArgumentException.class, () -> factory.isSecure(socket));
        } finally {
            // Closing the server also ends the acceptor's loop.
            server.close();
        }
    }
}
