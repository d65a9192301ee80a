/*
 * Runs a color-sequence memory game: a one-shot timer lights random boxes to build a sequence,
 * then the player taps the boxes back in order. Game state lives in a DatiApplicazione object that
 * is loaded at creation, saved after each handled step and redrawn by ImpostaGUI, so a stopped and
 * restarted activity resumes where it was. Each timer tick cancels the timer, and StartTimer
 * creates a fresh one when more ticks are needed. At start an install id is read or created and
 * sent with an HTTP request whose non-blank reply is shown in a dialog.
 */
package zenratra.com.gisequencememory.forms;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import zenratra.com.gisequencememory.R;
import zenratra.com.gisequencememory.contract.IDialogConfirm;
import zenratra.com.gisequencememory.contract.IHttpRequestHelper;
import zenratra.com.gisequencememory.contract.ITimeHelper;
import zenratra.com.gisequencememory.type.DatiApplicazione;
import zenratra.com.gisequencememory.util.DateUtil;
import zenratra.com.gisequencememory.util.DialogForm;
import zenratra.com.gisequencememory.util.Enviroment;
import zenratra.com.gisequencememory.util.FileHelper;
import zenratra.com.gisequencememory.util.FileSystemHelper;
import zenratra.com.gisequencememory.util.HttpRequestHelper;
import zenratra.com.gisequencememory.util.TimerHelper;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;

public class Main extends Activity implements IDialogConfirm, IHttpRequestHelper, ITimeHelper ,Comparator<Object> {

	private static final String QRY_ID="id";
	private static final String URL_SERVICE_ADV="https://www.appmaker.example/GetADV.asp";  
	private static final String ADV="Adv";
	private static final int KEY_TIMER=2;  
	private static final String APPINIT_TXT = "appinit.txt";
	private static final String KEY_CANCEL ="cancel";
	private static final String KEY_END_STEP = "endstep";
	private static final int KEY_ADV = 1;
	private static final int TIMER = 1000;
	private static final String KEY_INFO = "info";
	private static final String CONDIZIONI = "Condizioni";

	/**
	 * Game phases stored in dati.stato: INIT waits for a new game, GAME lights the sequence tick
	 * by tick, TRY_SEQUENCE takes the player's taps, and PAUSA waits one tick before the next,
	 * longer round.
	 */
	private static final int STATO_INIT = 0;
	private static final int STATO_GAME = 1;
	private static final int STATO_TRY_SEQUENCE = 2;
	private static final int STATO_PAUSA = 3;
	
	private static final int KEY_SERVICE = 0;
	
	/**
	 * Which box is lit; the BoxGame_Set methods leave at most one of these true, and
	 * BoxGame_OnPaint draws them.
	 */
	boolean red = false;
	boolean blue = false;
	boolean green = false;
	boolean yellow = false;

	String InstallaID ="";
	
	DatiApplicazione dati=null;

	Button cmdNew=null;
	Button cmdInfo=null;
	
	TextView lblConteggio=null;
	TextView lblLivello=null;
	TextView boxRosso=null;
	TextView boxGiallo=null;
	TextView boxBlu=null;
	TextView boxVerde=null;
	TextView lblMessaggio=null;
	
	 TimerHelper timer =null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// The install id must exist before onStart sends it with the advert request, and dati must
		// be loaded before ImpostaGUI reads it.
		CreaLeggiInstallID();
		LeggiDati();
		
		cmdNew = findViewById(R.id.cmdGO);
		cmdInfo= findViewById(R.id.cmdInfo);
		
		lblConteggio = findViewById(R.id.lblRimanenti);
		lblLivello = findViewById(R.id.lblLivello);
		lblMessaggio = findViewById(R.id.lblMessaggio);
		boxRosso=findViewById(R.id.boxRosso);
		boxVerde= findViewById(R.id.boxVerde);
		boxGiallo=findViewById(R.id.boxGiallo);
		boxBlu=findViewById(R.id.boxBlu);

		// Created here so onStop has a timer to cancel even if no game was ever started.
		timer = new TimerHelper(this,KEY_TIMER,TIMER);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		CaricaAdv();
		ImpostaGUI();
		// Only GAME and PAUSA advance by timer, and onStop cancelled it, so it is started again
		// here; in TRY_SEQUENCE the game waits for taps instead.
		if(dati.stato==STATO_GAME || dati.stato==STATO_PAUSA)
		{
			StartTimer(2);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// No ticks while stopped; onStart starts the timer again.
		timer.cancel();
	}

	private void StartTimer(int sec)
	{
		 // A new helper each time, with the period in milliseconds: StartTimer(2) gives 2000.
		 timer = new TimerHelper(this,KEY_TIMER,sec*1000);
		 timer.start();
	}
	
	/*
	 * 
	 * APPLICAZIONE
	 * 
	 */

	private void ImpostaGUI() {

		lblMessaggio.setText(dati.Messaggio);
		lblLivello.setText(dati.Level);
		lblConteggio.setText(dati.Rimanenti);
		
		// Empty level or count text hides the label instead of leaving a blank.
		if(dati.Level.length()==0)
			lblLivello.setVisibility(View.INVISIBLE);
		else
			lblLivello.setVisibility(View.VISIBLE);
		
		if(dati.Rimanenti.length()==0)
			lblConteggio.setVisibility(View.INVISIBLE);
		else
			lblConteggio.setVisibility(View.VISIBLE);
		
		// The new-game button is enabled only in INIT and stays disabled during every running
		// phase.
		switch (dati.stato) {
		
		case STATO_INIT:
   		 BoxGame_Clear();
		 cmdNew.setEnabled(true);
		 break;

		case STATO_GAME:
		case STATO_TRY_SEQUENCE:
		case STATO_PAUSA:
		 cmdNew.setEnabled(false);
		 break;
		 
		}

	}

	/**
	 * Writes dati to storage; on failure it shows the error and returns false, leaving the
	 * in-memory state as it is.
	 */
	public boolean SalvaDati()
	{
		boolean r= true;
		try{
		FileHelper.salvaDati(this, dati);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			r=false;
			DialogForm.ShowError(this, e);
		}
		return r;
	}
	
	/* Operazioni sul GAME */

	
	public void cmdElabora_OnClick(View obj) {
		
		try {
			
			if (obj.getId() == R.id.cmdGO) {
				
				// A new game starts at Level 0 with a sequence length of 3; ResetSequenza clears
				// generaSequenza, so the flag is set true only after that call.
				BoxGame_Clear();
				dati.Level="Level: 0";
				dati.Messaggio="";
				dati.Rimanenti="";
				
				ResetSequenza();
				dati.GameInCorso=true;
				dati.generaSequenza=true;
				dati.stato=STATO_GAME;
				ImpostaGUI();
				SalvaDati();
				// The first box lights on the first tick, two seconds later.
				StartTimer(2);
			} else if (obj.getId() == R.id.cmdInfo) 
			{
				DialogForm.ShowCondizioni(this, KEY_INFO, true, this);
			}
			
		} catch (Exception err) {
			DialogForm.ShowError(this, err);
		}
	}

private ArrayList<String> GetArrayList(String[] d) {
	ArrayList<String> ret=new ArrayList<String>();
	
	int lx =d.length;
	for(int x=0;x<lx;x++)
	{
		ret.add(d[x]);
	}
	return ret;
}

	/**
	 * Last color lit in the sequence being built, or -1 before the first; static, so it is shared
	 * by every instance of the activity.
	 */
	static int onInterval_prec = -1;
	public void Box_OnClick(View obj) {

		// Maps the tapped box to 1 red, 2 yellow, 3 blue, 4 green, the same codes stored in
		// dati.sequenza.
		int n=BoxGame_GetColor(obj);
	
		// Taps count only while the player is repeating the sequence; in GAME, PAUSA or INIT they
		// are ignored and nothing is saved.
		if (dati.GameInCorso && dati.stato==STATO_TRY_SEQUENCE && !dati.generaSequenza)
		{
			//continuo a chiedere sequenza finche non sbaglia
			if (dati.sequenza.size()>0)
			{ 
				// The sequence is consumed from its head: each right tap removes the expected
				// color, so the list holds exactly what is still to be repeated.
				if (n == dati.sequenza.get(0)) 
				{
					dati.sequenza.remove(0);
					ShowBoxColor(n);
					int lx=dati.sequenza.size();
					// The count is shown negative: with 4 colors left after a right tap it reads
					// -4.
					dati.Rimanenti=String.valueOf(lx*-1);
					lblConteggio.setText(dati.Rimanenti);
					if (lx == 0)	{
						//completata. sequenza esatta.
						dati.Messaggio="Good. Well done.";
						lblMessaggio.setText(dati.Messaggio);
						// With the sequence complete, PAUSA plus a two-second timer leads to
						// SequenzaSuccessiva on the next tick.
						PreSequenzaSuccessiva();
					}
				}
				else 
				{
					dati.Messaggio="I'm sorry. You were wrong";
					lblMessaggio.setText(dati.Messaggio);
					// A wrong tap ends the game; the rest of the sequence stays in the list until
					// the next new game clears it.
					dati.GameInCorso=false;
					dati.stato=STATO_INIT;
					cmdNew.setEnabled(true);
				}

			}
			else 
			{
				// An empty sequence in TRY_SEQUENCE starts the next round at once.
				BoxGame_Clear();
				if (dati.sequenza.size()==0) 
				{
					SequenzaSuccessiva();
				}
			}
			// Saved after every handled tap, so a restarted activity resumes mid-sequence.
			SalvaDati();
			ImpostaGUI();
		}
	}
	
	void BoxGame_SetRed() {
		blue = false;
		green = false;
		yellow = false;
		red = true;
		BoxGame_OnPaint();
	}

	void BoxGame_SetYellow() {
		red = false;
		blue = false;
		green = false;
		yellow = true;
		BoxGame_OnPaint();
	}

	void BoxGame_SetBlue() {
		red = false;
		green = false;
		yellow = false;
		blue = true;
		BoxGame_OnPaint();
	}

	void BoxGame_SetGreen() {
		red = false;
		blue = false;
		yellow = false;
		green = true;
		BoxGame_OnPaint();
	}

	void BoxGame_Clear() {
		red = false;
		blue = false;
		green = false;
		yellow = false;
		BoxGame_OnPaint();
	}

	/**
	 * Draws each box lit or unlit from its flag; every Set method and Clear call this after
	 * changing the flags.
	 */
	void BoxGame_OnPaint()
	{
		if(red)
			boxRosso.setBackgroundResource(R.drawable.rosso_acceso);
			else 
			boxRosso.setBackgroundResource(R.drawable.rosso_spento);
		
		if(yellow)
			boxGiallo.setBackgroundResource(R.drawable.giallo_acceso);
		else 
			boxGiallo.setBackgroundResource(R.drawable.giallo_spento);
		
		if(blue)
			boxBlu.setBackgroundResource(R.drawable.blu_acceso);
		else 
			boxBlu.setBackgroundResource(R.drawable.blu_spento);
		
		if(green)
			boxVerde.setBackgroundResource(R.drawable.verde_acceso);
		else 
			boxVerde.setBackgroundResource(R.drawable.verde_spento);

	}

	/**
	 * Returns -1 for any view other than the four boxes, and -1 never matches a stored color.
	 */
	int BoxGame_GetColor(View obj) {
		int nb = -1;

		if (obj.getId() == R.id.boxRosso) {
			nb = 1;
		} else if (obj.getId() == R.id.boxGiallo) {
			nb = 2;
		} else if (obj.getId() == R.id.boxBlu) {
			nb = 3;
		} else if (obj.getId() == R.id.boxVerde) {
			nb = 4;
		}
		return nb;
	}

	void ResetSequenza()
	{
		dati.sequenza.clear();
		dati.generaSequenza=false;
		// Length of the first round; the level shown is numSequenza minus 3.
		dati.numSequenza=3;
	}
	
	void PreSequenzaSuccessiva()
	{
		dati.stato = STATO_PAUSA;
		StartTimer(2);
	}
	
	/**
	 * Starts the next round one color longer: numSequenza goes from 3 to 4 and shows Level 1, and
	 * the state returns to GAME so ticks build a new sequence from scratch.
	 */
	void SequenzaSuccessiva() {
		dati.Messaggio="";
		dati.Rimanenti="";
		lblMessaggio.setText(dati.Messaggio);
		lblConteggio.setText(dati.Rimanenti);	
		BoxGame_Clear();
		dati.sequenza.clear();
		dati.generaSequenza=true;
		dati.numSequenza++;
		dati.Level="Level: " + String.valueOf(dati.numSequenza-3);
		dati.stato = STATO_GAME;
		StartTimer(2);
	}

	/**
	 * Inverse of BoxGame_GetColor; any code other than 1, 2 or 3 lights green.
	 */
	void ShowBoxColor(int v)
	{
		if (v == 1) {
			BoxGame_SetRed();
		} else if (v == 2) {
			BoxGame_SetYellow();
		} else if (v == 3) {
			BoxGame_SetBlue();
		} else {
			BoxGame_SetGreen();
		}	
	}
	@Override
	public void onInterval(int key) {
		
		// Every tick is one-shot: the timer is stopped first, and only branches that need another
		// tick call StartTimer.
		timer.cancel();
		
		// Ticks that arrive after a game has ended change nothing, and nothing is saved.
		if(key==KEY_TIMER &&dati.GameInCorso )
		{
			if(dati.stato==STATO_GAME && dati.generaSequenza)
			{
				if (dati.sequenza.size() == 0)
				{
					dati.Level="Level: " + String.valueOf(dati.numSequenza-3);
					lblLivello.setText(dati.Level);
				}

				// Once the sequence holds numSequenza colors, generation stops and the player's
				// turn begins; for numSequenza 3 the count shows -3.
				if (dati.numSequenza == dati.sequenza.size()) //terminata sequenza ora giochera lutente
				{	
					dati.generaSequenza=false;
					// Cleared so the first color of the next round may be any color.
					onInterval_prec=-1;
					BoxGame_Clear();
					dati.Messaggio="Now you play. Repeat the sequence";
					lblMessaggio.setText(dati.Messaggio);
					dati.Rimanenti="-" + String.valueOf(dati.numSequenza);
					lblConteggio.setText(dati.Rimanenti);
					dati.stato = STATO_TRY_SEQUENCE;
					
				}
				else 
				{
					int v;
					// Redraws while the draw equals the previous color, so two consecutive steps
					// never light the same box.
					do {
						v = Enviroment.Random(1,4);
					} while (v == onInterval_prec);
					
					ShowBoxColor(v);
					dati.sequenza.add(v);
					onInterval_prec=v;
					StartTimer(2);
				}
			}
			else if(dati.stato==STATO_PAUSA)
			{
				SequenzaSuccessiva();
			}
		SalvaDati();
		ImpostaGUI();
		}
	}
	
	/*******
	 * 
	 * 	/**  SERVIZI */

	private void CaricaAdv() {

		HttpRequestHelper http;
		
		http = new HttpRequestHelper(this, KEY_ADV);
		// The adv.url system property, when set, replaces the default service address; the install
		// id is appended as the id query parameter.
		http.execute(System.getProperty("adv.url", URL_SERVICE_ADV) + "?"+QRY_ID+"=" + InstallaID);
	}

	/**
	 * Returns true when stored data was read or fresh INIT data was saved.
	 */
	private boolean LeggiDati() {

		boolean r = false;

		try {

			Object res = FileHelper.getDati(this);

			// No stored data yet, so the game starts in INIT and that state is saved at once.
			if (res != null) {
				dati = (DatiApplicazione) res;
			} else {
				dati = new DatiApplicazione();
				dati.stato=STATO_INIT;
				FileHelper.salvaDati(this, dati);
			}

			r = true;
		} catch (Exception e) {
			DialogForm.ShowError(this, e);
			e.printStackTrace();
			// Unreadable data: the error is shown and a new game starts from INIT.
			dati = new DatiApplicazione();
		}

		return r;
	}

	private boolean CreaLeggiInstallID() {

		boolean r = false;

		// The id file lives in the app's private files directory.
		String FILEINI = FileSystemHelper.addDirSep(getFilesDir()
				.getAbsolutePath())
				+ APPINIT_TXT;

		try {

			// apro appinit.txt
			InstallaID = FileHelper.leggiBodyFile(FILEINI);

		} 
		catch (FileNotFoundException e) 
		{
			// Random part from 1 to 100000000: Math.random() is below 1, so the product stays
			// under 100000000, and the +1 keeps the floor above 0.
			int rnd = (int) Math.floor(Math.random() * 100000000 + 1);
			try {
				
				//NUOVA SERIAL
				DateUtil d = new DateUtil();
				// The new id is the ISO date number, a dash and the random part, saved so later
				// launches reuse it.
				InstallaID = Integer.toString(d.GetDateISO()) + "-"+ Integer.toString(rnd);
				
				FileHelper.salvaBodyFile(this, FILEINI, InstallaID);
			} catch (Exception e2) {
				DialogForm.ShowError(this,e2);
				e2.printStackTrace();
				// On failure InstallaID keeps its previous value and false is returned.
				return r;
			}
		}
		catch (Exception e) {
			DialogForm.ShowError(this,e);
			e.printStackTrace();
			return r;
		}

		r = true;
		return r;

	}

	/**
	 * Additional Menu
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.MnInfo) 
			DialogForm.ShowCondizioni(this, KEY_INFO, true, this);
			
		// Every menu item is reported as handled.
		return true;
	}

	
	/**
	 * DialogConfirm
	 */
	@Override
	public void OnYes(String key) {

		if (key.equals(KEY_INFO)) 
		{
		} 
		else if (key.equals(ADV))
		{
			
		} else if (key.equals(KEY_CANCEL)) 
		{
			// Confirming cancel returns to INIT, which re-enables the new-game button.
			dati.stato=STATO_INIT;
			SalvaDati();
			ImpostaGUI();
		} 
		
	}

	@Override
	public void webPageResult(int keyReq, boolean err, Exception ex, String page) {
		
		if(err)
		{
			// Errors are shown only for KEY_SERVICE requests, so a failed advert request is
			// silent.
			if(keyReq==KEY_SERVICE)
			{
			DialogForm.ShowError(this, ex);
			}
		}
		else
		{
			switch (keyReq) {
			
			case KEY_ADV:
				// A blank reply shows no advert dialog.
				if(page.trim().length()>0)
					DialogForm.ShowAdv(this, ADV, page.trim(),this);
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	public int compare(Object i, Object j) {
		return 0;
	}
	
}
