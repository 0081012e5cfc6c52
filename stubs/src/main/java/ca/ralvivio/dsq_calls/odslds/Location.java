/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a health care location of the directory of locations.
 */
package ca.ralvivio.dsq_calls.odslds;

import java.io.Serializable;

public class Location implements ILocation, Serializable {
	private static final long serialVersionUID = 1L;

	private final NIU_L niu;
	private final String name;
	private final String address;

	public Location(NIU_L niu, String name, String address) {
		this.niu = niu;
		this.name = name;
		this.address = address;
	}

	public NIU_L getNIU() {
		return niu;
	}

	public String getName() {
		return name;
	}

	public Object getAddress() {
		return address == null ? "" : address;
	}

	public String toString() {
		return name + " (" + niu + ")";
	}
}
