/*
 * Callback delivering a value entered by the user with its position.
 */
package zenratra.com.gisequencememory.contract;

public interface IDialogInput {
	void onInput(int nPosizione,String sValore);
}
