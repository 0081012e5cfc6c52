package ca.ralvivio.dossier.lib;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Declares a search field built from an SWT Text, a Button and a description Text, placed on a
 * Composite through the coordinates given to setData. It also tracks a key, the previous text and
 * a separately stored value that can be saved or set.
 */
public interface ISearchText {
	public void setData(Composite comp,int x,int y,int txtWith,int txtHeight,int bWidth,int bHeight,int buttonXOffset);
	public boolean setParent(Composite comp);
	public Text getCText();
	public Button getCButton();
	public String getPreviousText();
	public void setPreviousText(String txt);
	public void setKey(String key);
	public String getKey();
	public Text getCDescr();
	public void setDescr(String txt);
	public void setToolTipText(String txt);
	public void saveStoreValue(String text);
	public void saveStoreValue();
	public String getStoreValue();
	public void setStoreValue(String txt);
	public boolean isDisposed();
	public void refresh();

}
