package ca.ralvivio.factramq;

/**
 * Stand-in for the bill line (a code and its modifier) data type of the RAMQ billing web service client, which cannot be
 * had. A plain bean; the in-process service is WSFactRamqClient.
 */
public class FacturationE {

	private String codeFact;
	private String modFact;

	public String getCodeFact() {
		return codeFact;
	}

	public void setCodeFact(String codeFact) {
		this.codeFact = codeFact;
	}

	public String getModFact() {
		return modFact;
	}

	public void setModFact(String modFact) {
		this.modFact = modFact;
	}
}
