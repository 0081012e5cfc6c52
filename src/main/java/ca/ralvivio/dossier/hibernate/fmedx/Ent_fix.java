package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fix;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fixDAO;

import java.util.Calendar;
import java.util.List;

/**
 * Header owning a list of IQtLines children, loaded on demand.
 */
public class Ent_fix extends BaseEnt_fix implements 
												IDemandePaiement, 
												IEntete {

	private List<IQtLines> qt_fixs;
	private static final long serialVersionUID = 1L;
	
	public Ent_fix() {
		super();
	}

	public Ent_fix(String pkidc) {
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
	
	public void setQt_fixs(List<IQtLines> set) {
		qt_fixs = set;
	}
	
	
	/**
	 * Queries the DAO when the list is null, empty or starts with null. An empty list set through
	 * setQt_fixs is therefore replaced on first read.
	 */
	public List<IQtLines> getQt_fixs() {
		
		if (qt_fixs == null || 
				qt_fixs.size() == 0 || 
				qt_fixs.get(0) == null)
			qt_fixs = BaseQt_fixDAO.getInstance().findByEnt(this);
		return qt_fixs;
	}
	
	
	/**
	 * Copie la rcc en memoire.
	 * @return rcc
	 */
	public static Ent_fix copyAll(final Object copyFrom) {
		// Deep copy in which the header key and every child key are cleared. The children are
		// repointed to the copy, so saving it creates new rows. The lines are read before the
		// clone, while the original still has its key, so that the copy carries them.
		((Ent_fix) copyFrom).getQt_fixs();
		final Ent_fix copyTo = (Ent_fix) SerializationUtils.clone((Ent_fix) copyFrom);
		copyTo.setPkidc(null);
		copyTo.setModele(new Integer(0));
		final List<IQtLines> kids = copyTo.getQt_fixs();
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
	 * The parent is set before adding. The list may be loaded from the database first, so the
	 * child joins the loaded lines.
	 */
	public void addChild (IQtLines c) {
		c.setMyParent((IEntete)this);
		getQt_fixs().add(c);
	}

	public void save() {
		BaseEnt_fixDAO.getInstance().saveOrUpdate(this);
	}
	
}
