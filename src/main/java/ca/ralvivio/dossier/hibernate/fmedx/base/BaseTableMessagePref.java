/*
 * Holds a preference row keyed by an Integer pk, with two Integer settings, afficher_open and
 * temps_conserv. Equality and hashing use only the pk, and the hash stays cached until setPk
 * resets it.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.TableMessagePref;

import java.io.Serializable;

public abstract class BaseTableMessagePref  implements Serializable {

	public static String REF = "TableMessagePref";
	public static String PROP_AFFICHER_OPEN = "afficher_open";
	public static String PROP_TEMPS_CONSERV = "temps_conserv";


	public BaseTableMessagePref() {
		initialize();
	}

	public BaseTableMessagePref(Integer pk) {
		this.setPk(pk);
		initialize();
	}

	protected void initialize() {}



	private int hashCode = Integer.MIN_VALUE;

	/**
	 * The key is compared with Integer.equals, so two separate Integer objects holding 7 match,
	 * even when they are not the same cached instance.
	 */
	private Integer pk;
	private Integer afficher_open;
	private Integer temps_conserv;




	public Integer getPk() {
		return pk;
	}

	/**
	 * Clearing the cached hash keeps hashCode in step with the key. An instance already held in a
	 * HashSet under its old pk will then sit in the wrong bucket and may not be found.
	 */
	public void setPk(Integer pk) {
		this.pk = pk;
		this.hashCode = Integer.MIN_VALUE;
	}

	public Integer getAfficher_open () {
		return afficher_open;
	}

	public void setAfficher_open (Integer afficher_open) {
		this.afficher_open = afficher_open;
	}

	public Integer getTemps_conserv () {
		return temps_conserv;
	}

	public void setTemps_conserv (Integer temps_conserv) {
		this.temps_conserv = temps_conserv;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof TableMessagePref)) return false;
		else {
			TableMessagePref tableMessagePref = (TableMessagePref) obj;
			if (null == this.getPk() || null == tableMessagePref.getPk()) return false;
			else return (this.getPk().equals(tableMessagePref.getPk()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null pk the identity hash is returned and not cached. Integer hashes to its
			// own value, so pk 7 on a TableMessagePref gives
			// "ca.ralvivio.dossier.hibernate.fmedx.TableMessagePref:7" before hashing.
			if (null == this.getPk()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPk().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		return super.toString();
	}


}
