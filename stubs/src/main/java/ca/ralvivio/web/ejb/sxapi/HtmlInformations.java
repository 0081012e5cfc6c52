/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * the documentation of a drug for the patient and the professional, in French and English (HTML pages and their file names).
 */
package ca.ralvivio.web.ejb.sxapi;

public class HtmlInformations {
	private byte[] frenchCounselling;
	private String frenchCounsellingFile;
	private byte[] frenchProfessionnal;
	private String frenchProfessionnalFile;
	private byte[] englishCounselling;
	private String englishCounsellingFile;
	private byte[] englishProfessionnal;
	private String englishProfessionnalFile;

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

	public byte[] getEnglishCounselling() {
		return englishCounselling;
	}

	public void setEnglishCounselling(byte[] englishCounselling) {
		this.englishCounselling = englishCounselling;
	}

	public String getEnglishCounsellingFile() {
		return englishCounsellingFile;
	}

	public void setEnglishCounsellingFile(String englishCounsellingFile) {
		this.englishCounsellingFile = englishCounsellingFile;
	}

	public byte[] getEnglishProfessionnal() {
		return englishProfessionnal;
	}

	public void setEnglishProfessionnal(byte[] englishProfessionnal) {
		this.englishProfessionnal = englishProfessionnal;
	}

	public String getEnglishProfessionnalFile() {
		return englishProfessionnalFile;
	}

	public void setEnglishProfessionnalFile(String englishProfessionnalFile) {
		this.englishProfessionnalFile = englishProfessionnalFile;
	}
}
