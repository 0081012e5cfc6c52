package ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1;

/**
 * Stand-in for the RAMQ fault of the new (pre-)registration operation, raised by the generated web-service
 * client (which cannot be had) when the service refuses a request as malformed. Raised here by the
 * in-process service of ca.ralvivio.ramq.b2b.
 */
public class IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * This stub keeps only the message, unlike a generated JAX-WS fault class, which also holds
	 * the fault bean that getFaultInfo returns.
	 */
	public IServEnrgtInscrTransmettreNouvPreInscrInscrExceptionRamqFaultFaultMessage(String message) {
		super(message);
	}
}
