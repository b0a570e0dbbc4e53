/*
 * Builds SSLSocketFactory instances for HTTPS: one that trusts only a single supplied X.509
 * certificate, and one using the platform's default trust for a named protocol.
 */
package com.tms.sdk.common.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * 자체 서명 인증서를 사용한 HTTPS 통신을 사용하기 위한 SSLSocketFactory
 *
 */
public class SelfSignedSocketFactory {
	
	/**
	 * The stream must hold one X.509 certificate, which becomes the only trusted entry, aliased by
	 * its subject name; the resulting TLS context has no client key managers.
	 */
	public static SSLSocketFactory getSSLSocketFactory(ByteArrayInputStream keyStoreByteStream, String keystorePWD)
        throws CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException, KeyManagementException{

		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		X509Certificate cert = (X509Certificate)cf.generateCertificate(keyStoreByteStream);
		String alias = cert.getSubjectX500Principal().getName();

		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		// load(null, null) initialises an empty keystore; setCertificateEntry throws
		// KeyStoreException on a keystore that was never loaded.
		trusted.load(null, null);
		trusted.setCertificateEntry(alias, cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		tmf.init(trusted);

		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, tmf.getTrustManagers(), null);

		return context.getSocketFactory();
	}

	/*
	 * 지정한 프로토콜의 기본 HTTPS Socket Factory
	 */
	public static SSLSocketFactory ApiSSLSocketFactory(String jssePrivider){

		SSLContext sslContext = null;

		try {
			sslContext = SSLContext.getInstance(jssePrivider);
			// Null managers and random source make the context use the default key managers, trust
			// managers and SecureRandom.
			sslContext.init(null, null, null);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		return sslContext.getSocketFactory();		
	}
	
}
