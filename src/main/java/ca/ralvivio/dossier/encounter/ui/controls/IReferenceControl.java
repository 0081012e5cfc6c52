package ca.ralvivio.dossier.encounter.ui.controls;

/**
 * A control that a view fills back: the view hands it the value chosen there.
 */
public interface IReferenceControl {

	public void callback(String value);

}
