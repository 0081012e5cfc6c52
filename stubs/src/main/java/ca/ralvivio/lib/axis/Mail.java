/*
 * Stand-in for the program's mail library: hands on to Jakarta Mail (Eclipse Angus), sending
 * by SMTP through the server the preferences name. An address, server or attachment that does
 * not do gives false, as a failed send does.
 */
package ca.ralvivio.lib.axis;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

public class Mail {
	/** Whether the attachments sent are written to the log. */
	private static boolean attachLog = true;

	private String host;
	private String port;
	private String user = "";
	private String password = "";
	private String recipients;
	private String from;
	private String subject;
	private String message;
	private final List<String> attachments = new ArrayList<String>();

	public static void setAttachLog(boolean log) {
		attachLog = log;
	}

	public void setMailServer(String host, String port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user == null ? "" : user;
		this.password = password == null ? "" : password;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void addAttachment(String file) {
		attachments.add(file);
	}

	/** Sends to the recipients (separated by commas or semicolons) the message with these files. */
	public boolean postMail(String to, String subject, String message, String[] files) {
		setRecipients(to);
		setSubject(subject);
		setMessage(message);
		for (String f : files)
			addAttachment(f);
		return postMail();
	}

	public boolean postMail() {
		if (host == null || host.trim().length() == 0 || recipients == null || recipients.trim().length() == 0)
			return false;
		Properties props = new Properties();
		props.put("mail.smtp.host", host.trim());
		if (port != null && port.trim().length() > 0)
			props.put("mail.smtp.port", port.trim());
		Authenticator auth = null;
		if (user.length() > 0) {
			props.put("mail.smtp.auth", "true");
			auth = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			};
		}
		try {
			MimeMessage msg = new MimeMessage(Session.getInstance(props, auth));
			if (from != null)
				msg.setFrom(new InternetAddress(from, true));
			else
				msg.setFrom();
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients.replace(';', ','), true));
			msg.setSubject(subject == null ? "" : subject, "UTF-8");
			MimeMultipart body = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(message == null ? "" : message, "UTF-8");
			body.addBodyPart(text);
			for (String file : attachments) {
				MimeBodyPart part = new MimeBodyPart();
				part.attachFile(new File(file));
				body.addBodyPart(part);
				if (attachLog)
					System.out.println("Mail: piece jointe " + file);
			}
			msg.setContent(body);
			Transport.send(msg);
			return true;
		} catch (MessagingException | IOException e) {
			System.out.println("Mail: envoi impossible: " + e.getMessage());
			return false;
		}
	}
}
