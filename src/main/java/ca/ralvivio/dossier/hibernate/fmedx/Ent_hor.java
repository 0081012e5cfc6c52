package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_hor;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_horDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_horDAO;

import java.util.Calendar;
import java.util.List;

/**
 * Header owning a raw list of IQtLines children, loaded on demand.
 */
public class Ent_hor extends BaseEnt_hor implements 
													IDemandePaiement,
													IEntete {

	private List qt_hors;
	private static final long serialVersionUID = 1L;
	
	public Ent_hor() {
		super();
	}

	public Ent_hor(String pkidc) {
		super(pkidc);
	}
	
	/**
	 * Defaults for a new header: signature present "O", signed now, counters and amounts 0.
	 */
	public void initialize() {
		setStatus_fact(new Integer(0));
		setMontpaye(new Double(0d));
		setPrinted(new Integer(0));
		setNoligne(new Integer(0));
		setPres_signp("O");
		setDate_sign(Calendar.getInstance());
		setHrepaye(new Double(0d));
		setModele(new Integer(0));
	}
	
	public void setQt_hors(List set) {
		qt_hors = set;
	}
	
	
	/**
	 * Queries the DAO when the list is null, empty or starts with null. An empty list given to
	 * setQt_hors is therefore replaced on first read.
	 */
	public List getQt_hors() {
		if (qt_hors == null || 
				qt_hors.size() == 0 || 
				qt_hors.get(0) == null)
			qt_hors = BaseQt_horDAO.getInstance().findByEnt(this);
		return qt_hors;
	}
	
	
	/**
	 * Copie la rcc en memoire.
	 * @return rcc
	 */
	public static Ent_hor copyAll(final Object copyFrom) {
		// Deep copy with the header and child keys cleared and the children repointed to the copy,
		// so saving creates new rows. The lines are read before the clone, while the original
		// still has its key, so that the copy carries them.
		((Ent_hor) copyFrom).getQt_hors();
		final Ent_hor copyTo = (Ent_hor) SerializationUtils.clone((Ent_hor) copyFrom);
		copyTo.setPkidc(null);
		copyTo.setModele(new Integer(0));
		final List<IQtLines> kids = copyTo.getQt_hors();
		if (kids != null && kids.size() > 0) {
			for (Object element : kids) {
				final IQtLines kid = (IQtLines) element;
				kid.setMyParent(copyTo);
				kid.setPkidc(null);
			}
			return copyTo;
		} 
		return copyTo;
	}
	
	/**
	 * Sets the parent first. The list may be loaded from the database before the child is
	 * appended.
	 */
	public void addChild (IQtLines c) {
		c.setMyParent((IEntete)this);
		((List<IQtLines>)getQt_hors()).add(c);
	}

	public void save() {
		BaseEnt_horDAO.getInstance().saveOrUpdate(this);
	}
	
}
