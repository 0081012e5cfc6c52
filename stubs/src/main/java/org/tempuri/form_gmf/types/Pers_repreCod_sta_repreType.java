package org.tempuri.form_gmf.types;

/**
 * Stand-in for the representative status (parental authority, tutor, mandatary, curator) enumeration of the RAMQ GMF registration form schema (form_gmf).
 */
public enum Pers_repreCod_sta_repreType {
	TI, TU, MA, CU;
}
