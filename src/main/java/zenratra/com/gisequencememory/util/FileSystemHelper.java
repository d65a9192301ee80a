package zenratra.com.gisequencememory.util;

import java.io.File;

public class FileSystemHelper {

	/**
	 * The path with one trailing file separator.
	 */
	public static String addDirSep(String path) {
		// A path already ending in the separator comes back unchanged, never doubled.
		if (path.endsWith(File.separator))
			return path;
		return path + File.separator;
	}
}
