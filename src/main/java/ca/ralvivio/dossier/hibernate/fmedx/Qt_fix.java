/*
 * Detail line of an Ent_fix header, keyed by pkidc, that adds two fields to the base class: a
 * changed counter and a link to its IEntete parent. initialize fills every mapped field with empty
 * text or zero, so a new line holds no nulls. hasCode reports whether any code column was filled
 * in. copyTo carries the changed counter and etabl over to another line.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fix;

import org.apache.commons.validator.GenericValidator;

public class Qt_fix extends BaseQt_fix 
	implements ChildTableView, IQtLines {

	private static final long serialVersionUID = 1L;
	private int changed = 0;
	
	
	public final static int NOMBRE_LIGNE = 20;
	private IEntete myparent;
/*[CONSTRUCTOR MARKER BEGIN]*/
	public Qt_fix () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Qt_fix (java.lang.String pkidc) {
		super(pkidc);
	}

	/**
	 * Constructor for required fields
	 */
	public Qt_fix (
		java.lang.String pkidc,
		ca.ralvivio.dossier.hibernate.fmedx.Ent_fix ent_fix) {

		super (
			pkidc,
			ent_fix);
	}

/*[CONSTRUCTOR MARKER END]*/
	
	public void initialize(){
		// Every field becomes empty or zero, not null, so hasCode returns false right after
		// initialize.
		this.setAgence("");
		this.setAm(new Integer(0));
		this.setNuit(new Integer(0));
		this.setPm(new Integer(0));
		this.setSoir(new Integer(0));
		this.setCode1("");
		this.setCode2("");
		this.setCong_reg("");
		this.setHre1(new Double(0));
		this.setHre2(new Double(0));
		this.setEtabl("");
		this.setJrs_congr(new Double(0));
		this.setNo_enten("");
		this.setNoligne(new Integer(0));
		this.setNoprof("");
		this.setS1("");
		this.setS2("");
	}

	public int getChanged() {
		return changed;
	}

	public void setChanged(int changed) {
		this.changed = changed;
	}
	
	public void copyTo(Object target) {
		// target must be a Qt_fix, or the cast throws ClassCastException; only changed and etabl
		// are copied, and target's other fields keep their values.
		Qt_fix qt = (Qt_fix)target;
		qt.setChanged(this.getChanged());
		qt.setEtabl(this.getEtabl());
	}

	
	public boolean hasCode(){
		// GenericValidator.isBlankOrNull treats null and whitespace-only text as blank, so code2 =
		// "  " with code1 and cong_reg empty gives false.
		return !GenericValidator.isBlankOrNull(this.getCode1()) || !GenericValidator.isBlankOrNull(this.getCode2()) || !GenericValidator.isBlankOrNull(this.getCong_reg());
	}
	public IEntete getMyParent() {
		return myparent;
	}

	public void setMyParent(IEntete parent) {
		myparent = parent;
	}
}
