/*
 * Starts Main through Robolectric's full lifecycle and idles the main looper, then checks what it
 * leaves on disk and on screen. That covers the install id in appinit.txt, the saved data in
 * dati.bin, error alerts when saving or reading that data fails, the info dialog opened from both
 * its button and its menu item, and an ad page fetched from a local HttpServer at the URL held in
 * the adv.url system property.
 */
package zenratra.com.gisequencememory.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.AdServer;
import zenratra.com.gisequencememory.R;
import zenratra.com.gisequencememory.type.DatiApplicazione;
import zenratra.com.gisequencememory.util.DateUtil;
import zenratra.com.gisequencememory.util.FileHelper;

/**
 * Starts Main as Android does; the README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void requestsOnCallingThread() {
		// The ad request then ends before start() returns, and its answer waits on the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static Main start() {
		// setup runs create through resume, and idle then runs work already posted to the main
		// looper.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String installId(Main main) throws Exception {
		// The whole text of appinit.txt in the files directory is the install id.
		return FileHelper.leggiBodyFile(new File(main.getFilesDir(), "appinit.txt").getPath());
	}

	@Test
	public void firstStartWritesInstallIdAndData_laterStartReadsThemBack() throws Exception {
		Main main = start();
		assertTrue(main.findViewById(R.id.cmdGO).isEnabled());
		assertEquals(R.drawable.rosso_spento,
				shadowOf(main.findViewById(R.id.boxRosso).getBackground()).getCreatedFromResId());
		String id = installId(main);
		// The id must be GetDateISO's yyyymmdd value, a dash and one or more digits.
		assertTrue(id, id.matches(new DateUtil().GetDateISO() + "-[0-9]+"));
		assertEquals(0, ((DatiApplicazione) FileHelper.getDati(main)).stato);
		// Nothing listens at adv.url: no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// A second start must read the same id back, not make a new one.
		assertEquals(id, installId(start()));
	}

	@Test
	public void failedSaveShowsErrorAndGameGoesOn() {
		Main main = start();
		File dati = new File(main.getFilesDir(), "dati.bin");
		// With a directory named dati.bin, the next save fails with an error whose message names
		// that file.
		assertTrue(dati.delete() && dati.mkdir());

		main.findViewById(R.id.cmdGO).performClick();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.TitleError), shadowOf(alert).getTitle());
		assertTrue(shadowOf(alert).getMessage().toString().contains("dati.bin"));
		// Once OK closes the alert the game goes on: after two seconds it is at Level 0 with GO
		// disabled.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(alert.isShowing());
		assertEquals("Level: 0", ((TextView) main.findViewById(R.id.lblLivello)).getText().toString());
		assertFalse(main.findViewById(R.id.cmdGO).isEnabled());
	}

	@Test
	public void unreadableDataShowsErrorAndNewGameStarts() throws Exception {
		Main main = start();
		// These bytes are not a serialized object, so the next start shows an error alert, and GO
		// must still start a game at Level 0.
		Files.write(new File(main.getFilesDir(), "dati.bin").toPath(), "not a game".getBytes());

		main = start();
		assertEquals(main.getString(R.string.TitleError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		main.findViewById(R.id.cmdGO).performClick();
		assertEquals("Level: 0", ((TextView) main.findViewById(R.id.lblLivello)).getText().toString());
	}

	@Test
	public void infoButtonAndMenuItemOpenInfo() {
		Main main = start();
		main.findViewById(R.id.cmdInfo).performClick();
		assertInfoClosesOnItsButton(main);
		// Fires the MnInfo menu item through the window without opening the menu.
		assertTrue(main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.MnInfo, 0));
		assertInfoClosesOnItsButton(main);
	}

	private void assertInfoClosesOnItsButton(Main main) {
		Dialog dlg = ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		assertEquals(main.getString(R.string.Info), shadowOf(dlg).getTitle());
		assertEquals(main.getString(R.string.app_name) + "\n" + main.getString(R.string.lblCopyright) + "\n"
				+ main.getString(R.string.URL_IACOBELLI),
				((TextView) dlg.findViewById(R.id.lblContenuto)).getText().toString());
		dlg.findViewById(R.id.cmdDlgChiudi).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void adFromServiceShowsInDialog() throws Exception {
		HttpServer server = AdServer.start(0);
		String closed = System.getProperty("adv.url");
		// Port 0 lets the server pick a free port, which goes into adv.url for Main to request.
		System.setProperty("adv.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/GetADV.asp");
		try {
			Main main = start();
			Dialog dlg = ShadowDialog.getLatestDialog();
			WebView web = dlg.findViewById(R.id.webAdv);
			// AdServer echoes the id query value, so a page naming the install id shows that Main
			// sent that id.
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Ad for install " + installId(main)));
			dlg.findViewById(R.id.cmdDlgChiudi).performClick();
			assertFalse(dlg.isShowing());
		} finally {
			// Puts adv.url back and stops the server even when an assertion fails.
			System.setProperty("adv.url", closed);
			server.stop(0);
		}
	}
}
