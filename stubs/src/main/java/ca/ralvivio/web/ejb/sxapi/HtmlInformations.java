/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * the documentation of a drug for the patient and the professional (HTML pages and their file names).
 */
package ca.ralvivio.web.ejb.sxapi;

public class HtmlInformations {
	private byte[] frenchCounselling;
	private String frenchCounsellingFile;
	private byte[] frenchProfessionnal;
	private String frenchProfessionnalFile;

	public byte[] getFrenchCounselling() {
		return frenchCounselling;
	}

	public void setFrenchCounselling(byte[] frenchCounselling) {
		this.frenchCounselling = frenchCounselling;
	}

	public String getFrenchCounsellingFile() {
		return frenchCounsellingFile;
	}

	public void setFrenchCounsellingFile(String frenchCounsellingFile) {
		this.frenchCounsellingFile = frenchCounsellingFile;
	}

	public byte[] getFrenchProfessionnal() {
		return frenchProfessionnal;
	}

	public void setFrenchProfessionnal(byte[] frenchProfessionnal) {
		this.frenchProfessionnal = frenchProfessionnal;
	}

	public String getFrenchProfessionnalFile() {
		return frenchProfessionnalFile;
	}

	public void setFrenchProfessionnalFile(String frenchProfessionnalFile) {
		this.frenchProfessionnalFile = frenchProfessionnalFile;
	}
}
