/*
 * Declares the contract for a line record: paired accessors for a line number, pkidc and fkidc
 * keys and other string fields, plus copying into another object and a code test.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public interface IQtLines {
	public Integer getNoligne();
	public void setNoligne(Integer noligne);
	public String getPkidc();
	public void setPkidc(String pkidc);
	public String getFkidc();
	public void setFkidc(String fkidc);
	public String getAgence();
	public void setAgence(String agence);
	public String getEtabl();
	public void setEtabl(String etabl);
	public String getNo_enten();
	public void setNo_enten(String no_enten);
	public String getNoprof();
	public void setNoprof(String noprof);
	public void copyTo(Object toO);
	public boolean hasCode();
	/**
	 * Links the line to an IEntete parent, which getMyParent reads back.
	 */
	public void setMyParent(IEntete parent);
	public IEntete getMyParent();

}
