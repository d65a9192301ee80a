/*
 * Builds the app's dialogs: an error alert made from an exception, and two custom dialogs that
 * Mostra creates from a layout whose cmdDlgChiudi button closes the dialog and hands the given key
 * to the listener through OnYes. ShowAdv and ShowCondizioni fill in their content only after
 * Mostra has shown the dialog, so findViewById finds the inflated views.
 */
package zenratra.com.gisequencememory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import zenratra.com.gisequencememory.R;
import zenratra.com.gisequencememory.contract.IDialogConfirm;

public class DialogForm {

	public static void ShowError(Context ctx, Exception e) {
		// An exception with no message falls back to toString, so the alert still shows at least
		// the exception's class name.
		String msg = e.getMessage() != null ? e.getMessage() : e.toString();
		// The OK button has a null listener, so it only dismisses the alert.
		new AlertDialog.Builder(ctx).setTitle(R.string.TitleError).setMessage(msg)
				.setPositiveButton(R.string.button_ok, null).show();
	}

	/**
	 * Shows the ad page; its button closes the dialog and calls OnYes(key).
	 */
	public static void ShowAdv(Activity act, String key, String page, IDialogConfirm listener) {
		// The WebView gets page as HTML text to display, not as a URL to fetch.
		Dialog dlg = Mostra(act, R.layout.adv_activity, key, listener);
		((WebView) dlg.findViewById(R.id.webAdv)).loadDataWithBaseURL(null, page, "text/html", "UTF-8", null);
	}

	/**
	 * Shows the info text; cancelable says whether Back may dismiss it.
	 */
	public static void ShowCondizioni(Activity act, String key, boolean cancelable, IDialogConfirm listener) {
		Dialog dlg = Mostra(act, R.layout.condizioni_activity, key, listener);
		dlg.setTitle(R.string.Info);
		// With cancelable false, Back can't dismiss it, so the close button is the way out and
		// OnYes(key) follows.
		dlg.setCancelable(cancelable);
		((TextView) dlg.findViewById(R.id.lblContenuto)).setText(act.getString(R.string.app_name) + "\n"
				+ act.getString(R.string.lblCopyright) + "\n" + act.getString(R.string.URL_IACOBELLI));
	}

	/**
	 * key and listener are final because the click listener captures them; listener must not be
	 * null, since the click calls it without a check.
	 */
	private static Dialog Mostra(Activity act, int layout, final String key, final IDialogConfirm listener) {
		final Dialog dlg = new Dialog(act);
		dlg.setContentView(layout);
		dlg.findViewById(R.id.cmdDlgChiudi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, so anything OnYes opens is not stacked on this
				// one.
				dlg.dismiss();
				listener.OnYes(key);
			}
		});
		dlg.show();
		return dlg;
	}
}
