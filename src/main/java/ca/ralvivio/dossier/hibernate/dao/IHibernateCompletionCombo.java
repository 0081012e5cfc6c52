/*
 * Declares what a Hibernate object offering deactivation, replacement by another T, and conversion
 * to a completion-combo item must provide.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICompletionComboItem;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;

public interface IHibernateCompletionCombo<T> extends IHibernateObject{
    
    public void deactivate();
    /**
     * Declared to throw Exception, so callers must handle or propagate any failure.
     */
    public void replace(T by) throws Exception;
    public ICompletionComboItem toXCompletionComboItem();
    
}
