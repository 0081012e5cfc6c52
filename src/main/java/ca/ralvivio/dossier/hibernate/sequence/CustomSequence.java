/*
 * Persistent counter record holding a code, the next number to hand out and an optional client id,
 * with identity defined by its database id. Two instances are equal only when both ids are
 * non-null and equal. The hash stays identity-based until an id is set, then is built from the
 * class name and the id and cached.
 */
package ca.ralvivio.dossier.hibernate.sequence;

import java.io.Serializable;

public class CustomSequence implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id est un integer
	 */
	
	private Integer id;
	
	/**
	 * Integer.MIN_VALUE marks a hash not yet computed; once cached, the value no longer follows
	 * later changes to the id.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private String code;
	private Integer nextNumber;	
	private Integer idClient;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getNextNumber() {
		return nextNumber;
	}

	public void setNextNumber(Integer nextNumber) {
		this.nextNumber = nextNumber;
	}

	public Integer getIdClient() {
		return idClient;
	}

	public void setIdClient(Integer idClient) {
		this.idClient = idClient;
	}
	@Override
	public boolean equals(Object obj) {
		
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof CustomSequence)) {
			return false;
		}
		CustomSequence c = (CustomSequence) obj;
		// An instance whose id is null is unequal to every object.
		if (this.getId() != null && c.getId() != null) {
			return this.getId().equals(c.getId());
		} else {
		    return false;
        }
	    
	}
	/**
	 * The hashcode is derived from the class name and the hash of the id,
	 * and is cached once the id is known.
	 */
	@Override
	public int hashCode() {

		if (Integer.MIN_VALUE == this.hashCode) {
			if (this.getId() == null) {
				return super.hashCode();
			} else {
				String hashStr = this.getClass().getName() + ":"
						+ this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	@Override
	public String toString() {
		return String.format(
				"CustomSequence [id=%s, code=%s, nextNumber=%s, idClient=%s, hashCode=%s]",
				id, code, nextNumber, idClient, hashCode);
	}
	
}
