package org.tempuri.form_gmf.types;

/**
 * Stand-in for the professional class enumeration of the RAMQ GMF registration form schema (form_gmf).
 */
public enum Forml_inscr_gmfNo_cla_dispType {
	VALUE_1;
}
