/*
 * Timer callback; Main checks the key and restarts the timer itself.
 */
package zenratra.com.gisequencememory.contract;

public interface ITimeHelper {
void onInterval(int key);
}
