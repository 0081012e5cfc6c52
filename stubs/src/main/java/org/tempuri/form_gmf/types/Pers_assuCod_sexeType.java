package org.tempuri.form_gmf.types;

/**
 * Stand-in for the sex enumeration of the RAMQ GMF registration form schema (form_gmf).
 */
public enum Pers_assuCod_sexeType {
	F, M;
}
