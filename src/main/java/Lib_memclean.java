/**
 * Frees memory after each image, book and font load.
 */
public class Lib_memclean{

	public static void clean(){
		System.gc();
	}
}
