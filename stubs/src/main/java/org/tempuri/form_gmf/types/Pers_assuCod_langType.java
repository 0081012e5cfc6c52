package org.tempuri.form_gmf.types;

/**
 * Stand-in for the language (French, English) enumeration of the RAMQ GMF registration form schema (form_gmf).
 */
public enum Pers_assuCod_langType {
	FR, EN;
}
