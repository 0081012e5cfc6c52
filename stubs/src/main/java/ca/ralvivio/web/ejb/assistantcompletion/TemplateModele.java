/*
 * Stand-in for the note template shared through the template web service: a plain bean.
 */
package ca.ralvivio.web.ejb.assistantcompletion;

public class TemplateModele {
	private int id;
	private String codeClient;
	private Long dateProd;
	private String templateName;
	private byte[] templateData;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCodeClient(String codeClient) {
		this.codeClient = codeClient;
	}

	public void setDateProd(Long dateProd) {
		this.dateProd = dateProd;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public byte[] getTemplateData() {
		return templateData;
	}

	public void setTemplateData(byte[] templateData) {
		this.templateData = templateData;
	}
}
