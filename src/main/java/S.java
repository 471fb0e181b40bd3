import java.io.InputStream;

/**
 * Stream and number helpers used by M for the book and font files.
 */
public class S{

	/** Opens a resource of the MIDlet jar, or returns null where there is none. */
	public static InputStream r(String path){
		return S.class.getResourceAsStream(path);
	}

	/** Reads the next byte as a signed byte, -128..127. */
	public static int rb(InputStream in) throws Exception {
		return (byte)in.read();
	}

	public static void r(InputStream in) throws Exception {
		in.close();
	}

	public static int parseInt(String s){
		return Integer.parseInt(s);
	}
}
