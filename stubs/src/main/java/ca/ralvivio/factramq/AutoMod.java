package ca.ralvivio.factramq;

/**
 * Stand-in for the automatic modifier (a letter standing for a modifier) data type of the RAMQ billing web service client, which cannot be
 * had. A plain bean; the in-process service is WSFactRamqClient.
 */
public class AutoMod {

	private String lettreMod;
	private String description;

	public String getLettreMod() {
		return lettreMod;
	}

	public void setLettreMod(String lettreMod) {
		this.lettreMod = lettreMod;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
