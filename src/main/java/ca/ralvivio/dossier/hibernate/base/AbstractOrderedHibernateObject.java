package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IModificationEntry;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.OrderedDataObject;
import ca.ralvivio.ofys.data.server.hibernate.HibEditableDataObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the ordered hibernate business objects.
 */
public abstract class AbstractOrderedHibernateObject extends OrderedDataObject implements IHibernateObject {

	private static final long serialVersionUID = 1L;
	private IModificationEntry modificationEntry;

	/**
	 * Tells whether at least one object of the collection is dirty.
	 * <p>
	 * {@link IHibernateObject#isDirty()}
	 * 
	 * @param c the objects to check
	 * @return true as soon as one object is dirty
	 **/
	public static boolean isDirty(Collection<? extends IHibernateObject> c) {
		// Stops at the first dirty object. An empty collection gives false; a null one throws
		// NullPointerException.
		boolean dirty;
		dirty = false;
		for (Iterator<? extends IHibernateObject> iterator = c.iterator(); !dirty && iterator.hasNext();)
			dirty = iterator.next().isDirty();
		return dirty;
	}

	/**
	 * Cloning is not supported: always returns null.
	 */
	@Override
	public AbstractOrderedHibernateObject clone() {
		return null;
	}

	/**
	 * Returns the tag used to mark the business object with server related flags.
	 */
	@Override
	public Integer getTag() {
		return this.tag;
	}

	// --------------------------------------------------------------------------------------------------------//
	// ------------- MODIFICATION ENTRY -----------//
	// --------------------------------------------------------------------------------------------------------//

	public IModificationEntry getModificationEntry() {
		return this.modificationEntry;
	}

	public void setModificationEntry(IModificationEntry modificationEntry) {
		this.modificationEntry = modificationEntry;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		// obj must be of this object's class or a subclass of it. Otherwise the result is false
		// without calling super.equals.
		if (!this.getClass().isAssignableFrom(obj.getClass())) {
			return false;
		}
		return super.equals(obj);

	}

	/**
	 * Cached hash; Integer.MIN_VALUE means not yet computed. Subclasses reset it in setId.
	 */
	protected int hashCode = Integer.MIN_VALUE;

	/**
	 * {@inheritDoc}
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (getId() == null) {
				// Not cached while the id is null, so the hash changes once an id is assigned.
				return super.hashCode();
			} else {
				String hashStr = this.getClass().getName() + ":" + getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}

	// ----------------------------------------------------------------------------//
	// --------------- MORE ON IHIBERNATE OBJECT HERE ----------//
	// ----------------------------------------------------------------------------//

	public IHibernateObject initialize(IDataObject xobject) {
		// Works the reverse way from initializeFrom: copies this tag onto the given object and
		// returns it. An argument that is not an IHibernateObject gives null.
		IHibernateObject obj = null;
		if (xobject instanceof IHibernateObject) {
			obj = (IHibernateObject) xobject;
			obj.setTag(this.tag);
		}
		return obj;
	}

	public IHibernateObject initializeFrom(IDataObject obj) {
		// Only a HibEditableDataObject is copied from; otherwise this is returned unchanged.
		if (obj instanceof HibEditableDataObject) {
			HibEditableDataObject xobject = (HibEditableDataObject) obj;
			setTag(xobject.getTag());
			plain_setModificationStatus(xobject.getModificationStatus());
			// A deleted source is not marked updated, even when it is dirty.
			if (xobject.getModificationStatus() != ModificationStatusManager.ModificationStatus.STATUS_DELETED && xobject.isDirty()) {
				setUpdated();
			}
		}
		return this;
	}

}
