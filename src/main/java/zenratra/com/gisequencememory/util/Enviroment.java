package zenratra.com.gisequencememory.util;

public class Enviroment {

	/**
	 * A random int from min to max, both included.
	 */
	public static int Random(int min, int max) {
		// Math.random is below 1, so Random(1, 4) gives 1 + floor(0..3.99) = 1..4.
		return min + (int) Math.floor(Math.random() * (max - min + 1));
	}
}
