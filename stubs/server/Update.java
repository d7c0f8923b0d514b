/*
 * Part of the stand-in for 侠义's servers (not rebuilt here): the newer client version the center offers
 * when the stand-in was started with one (GameServer --version, ./play --version), and the download site
 * of GameUpdate.URL (https://update.example:7000, which stubs/hosts points at this machine) with a small
 * file standing in for the new client. Its key and certificate (for update.example) are stubs/update.p12,
 * which the test JVMs trust (surefire's javax.net.ssl.trustStore).
 */
package server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Update {
	public static final int PORT = 7000;
	public static final String PATH = "/qudao/images/xyAndroid.apk";
	/** The size of the file served as the new client */
	public static final int SIZE = 48 * 1024;

	/** The newer version offered, null when none */
	static volatile String version;
	/** The site's key store, its password */
	static final String KEYS = "stubs/update.p12", PASSWORD = "standin";
	private static HttpsServer site;

	/** Offers this version to older clients and serves the download (null: offers nothing) */
	public static synchronized void offer(String newer) throws IOException {
		version = newer;
		if (newer != null && site == null) {
			site = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			site.setHttpsConfigurator(new HttpsConfigurator(tls()));
			site.createContext(PATH, Update::download);
			site.start();
			GameServer.log("update: version " + newer + " offered, its client on port " + PORT);
		} else if (newer == null && site != null) {
			site.stop(0);
			site = null;
		}
	}

	/** TLS with the site's key from KEYS */
	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream(KEYS)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, PASSWORD.toCharArray());
			KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			f.init(keys, PASSWORD.toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(f.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Whether the version offered is newer than the client's ("1.24.0.1": numbers compared in turn) */
	static boolean newer(String client) {
		String offered = version;
		if (offered == null)
			return false;
		String[] a = offered.split("\\."), b = client.split("\\.");
		for (int k = 0; k < Math.max(a.length, b.length); k++) {
			int x = k < a.length ? Integer.parseInt(a[k]) : 0, y = k < b.length ? Integer.parseInt(b[k]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	/** Sends the file in pieces, as a slow line would */
	private static void download(HttpExchange ex) throws IOException {
		GameServer.log("update: download from " + ex.getRemoteAddress());
		ex.sendResponseHeaders(200, SIZE);
		byte[] piece = new byte[4096];
		try (OutputStream o = ex.getResponseBody()) {
			for (int sent = 0; sent < SIZE; sent += piece.length) {
				for (int k = 0; k < piece.length; k++)
					piece[k] = (byte) (sent + k);
				o.write(piece, 0, Math.min(piece.length, SIZE - sent));
				o.flush();
				Thread.sleep(40);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
