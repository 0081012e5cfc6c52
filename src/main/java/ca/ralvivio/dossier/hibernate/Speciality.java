/*
 * Persistent specialty with an id, code and description; all fields and their mapping come from
 * BaseSpeciality.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseSpeciality;

public class Speciality extends BaseSpeciality 
{
	private static final long serialVersionUID = 1L;

	public Speciality()
	{
	}

	public Speciality(Integer id)
	{
		super(id);
	}

	public Speciality(Integer id,
						  String code,
						  String description)
	{
		super(id,
			  code,
			  description);
	}
}
