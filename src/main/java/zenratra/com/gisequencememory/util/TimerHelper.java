package zenratra.com.gisequencememory.util;

import android.os.Handler;
import android.os.Looper;

import zenratra.com.gisequencememory.contract.ITimeHelper;

/**
 * One-shot timer: start() calls onInterval(key) once on the main thread after ms milliseconds.
 */
public class TimerHelper implements Runnable {

	Handler handler = new Handler(Looper.getMainLooper());
	ITimeHelper listener = null;
	int key;
	int ms;

	public TimerHelper(ITimeHelper plistener, int pkey, int pms) {
		listener = plistener;
		key = pkey;
		ms = pms;
	}

	public void start() {
		// Each call posts again, so two starts give two calls.
		handler.postDelayed(this, ms);
	}

	/**
	 * Drops a call that is still pending.
	 */
	public void cancel() {
		// Removes every pending post of this runnable; a run already under way goes on.
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		listener.onInterval(key);
	}
}
