/*
 * Passes every read and write straight through to the wrapped Code, so the setters change that
 * object itself.
 */
package ca.ralvivio.ofys.data.middle.dataobjects.encounter;

import ca.ralvivio.dossier.hibernate.Code;

/**
 * A diagnostic or act code as passed between screens, over the stored code it
 * wraps.
 */
public class XCode {

	private final Code code;

	public XCode(Code code) {
		// Refused here so that no method below needs its own null check.
		if (code == null)
			throw new NullPointerException("code");
		this.code = code;
	}

	public Integer getId() {
		return code.getId();
	}

	public String getCode() {
		return code.getCode();
	}

	public void setCode(String value) {
		code.setCode(value);
	}

	public void setClassification(String classification) {
		code.setClassification(classification);
	}

	public void setDescShortFr(String descShortFr) {
		code.setDescShortFr(descShortFr);
	}

	public String getDescriptionShort() {
		return code.getDescriptionShort();
	}
}
