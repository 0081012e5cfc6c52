/*
 * Holds one message as an integer id, its text and a severity string, all set by the constructor
 * and each readable or replaceable afterwards through its own final accessor.
 */
package ca.ralvivio.dossier.hibernate;

public class B2bMessage {
	
	
	private Integer id;
	private String message_text;
	private String severite;
	public B2bMessage(Integer i, String m, String s){
		
		this.id = i;
		this.message_text = m;
		this.severite = s;
	}
	public final Integer getId() {
		return id;
	}
	public final void setId(Integer id) {
		this.id = id;
	}
	public final String getMessage_text() {
		return message_text;
	}
	public final void setMessage_text(String messageText) {
		message_text = messageText;
	}
	public final String getSeverite() {
		return severite;
	}
	public final void setSeverite(String severite) {
		this.severite = severite;
	}

}
