/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a health care location of the directory of locations.
 */
package ca.ralvivio.dsq_calls.odslds;

public interface ILocation {
	public NIU_L getNIU();
	public String getName();
	public Object getAddress();
}
