/*
 * Detail line of an Ent_mix header, keyed by pkidc, that adds a changed counter and an IEntete
 * parent link to the base class. initialize gives the mapped fields empty or zero values, perdiem
 * included. hasCode reports whether any of the three codes was filled in. copyTo carries changed
 * and etabl over to another line. The no_enten accessors are overridden so that this line type
 * never holds that value.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_mix;

import org.apache.commons.validator.GenericValidator;

public class Qt_mix extends BaseQt_mix 
	implements ChildTableView, IQtLines {

	private static final long serialVersionUID = 1L;

	private int changed = 0;
	public final static int NOMBRE_LIGNE = 20;
	private IEntete myparent;


/*[CONSTRUCTOR MARKER BEGIN]*/
	public Qt_mix () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Qt_mix (java.lang.String pkidc) {
		super(pkidc);
	}

	/**
	 * Constructor for required fields
	 */
	public Qt_mix (
		java.lang.String pkidc,
		ca.ralvivio.dossier.hibernate.fmedx.Ent_mix ent_mix) {

		super (
			pkidc,
			ent_mix);
	}

/*[CONSTRUCTOR MARKER END]*/

	public void initialize(){
		// Fields become empty or zero, not null, so hasCode returns false right after initialize;
		// the setNo_enten call here has no effect, because of the override below.
		this.setAgence("");
		this.setAm(new Integer(0));
		this.setPm(new Integer(0));
		this.setCode1("");
		this.setCode2("");
		this.setCode3("");
		this.setHre1(new Double(0));
		this.setHre2(new Double(0));
		this.setHre3(new Double(0));
		this.setEtabl("");
		this.setNo_enten("");
		this.setNoligne(new Integer(0));
		this.setNoprof("");
		this.setS1("");
		this.setS2("");
		this.setPerdiem(new Double(0));
	}

	public int getChanged() {
		return changed;
	}

	public void setChanged(int changed) {
		this.changed = changed;
	}
	
	public void copyTo(Object target) {
		// target must be a Qt_mix, or the cast throws ClassCastException; only changed and etabl
		// are copied.
		Qt_mix qt = (Qt_mix)target;
		qt.setChanged(this.getChanged());
		qt.setEtabl(this.getEtabl());
	}

	
	public boolean hasCode(){
		// Null and whitespace-only codes count as blank; one non-blank code among code1 to code3
		// is enough for true.
		return !GenericValidator.isBlankOrNull(this.getCode1()) || !GenericValidator.isBlankOrNull(this.getCode2()) || !GenericValidator.isBlankOrNull(this.getCode3());
	}

	public IEntete getMyParent() {
		return myparent;
	}

	public void setMyParent(IEntete parent) {
		myparent = parent;
	}
	
	/**
	 * The getter always returns null and the setter discards its argument, so no_enten stays unset
	 * through these accessors whatever callers pass.
	 */
	public String getNo_enten() {
		return null;
	}
	
	public void setNo_enten(String noEnten) {

	}
}
