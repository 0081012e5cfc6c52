package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_mix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_mixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_mixDAO;

import java.util.Calendar;
import java.util.List;

/**
 * Header owning a raw list of IQtLines children, loaded on demand.
 */
public class Ent_mix extends BaseEnt_mix implements 
													IDemandePaiement,
													IEntete {

	private static final long serialVersionUID = 1L;
	private List qt_mixs;
	
	public Ent_mix() {
		super();
	}

	public Ent_mix(String pkidc) {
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
	
	public void setQt_mixs(List set) {
		qt_mixs = set;
	}
	
	
	/**
	 * Queries the DAO when the list is null, empty or starts with null. An empty list given to
	 * setQt_mixs is therefore replaced on first read.
	 */
	public List getQt_mixs() {
		if (qt_mixs == null || 
				qt_mixs.size() == 0 || 
				qt_mixs.get(0) == null)
			qt_mixs = BaseQt_mixDAO.getInstance().findByEnt(this);
		return qt_mixs;
	}
	
	
	/**
	 * Copie la rcc en memoire.
	 * @return rcc
	 */
	public static Ent_mix copyAll(final Object copyFrom) {
		// Deep copy with the header and child keys cleared and the children repointed to the copy,
		// so saving creates new rows. The lines are read before the clone, while the original
		// still has its key, so that the copy carries them.
		((Ent_mix) copyFrom).getQt_mixs();
		final Ent_mix copyTo = (Ent_mix) SerializationUtils.clone((Ent_mix) copyFrom);
		copyTo.setPkidc(null);
		copyTo.setModele(new Integer(0));
		final List<IQtLines> kids = copyTo.getQt_mixs();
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
		((List<IQtLines>)getQt_mixs()).add(c);
	}

	public void save() {
		BaseEnt_mixDAO.getInstance().saveOrUpdate(this);
	}
	
}
