/*
 * The body of an answer or a push of the stand-in server, written as the client reads it
 * (big-endian; GS = u8 length + UTF-16 chars).
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class Out extends DataOutputStream {
	Out() {
		super(new ByteArrayOutputStream());
	}

	/** A game string: u8 char count, then the chars */
	Out gs(String s) throws IOException {
		writeByte(s.length());
		writeChars(s);
		return this;
	}

	byte[] bytes() {
		return ((ByteArrayOutputStream) out).toByteArray();
	}
}
