/*
 * Adapts two parallel arrays to a list: labels are displayed and counted, while values are looked
 * up by the same index through getItemValue.
 */
package zenratra.com.gisequencememory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenratra.com.gisequencememory.R;

public class ComboItemAdapter extends BaseAdapter{

Context ctx = null;
String[] label =null;
/**
 * Must hold at least as many entries as label, since every position handed out comes from label's
 * length.
 */
String[] values =null;
	
public  ComboItemAdapter(Context context, String[] plabel, String[] pvalues) {
		ctx = context;
		label = plabel;
		values = pvalues;
	}

	@Override
	public int getCount() {
		return label.length;
	}

	@Override
	public Object getItem(int ix) {
		return label[ix];
	}

	@Override
	public long getItemId(int ix) {
		return ix;
	}

	public String getItemValue(int ix) {
		return values[ix];
	}
	
	@Override
	public View getView(int pos, View v, ViewGroup arg2) {
		if(v==null)
			v=LayoutInflater.from(ctx).inflate(R.layout.cella, null);
		
		// The root of the cella layout is used directly as the text view.
		TextView txt = (TextView)v;
		txt.setText(getItem(pos).toString());
		return v;
	}

}
