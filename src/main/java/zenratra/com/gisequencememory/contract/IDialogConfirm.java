/*
 * Confirmation callback; the key tells which dialog was answered yes.
 */
package zenratra.com.gisequencememory.contract;

public interface IDialogConfirm {
void OnYes(String key);
}
