/*
 * Opens TLS connections for an Apache HttpClient connection manager by wrapping a javax
 * SSLSocketFactory and checking the peer's certificate against the target host name. connectSocket
 * takes either a supplied socket or one from createSocket(), optionally binds it locally, connects
 * with the timeouts from the HttpParams, and then runs the current X509HostnameVerifier. The
 * two-argument createSocket layers TLS over an already connected socket and runs the same check.
 * The verifier is the one piece of mutable state, and it is shared by both paths. It starts as the
 * browser-compatible verifier and can be swapped through setHostnameVerifier.
 */
package com.alnolin.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class LegoSslSocketFactory implements LayeredSocketFactory {

    /**
     * Shared verifier instances that callers can pass to setHostnameVerifier instead of creating
     * their own.
     */
    public static final X509HostnameVerifier allowAllHostnameVerifier = new AllowAllHostnameVerifier();
    public static final X509HostnameVerifier browserCompatHostnameVerifier = new BrowserCompatHostnameVerifier();
    public static final X509HostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();

    private static final LegoSslSocketFactory INSTANCE = new LegoSslSocketFactory();

    /**
     * Read by connectSocket and createSocket on every connection, so a change made through
     * setHostnameVerifier affects only sockets opened after it.
     */
    private X509HostnameVerifier hostnameVerifier = browserCompatHostnameVerifier;
    private final SSLContext sslContext = null;
    private final SSLSocketFactory sslSocketFactory;
    private final HostNameResolver hostNameResolver;

    /**
     * Uses the platform default HTTPS socket factory, the same one HttpsURLConnection uses.
     */
    private LegoSslSocketFactory() {
        super();
        final javax.net.ssl.SSLSocketFactory systemSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        this.sslSocketFactory = systemSocketFactory;
        this.hostNameResolver = null;
    }

    /**
     * The supplied factory must produce SSLSocket instances, because every createSocket path casts
     * to SSLSocket.
     */
    public LegoSslSocketFactory(final SSLSocketFactory socketfactory) {
        super();
        this.sslSocketFactory = socketfactory;
        this.hostNameResolver = null;
    }

    /**
     * Rejecting null ensures the verify calls in connectSocket and createSocket always have a
     * verifier to call.
     */
    public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        if (hostnameVerifier == null) {
            throw new IllegalArgumentException("Hostname verifier may not be null");
        }
        this.hostnameVerifier = hostnameVerifier;
    }

    @Override
    public Socket connectSocket(final Socket socket,
                                final String host, final int port, final InetAddress localAddress, int localPort,
                                final HttpParams params) throws IOException {
        if (host == null) {
            throw new IllegalArgumentException("Target host may not be null.");
        }
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }

        // A supplied socket must already be an SSLSocket. Otherwise the cast throws
        // ClassCastException before any connection is attempted.
        SSLSocket sslsock = (SSLSocket) (socket != null ? socket : createSocket());

        // Binding happens only when a local address or a positive port is requested. For example,
        // a local address with localPort -1 binds to port 0, and the system picks the port. A null
        // address with port 5000 binds the wildcard address on port 5000.
        if ((localAddress != null) || (localPort > 0)) {

            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // Both values come from the HttpParams. A value of 0 means no limit for Socket.connect and
        // for setSoTimeout.
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = null;
        // Both constructors set the resolver to null, so the host name is resolved by
        // InetSocketAddress in the else branch.
        if (this.hostNameResolver != null) {
            remoteAddress = new InetSocketAddress(this.hostNameResolver.resolve(host), port);
        } else {
            remoteAddress = new InetSocketAddress(host, port);
        }

        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);

        // Verification runs after connect, so the handshake and certificate check happen on a live
        // socket. On failure the socket is closed, and any error from close is swallowed so that
        // the verification IOException is the one rethrown.
        try {
            this.hostnameVerifier.verify(host, sslsock);
            // verifyHostName() didn't blowup - good!
        } catch (IOException iox) {
            // close the socket before re-throwing the exception
            try {
                sslsock.close();
            } catch (Exception x) { /*ignore*/ }
            throw iox;
        }

        return sslsock;

    }

    @Override
    public Socket createSocket() throws IOException {
        // The returned socket is unconnected. connectSocket binds and connects it afterwards.
        return (SSLSocket) sslSocketFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket)
                sslSocketFactory.createSocket(socket, host, port, autoClose);
        // The host passed here is the name that the certificate is checked against. A mismatch
        // throws from verify, and the layered socket is not returned.
        this.hostnameVerifier.verify(host, sslSocket);
        // verifyHostName() didn't blowup - good!
        return sslSocket;
    }

    @Override
    public boolean isSecure(final Socket sock) throws IllegalArgumentException {
        // Returns true only for an open SSLSocket. Every other case throws
        // IllegalArgumentException rather than returning false.
        if (sock == null) {
            throw new IllegalArgumentException("Socket may not be null.");
        }
        // This instanceof check is in line with createSocket() above.
        if (!(sock instanceof SSLSocket)) {
            throw new IllegalArgumentException("Socket not created by this factory.");
        }
        // This check is performed last since it calls the argument object.
        if (sock.isClosed()) {
            throw new IllegalArgumentException("Socket is closed.");
        }
        return true;
    }
}
