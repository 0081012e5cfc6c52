/*
 * Plain holder whose constructor fills four public fields that stay open to reassignment.
 */
package ca.ralvivio.dossier.hibernate;

public class StatusInscr {

	public StatusInscr(String n, String noProf, Integer in, Integer vul) {
		nam = n; noPr = noProf; insc = in; vuln = vul;
	}

	public String nam;
	public String noPr;
	public Integer insc;
	public Integer vuln;
}
