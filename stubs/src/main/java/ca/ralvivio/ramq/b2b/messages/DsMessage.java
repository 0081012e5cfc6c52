package ca.ralvivio.ramq.b2b.messages;

/**
 * Stand-in for the error message ("DS message") of the RAMQ B2B client library (which cannot be
 * had) that the machine-password service returns when it refuses a renewal: a code and its text in
 * French and English.
 */
public class DsMessage {

	private final String code;
	private final String txtFran;
	private final String txtAngl;

	public DsMessage(String code, String txtFran, String txtAngl) {
		this.code = code;
		this.txtFran = txtFran;
		this.txtAngl = txtAngl;
	}

	public String getCode() {
		return code;
	}

	public String getTxtFran() {
		return txtFran;
	}

	public String getTxtAngl() {
		return txtAngl;
	}
}
