/*
 * Contract for a view listing access log entries, which adds or clears entries and returns tree
 * elements for them.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

public interface IAccessList {
   public void addAccessLog(AccessLog accessLog);
	
	public ITreeElements getElementToRefresh();
	
	public void clear();
	
	public ITreeElements getAccessLog(final AccessLog accessLog);
}
