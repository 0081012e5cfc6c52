package ca.ralvivio.factramq;

/**
 * Stand-in for the automatic billing code (a letter standing for codes) data type of the RAMQ billing web service client, which cannot be
 * had. A plain bean; the in-process service is WSFactRamqClient.
 */
public class AutoCode {

	private String lettreCode;
	private String description;

	public String getLettreCode() {
		return lettreCode;
	}

	public void setLettreCode(String lettreCode) {
		this.lettreCode = lettreCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
