/*
 * Serializable base for a Details_vac record whose only state is its string key no_vacat. equals
 * and hashCode compare and hash that key, and the hash stays cached until setNo_vacat changes it.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import java.io.Serializable;

public abstract class BaseDetails_vac  implements Serializable
{
	public static String REF = "Details_vac";

	public BaseDetails_vac()
	{
		initialize();
	}

	public BaseDetails_vac(String no_vacat)
	{
		setNo_vacat(no_vacat);
		initialize();
	}

	protected void initialize()
	{
	}

	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private String no_vacat;

	public String getNo_vacat() {
		return no_vacat;
	}

	public void setNo_vacat(String no_vacat) {
		this.no_vacat = no_vacat;
		hashCode = Integer.MIN_VALUE;
	}

	public boolean equals(Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.fmedx.Details_vac)) return false;
		else {
			ca.ralvivio.dossier.hibernate.fmedx.Details_vac details_vac = (ca.ralvivio.dossier.hibernate.fmedx.Details_vac) obj;
			// A null key on either side makes the objects unequal.
			if (null == this.getNo_vacat() || null == details_vac.getNo_vacat()) return false;
			else return (this.getNo_vacat().equals(details_vac.getNo_vacat()));
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getNo_vacat()) return super.hashCode();
			else {
				// The class name and the key's hash are joined in a string whose hash is cached;
				// with no key, the uncached identity hash is used instead.
				String hashStr = this.getClass().getName() + ":" + this.getNo_vacat().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString() {
		return super.toString();
	}


}
