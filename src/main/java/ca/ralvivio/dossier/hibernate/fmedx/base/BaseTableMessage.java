/*
 * Holds one message row keyed by the String pk, with text, title, date and Integer state fields
 * reached through plain getters and setters. Identity rests on pk alone: equals compares pk
 * values, and hashCode builds its value from the runtime class name plus pk, caching it in a field
 * that setPk clears. Each constructor calls the empty initialize hook last, so a subclass can set
 * defaults there.
 */
package ca.ralvivio.dossier.hibernate.fmedx.base;

import ca.ralvivio.dossier.hibernate.fmedx.TableMessage;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BaseTableMessage  implements Serializable {

	/**
	 * Each PROP_ value is the exact name of the field it refers to, so renaming a field means
	 * changing the matching constant too.
	 */
	public static String REF = "TableMessage";
	public static String PROP_MSG = "msg";
	public static String PROP_PK = "pk";
	public static String PROP_MSG_NEW = "msgNew";
	public static String PROP_ETAT = "etat";
	public static String PROP_DATE_MODIF = "dateModif";
	public static String PROP_PRIORITE = "priorite";
	public static String PROP_ATTACHMENT = "attachment";
	public static String PROP_TITRE = "titre";
	public static String PROP_TYPE_MSG = "typeMsg";


	public BaseTableMessage() {
		initialize();
	}

	/**
	 * The pk is assigned before initialize runs, so an overriding initialize already sees the key.
	 */
	public BaseTableMessage(String pk) {
		this.setPk(pk);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE means no hash is cached yet; setPk puts this mark back so the next
	 * hashCode call rebuilds from the new pk.
	 */
	private int hashCode = Integer.MIN_VALUE;

	private String pk;
	private Calendar dateModif;
	private String msg;
	private Integer priorite;
	private String titre;
	private Integer typeMsg;
	private Integer attachment;
	private Integer etat;
	private String msgNew;




	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
		this.hashCode = Integer.MIN_VALUE;
	}

	public Calendar getDateModif () {
		return dateModif;
	}

	public void setDateModif (Calendar dateModif) {
		this.dateModif = dateModif;
	}

	public String getMsg () {
		return msg;
	}

	public void setMsg (String msg) {
		this.msg = msg;
	}

	public Integer getPriorite () {
		return priorite;
	}

	public void setPriorite (Integer priorite) {
		this.priorite = priorite;
	}

	public String getTitre () {
		return titre;
	}

	public void setTitre (String titre) {
		this.titre = titre;
	}

	public Integer getTypeMsg () {
		return typeMsg;
	}

	public void setTypeMsg (Integer typeMsg) {
		this.typeMsg = typeMsg;
	}

	public Integer getAttachment () {
		return attachment;
	}

	public void setAttachment (Integer attachment) {
		this.attachment = attachment;
	}

	public Integer getEtat () {
		return etat;
	}

	public void setEtat (Integer etat) {
		this.etat = etat;
	}

	public String getMsgNew () {
		return msgNew;
	}

	public void setMsgNew (String msgNew) {
		this.msgNew = msgNew;
	}

	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) return false;
		// The type test is against the TableMessage subclass, and only pk is compared; every other
		// field is ignored, and a null pk on either side gives false.
		if (!(obj instanceof TableMessage)) return false;
		else {
			TableMessage tableMessage = (TableMessage) obj;
			if (null == this.getPk() || null == tableMessage.getPk()) return false;
			else return (this.getPk().equals(tableMessage.getPk()));
		}
	}


	@Override
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// With a null pk the identity hash is returned and not stored, so the value changes
			// once a pk is set. For an instance of class TableMessage with pk "A", hashStr is
			// "ca.ralvivio.dossier.hibernate.fmedx.TableMessage:65".
			if (null == this.getPk()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getPk().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Object.toString prints hashCode() in hex, and hashCode is overridden, so the text shows
		// the pk-based hash once a pk is set.
		return super.toString();
	}


}
