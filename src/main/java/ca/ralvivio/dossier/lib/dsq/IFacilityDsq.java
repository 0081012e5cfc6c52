/*
 * Exposes a facility's name and a readable and writable NIU.
 */
package ca.ralvivio.dossier.lib.dsq;

/**
 * The facility the transactions sent to the Quebec drug record (DSQ) come from, known there by
 * its NIU.
 */
public interface IFacilityDsq {
	public String getName();
	public String getNiu();
	public void setNiu(String niu);
}
