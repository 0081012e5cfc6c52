/*
 * Protocol entity that also serves as an Eclipse editor input: it reports no image, persistable or
 * adapter, says it does not exist, and shows its name as the tool tip. initialize fills blank
 * defaults, save and delete go through the protocol DAO, and the nested enum maps the stored
 * quantityUnite integer to a localized unit label.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPersistableElement;

public class Protocol extends ca.ralvivio.dossier.hibernate.base.BaseProtocol implements IEditorInput {

	private static final long serialVersionUID = 1L;
	/**
	 * Editor currently bound to this protocol; it is only held here, set and read by callers, and
	 * null until set.
	 */
	private IEditorPart editorPart = null;

	public Protocol() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Protocol(java.lang.Integer id) {
		super(id);
	}
	

	/**
	 * Constructor for required fields
	 */
	public Protocol(
			java.lang.Integer id,
			java.lang.String name,
			java.lang.String note,
			java.lang.Integer isMagistralPreparation) {
		super(
				id,
				name,
				note,
				isMagistralPreparation);
	}

    /**
     * Resets to a blank new protocol: empty name and note, flag and quantity 0, and unit SO_NA,
     * whose id is 0.
     */
    public void initialize() {
        this.setName(""); //$NON-NLS-1$
        this.setNote(""); //$NON-NLS-1$
        this.setIsMagistralPreparation(new Integer(0));
        this.setQuantityValeur(new Integer(0));
        this.setQuantityUnite(new Integer(MyQuantity.SO_NA.getId()));
    }
	
	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return this.getName();
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * Calls DrugProtocol.delete for this protocol before the DAO removes the protocol row itself.
	 */
	public void delete() {
		DrugProtocol.delete( this );
		BaseProtocolDAO.getInstance().delete(this);
	}
	
	public IEditorPart getEditorPart() {
		return editorPart;
	}

	public void setEditorPart(IEditorPart editorPart) {
		this.editorPart = editorPart;
	}

	public void save() {
		BaseProtocolDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * Unit of the quantity of a magistral preparation. The id is the value stored in quantityUnite.
	 */
	public enum MyQuantity {
		SO_NA(0);

		private final int id;

		private MyQuantity(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String getUnite() {
			return Messages.getString("Protocol.MyQuantity." + name()); //$NON-NLS-1$
		}

		/**
		 * The unit of this id; SO_NA for null or an unknown id.
		 */
		public static MyQuantity getQuantity(Integer id) {
			// Linear search over the constants; with only SO_NA defined, getQuantity(0) and
			// getQuantity(7) both return SO_NA.
			for (MyQuantity value : values())
				if (id != null && value.id == id.intValue())
					return value;
			return SO_NA;
		}
	}

}
