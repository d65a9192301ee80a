package zenratra.com.gisequencememory.util;

import java.util.Calendar;

/**
 * Today's date, taken when the object is made.
 */
public class DateUtil {

	Calendar data = Calendar.getInstance();

	/**
	 * The date as yyyymmdd, for example 20240101.
	 */
	public int GetDateISO() {
		// Calendar.MONTH counts from 0, so January needs the +1.
		return data.get(Calendar.YEAR) * 10000 + (data.get(Calendar.MONTH) + 1) * 100
				+ data.get(Calendar.DAY_OF_MONTH);
	}
}
