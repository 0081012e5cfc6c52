/*
 * Callback told when an IPictureDrawer's editing state changes, with a temporary flag.
 */
package ca.ralvivio.dossier.note.ui;

public interface IPictureDrawEditionListener
{
	void pictureDrawEditionStateChanged(boolean tempFlag, IPictureDrawer sender);
}
