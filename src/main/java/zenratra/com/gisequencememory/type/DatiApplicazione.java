package zenratra.com.gisequencememory.type;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Game state, saved after every step: stato is one of Main's STATO_ values, sequenza the colours
 * still to show or to repeat, and the three texts are what the labels show.
 */
public class DatiApplicazione implements Serializable {

	/**
	 * Fixed so a dati.bin written before a compatible field change still reads back; incompatible
	 * changes still fail.
	 */
	private static final long serialVersionUID = 1L;

	public int stato;
	public boolean GameInCorso;
	public boolean generaSequenza;
	public int numSequenza;
	public String Messaggio = "";
	public String Level = "";
	public String Rimanenti = "";
	public ArrayList<Integer> sequenza = new ArrayList<Integer>();
}
