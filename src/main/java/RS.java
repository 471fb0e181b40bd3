import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * Record store helpers used by M for the "game" and "opts" stores. Records are text.
 */
public class RS{

	/** Record id as text, or "" where the store holds no such record. */
	public static String read(RecordStore rs, int id) throws Exception {
		try{
			// Decoded in the default charset, the same one getBytes uses when writing.
			return new String(rs.getRecord(id));
		}catch(InvalidRecordIDException e){
			return "";
		}
	}

	/** Adds a record. */
	public static void add(RecordStore rs, String text) throws Exception {
		byte[] b = text.getBytes();
		rs.addRecord(b, 0, b.length);
	}

	/** Writes record id, and adds it where the store does not hold it yet. */
	public static void write(RecordStore rs, String text, int id) throws Exception {
		byte[] b = text.getBytes();
		try{
			// setRecord fails on an id the store does not hold yet.
			rs.setRecord(id, b, 0, b.length);
		}catch(InvalidRecordIDException e){
			// addRecord takes the store's next free id, so the record lands at id only where id is
			// that next one.
			rs.addRecord(b, 0, b.length);
		}
	}
}
