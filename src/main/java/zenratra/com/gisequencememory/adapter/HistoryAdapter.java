/*
 * Shows a list of strings as rows, each row displaying two single characters taken from fixed
 * positions of its string.
 */
package zenratra.com.gisequencememory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenratra.com.gisequencememory.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	List<String> buffer=null;
	Context ctx=null; 
	
	public HistoryAdapter(Context pctx, List<String> dati) {
		super();
		ctx = pctx;
		setDati(dati);
	}

	public void setDati(List<String> dati)
	{
		// The list is kept by reference, so later changes to it show up the next time the list is
		// drawn.
		buffer=dati;
	}
	
	@Override
	public int getCount() {
		return buffer.size();
	}

	@Override
	public Object getItem(int pos) {
		return buffer.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int pos, View v, ViewGroup vg) {
		if(v==null)
			v=LayoutInflater.from(ctx).inflate(R.layout.riga, null);
		
		String el=(String) getItem(pos);
		
		TextView txtColP = v.findViewById(R.id.txtColP);
		TextView txtColC = v.findViewById(R.id.txtColC);
		
		// Each string needs at least six characters: for "abcd12" the row shows "P 1" and "C 2",
		// and a shorter string throws.
		txtColP.setText("P " + el.substring(4,5));
		txtColC.setText("C " + el.substring(5,6));
		
		return v;
	}

}
