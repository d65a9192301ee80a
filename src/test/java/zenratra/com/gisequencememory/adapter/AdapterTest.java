/*
 * Runs two list adapters under Robolectric with the application context. ComboItemAdapter must
 * show each label at its index and return the matching value. HistoryAdapter must build its rows
 * from single characters of each string.
 */
package zenratra.com.gisequencememory.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import zenratra.com.gisequencememory.R;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

	Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void comboItemShowsLabelsAndGivesValueAtSameIndex() {
		ComboItemAdapter adapter = new ComboItemAdapter(ctx, new String[] { "Easy", "Hard" },
				new String[] { "e", "h" });
		assertEquals(2, adapter.getCount());
		for (int i = 0; i < 2; i++)
			assertEquals(adapter.getItem(i), ((TextView) adapter.getView(i, null, null)).getText().toString());
		assertEquals("h", adapter.getItemValue(1));
	}

	@Test
	public void historyRowShowsCharactersFiveAndSix() {
		HistoryAdapter adapter = new HistoryAdapter(ctx, Arrays.asList("12345678", "abcdefgh"));
		View row = adapter.getView(0, null, null);
		// For "12345678", P shows the fifth character, 5, and C shows the sixth, 6.
		assertEquals("P 5", ((TextView) row.findViewById(R.id.txtColP)).getText().toString());
		assertEquals("C 6", ((TextView) row.findViewById(R.id.txtColC)).getText().toString());
		// The first row goes back in as convertView, and its texts must change to the second
		// entry's characters, e and f.
		row = adapter.getView(1, row, null);
		assertEquals("P e", ((TextView) row.findViewById(R.id.txtColP)).getText().toString());
		assertEquals("C f", ((TextView) row.findViewById(R.id.txtColC)).getText().toString());
	}
}
