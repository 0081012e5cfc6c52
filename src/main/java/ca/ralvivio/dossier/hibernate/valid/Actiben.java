package ca.ralvivio.dossier.hibernate.valid;

/**
 * Keyed by a String, unlike the Long keys of most classes here.
 */
public class  Actiben extends ca.ralvivio.dossier.hibernate.valid.base.BaseActiben
 {

	/**
	 * Simple constructor of Actiben instances.
	 */
	public Actiben () {super();}

	/**
	 * Constructor of Actiben instances given a simple primary key.
	 * @param pkey
	 */
	public Actiben (String pkey)
	{
		super(pkey);
	}

}
