/*
 * Declares typed lookups for completion-combo entities: by id, by name, and as filtered lists.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateDAO;

import java.util.List;

/**
 * The self-referential bound makes each entity's replace method accept its own entity type.
 */
public interface IHibernateCompletionComboDAO<E extends IHibernateCompletionCombo<E>> extends IHibernateDAO<E>{

    public E get(Integer id);
    public List<E> findAll();
    public List<E> findAllUnused();
    public List<E> findAllActive();
    public E findByName(String name);
    
}
