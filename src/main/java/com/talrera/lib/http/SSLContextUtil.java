/*
 * Builds a TLS SSLContext whose trust managers rely on the one X.509 certificate read from an
 * asset.
 */
package com.talrera.lib.http;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SSLContextUtil {

    /**
     * An SSLContext that trusts the certificate in the app's assets under cerName, or null when it
     * can't be loaded.
     */
    public static SSLContext getSSLContext(Context context, String cerName) {
        try {
            InputStream in = context.getAssets().open(cerName);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so the asset certificate becomes its
            // only entry.
            keyStore.load(null, null);
            // The asset name doubles as the entry alias.
            keyStore.setCertificateEntry(cerName, CertificateFactory.getInstance("X.509").generateCertificate(in));
            in.close();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset or an unparsable certificate, is printed and
            // turned into null, so callers must check the result.
            return null;
        }
    }
}
