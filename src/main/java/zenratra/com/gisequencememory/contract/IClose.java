/*
 * Single-method callback that the implementer answers by closing its dialog.
 */
package zenratra.com.gisequencememory.contract;

public interface IClose  {
	void closeDialog();
}
