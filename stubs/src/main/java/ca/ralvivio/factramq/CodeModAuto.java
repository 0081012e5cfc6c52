package ca.ralvivio.factramq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the reply: a professional's automatic codes and modifiers, and the bill of an appointment data type of the RAMQ billing web service client, which cannot be
 * had. A plain bean; the in-process service is WSFactRamqClient.
 */
public class CodeModAuto {

	private FacturationP facturation;
	private List<AutoCode> lstAutoCode;
	private List<AutoMod> lstAutoMod;

	public FacturationP getFacturation() {
		return facturation;
	}

	public void setFacturation(FacturationP facturation) {
		this.facturation = facturation;
	}

	/** The live list: callers add to it. */
	public List<AutoCode> getLstAutoCode() {
		if (lstAutoCode == null) {
			lstAutoCode = new ArrayList<AutoCode>();
		}
		return lstAutoCode;
	}

	/** The live list: callers add to it. */
	public List<AutoMod> getLstAutoMod() {
		if (lstAutoMod == null) {
			lstAutoMod = new ArrayList<AutoMod>();
		}
		return lstAutoMod;
	}
}
