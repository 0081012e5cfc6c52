/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the configuration of one clinic (client code): it finds the author of the requests in the
 * directory of providers and the clinic in the directory of locations, kept in process by DSQ2.
 */
package ca.ralvivio.dsq;

import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.lib.dsq.IAuthorDsq;
import ca.ralvivio.dossier.lib.dsq.IFacilityDsq;
import ca.ralvivio.dsq_calls.IEventIDGenerator;
import ca.ralvivio.dsq_calls.odslds.ILocation;
import ca.ralvivio.dsq_calls.ri.Author;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sqim {
	private static final Map<String, Sqim> instances = new HashMap<String, Sqim>();

	public static synchronized Sqim getInstance(String noClient) {
		Sqim s = instances.get(noClient);
		if (s == null) {
			s = new Sqim();
			instances.put(noClient, s);
		}
		return s;
	}

	private Author provider;

	public Map<String, Object> getBaseConfiguration(String alias, IEventIDGenerator generator) {
		Map<String, Object> conf = new HashMap<String, Object>();
		conf.put(DSQ2.ALIAS, alias);
		conf.put(DSQ2.GENERATOR, generator);
		return conf;
	}

	/**
	 * Puts the author (and sets its NIU on the person) and the location (and sets its NIU on the
	 * facility); several locations of the same name go under LOCATIONS for the user to choose;
	 * an error goes under MSG.
	 */
	public void addConfiguration(Map<String, Object> conf, IAuthorDsq author, IFacilityDsq hcf) {
		String alias = (String) conf.get(DSQ2.ALIAS);
		Person p = author.getPerson();
		String niu = DSQ2.providerNiu(alias, p.getNiu());
		if (niu == null) {
			conf.put("MSG", "L'alias " + alias + " correspond à un autre intervenant que le NIU " + p.getNiu() + ".");
		} else {
			p.setNiu(niu);
			provider = new Author(niu, p.getFirstName(), p.getLastName());
			conf.put(DSQ2.AUTHOR, provider);
		}

		if (hcf == null || hcf.getName() == null || hcf.getName().trim().length() == 0) {
			conf.put("MSG", "L'établissement n'a pas de nom.");
			return;
		}
		List<ILocation> found = DSQ2.locations(hcf.getNiu(), hcf.getName());
		if (found.size() == 1) {
			hcf.setNiu(found.get(0).getNIU().value());
			conf.put(DSQ2.LOCATION, found.get(0));
		} else {
			conf.put("LOCATIONS", found);
		}
	}

	public Author getProvider() {
		return provider;
	}
}
