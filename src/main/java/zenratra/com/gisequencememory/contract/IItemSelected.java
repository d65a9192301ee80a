package zenratra.com.gisequencememory.contract;

/**
 * <b>IItemSelected</b><br>
 * 
 * Interfaccia che mette a disposizione l'elemento selezionato,
 *  in modo da ottenere la chiave selezionata dall'utente.
 */
public interface IItemSelected {
	/**
	 * Permette alla activity di ottenere la chiave selezionata dall'utente.
	 * 
	 * @return IdSelected
	 */
	String getIdSelected();
}
