package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** 打开连接：http 地址用 HttpURLConnection，socket:// 地址用 SocketConnection */
public class Connector {
	public static final int READ_WRITE = 3;

	public static Connection open(String name) throws IOException {
		return open(name, READ_WRITE, false);
	}

	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		if (name.startsWith("socket://"))
			return new SocketConnection(name, mode);
		if (name.startsWith("http://") || name.startsWith("https://"))
			return new Http((HttpURLConnection) new URL(name).openConnection());
		throw new IOException("unsupported: " + name);
	}

	private static class Http implements HttpConnection {
		private final HttpURLConnection conn;

		Http(HttpURLConnection conn) {
			this.conn = conn;
		}

		public void setRequestMethod(String method) throws IOException {
			conn.setRequestMethod(method);
			// Output is enabled only for POST; the method has to be set before
			// openDataOutputStream.
			conn.setDoOutput(POST.equals(method));
		}

		public void setRequestProperty(String key, String value) {
			conn.setRequestProperty(key, value);
		}

		public int getResponseCode() throws IOException {
			return conn.getResponseCode();
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(conn.getInputStream());
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(conn.getOutputStream());
		}

		public void close() {
			// Closing disconnects the underlying HttpURLConnection.
			conn.disconnect();
		}
	}
}
