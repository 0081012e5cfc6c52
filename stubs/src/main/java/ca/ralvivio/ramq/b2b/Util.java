package ca.ralvivio.ramq.b2b;

import ca.ralvivio.ramq.b2b.messages.DsMessage;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Stand-in for the helpers of the RAMQ B2B client library (which cannot be had): date conversion
 * to the XML dates the services take, and the text of a service error message.
 */
public final class Util {

	private Util() {
	}

	/**
	 * The same instant as the calendar, in its time zone; null gives null.
	 */
	public static XMLGregorianCalendar getXMLDate(Calendar cal) {
		if (cal == null)
			return null;
		GregorianCalendar g = new GregorianCalendar(cal.getTimeZone());
		g.setTimeInMillis(cal.getTimeInMillis());
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(g);
		} catch (DatatypeConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text of an error message: "code: French text" with one language, and
	 * "code: French text / English text" with two. No message gives an empty string.
	 */
	public static String getMessageContent(DsMessage message, int nbLangues) {
		if (message == null)
			return "";
		StringBuilder b = new StringBuilder();
		b.append(message.getCode()).append(": ").append(message.getTxtFran());
		if (nbLangues >= 2 && message.getTxtAngl() != null && message.getTxtAngl().trim().length() > 0)
			b.append(" / ").append(message.getTxtAngl());
		return b.toString();
	}
}
