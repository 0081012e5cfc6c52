/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * the source of the event ids every transaction carries.
 */
package ca.ralvivio.dsq_calls;

public interface IEventIDGenerator {
	public String generate();
}
