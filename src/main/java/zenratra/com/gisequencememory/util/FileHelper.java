/*
 * Keeps app data in files: getDati and salvaDati round-trip one object through dati.bin in the
 * app's files directory using Java serialization, while leggiBodyFile and salvaBodyFile read and
 * write the whole text of any given path as UTF-8. Try-with-resources closes each stream even when
 * reading or writing throws.
 */
package zenratra.com.gisequencememory.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

public class FileHelper {

	private static final String FILE_DATI = "dati.bin";

	/**
	 * The object saved by salvaDati, or null when none was saved yet.
	 */
	public static Object getDati(Context ctx) throws IOException, ClassNotFoundException {
		File f = new File(ctx.getFilesDir(), FILE_DATI);
		// A missing file is the first-start case; it gives null rather than an exception.
		if (!f.exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			return in.readObject();
		}
	}

	public static void salvaDati(Context ctx, Object dati) throws IOException {
		// MODE_PRIVATE replaces the file's earlier content on every save.
		try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(FILE_DATI, Context.MODE_PRIVATE))) {
			out.writeObject(dati);
		}
	}

	/**
	 * The file's text; a missing file throws FileNotFoundException.
	 */
	public static String leggiBodyFile(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static void salvaBodyFile(Context ctx, String path, String text) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
