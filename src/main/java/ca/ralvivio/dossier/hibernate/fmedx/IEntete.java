/*
 * Contract letting a header object take IQtLines children one at a time.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public interface IEntete {

	void addChild(IQtLines ql);

}
