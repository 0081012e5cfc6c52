/*
 * Stand-in for the diagnosis-suggestion web service: one diagnosis it suggests (CIM-10 code and
 * description).
 */
package ca.ralvivio.dx.client;

public class DxRespond {
	private final String code;
	private final String description;

	public DxRespond(String code, String description) {
		this.code = code;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
