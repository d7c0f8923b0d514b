/*
 * Keeps a named record store in memory as a Vector of byte arrays, stored in a file in the app's
 * private directory. openRecordStore reads the whole file or creates an empty one, and every add
 * or set rewrites the whole file through save. The format is an int count, then for each record an
 * int length followed by its bytes. Records are copied on the way in and out, so callers never
 * share arrays with the store.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/** 记录存储，存在应用私有目录的一个文件里；记录号从 1 开始 */
public class RecordStore {
	private final File file;
	/* 第 i 个元素是记录 i+1 */
	private final Vector records = new Vector();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File fileOf(String name) {
		return new File(MIDlet.getInstance().getFilesDir(), "rms_" + name);
	}

	public static synchronized RecordStore openRecordStore(String name, boolean createIfNecessary) throws RecordStoreException {
		// Each open returns a separate in-memory copy; a save from one copy rewrites the file with
		// only that copy's records.
		RecordStore rs = new RecordStore(fileOf(name));
		if (!rs.file.exists()) {
			if (!createIfNecessary)
				throw new RecordStoreException("not found: " + name);
			// The new store is written at once with count 0, so later opens find it.
			rs.save();
			return rs;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(rs.file));
			try {
				int n = in.readInt();
				for (int i = 0; i < n; i++) {
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					rs.records.addElement(data);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// I/O failures, including a truncated file, surface as RecordStoreException.
			throw new RecordStoreException(e.toString());
		}
		return rs;
	}

	public static synchronized void deleteRecordStore(String name) throws RecordStoreException {
		// Any failed delete, such as a missing file, is reported as not found.
		if (!fileOf(name).delete())
			throw new RecordStoreException("not found: " + name);
	}

	private void save() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (int i = 0; i < records.size(); i++) {
					byte[] data = (byte[]) records.elementAt(i);
					out.writeInt(data.length);
					out.write(data);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = record(recordId);
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		return copy;
	}

	private byte[] record(int recordId) throws RecordStoreException {
		// Valid ids run from 1 to the count, e.g. with 3 records both 0 and 4 are rejected.
		if (recordId < 1 || recordId > records.size())
			throw new RecordStoreException("invalid record id: " + recordId);
		return (byte[]) records.elementAt(recordId - 1);
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		byte[] copy = new byte[numBytes];
		System.arraycopy(data, offset, copy, 0, numBytes);
		records.addElement(copy);
		save();
		// The new record's id is the new count, e.g. the first add returns 1.
		return records.size();
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		// The id is checked first, so an invalid id throws without changing the store.
		record(recordId);
		byte[] copy = new byte[numBytes];
		System.arraycopy(newData, offset, copy, 0, numBytes);
		records.setElementAt(copy, recordId - 1);
		save();
	}

	/**
	 * Nothing needs releasing, since every change was already saved.
	 */
	public void closeRecordStore() throws RecordStoreException {
	}
}
