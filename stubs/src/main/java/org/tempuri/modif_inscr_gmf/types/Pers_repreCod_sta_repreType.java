package org.tempuri.modif_inscr_gmf.types;

/**
 * Stand-in for the representative status enumeration of the RAMQ GMF registration change
 * schema (modif_inscr_gmf).
 */
public enum Pers_repreCod_sta_repreType {
	TI, TU, MA, CU;
}
