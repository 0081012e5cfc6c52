/*
 * Receives a server ReturnObject through response(), first passes its status to an IStatusHandler
 * and then, when handleStatus returns true, hands the object to responseReceived for subclasses to
 * act on. Failures in either step are logged and swallowed, so response() never throws.
 * exception() is the failure path: it records the exception, marks the callback killed and, unless
 * showMessage is false, shows it through MessageUtil.
 */
package ca.ralvivio.ofys.data.dataaccess.callback;

import ca.ralvivio.ofys.data.dataaccess.ICallback;
import ca.ralvivio.ofys.data.dataaccess.util.MessageUtil;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ReturnObject;
import ca.ralvivio.ofys.ui.intro.DefaultStatusHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Callback implements ICallback {

	private static final Logger logger = Logger.getLogger(Callback.class
			.getName());

	private String functionName = "";

	protected boolean wasUsedOnServer = false;

	private final IStatusHandler statusHandler;

	protected boolean killed = false;

	protected boolean processMessages;

	private Exception exception;

	public boolean showMessage = true;
	
	/**
	 * Read only when the constructors without a handler run, so reassigning it affects callbacks
	 * created afterwards, not existing ones.
	 */
	public static IStatusHandler defaultStatusHandler = DefaultStatusHandler.getInstance();

	public Callback() {
		this(defaultStatusHandler);
	}

	public Callback(IStatusHandler statusHandler) {
		if (statusHandler == null)
			throw new NullPointerException("statusHandler");
		this.statusHandler = statusHandler;
	}

	public String getFunctionName() {
		return functionName;
	}

	/**
	 * Final so subclasses customize through handleStatus and responseReceived instead;
	 * wasUsedOnServer is set even for a null response.
	 */
	public final void response(ReturnObject response) {
		wasUsedOnServer = true;
		if (response == null) {
			logger.log(Level.FINE, "response is null. " + toString());
		}
		// In this class handleStatus always returns true; a subclass override that returns false
		// suppresses responseReceived.
		boolean llHandleCallBack = handleStatus(response);
		if (llHandleCallBack)
			try {
				responseReceived(response);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error in Callback response. "
						+ toString(), e);
			}

	}

	/**
	 * A null response skips the handler entirely; an exception thrown by the handler is logged and
	 * the method still returns true.
	 */
	protected boolean handleStatus(ReturnObject response) {
		try {

			IStatusHandler handler = getStatusHandler();
			if (response != null) {
				if (logger.isLoggable(Level.FINE))
					logger.log(Level.FINE, "handler=" + handler + " status="
							+ response.getStatus());
				handler.handle(response.getStatus());
			}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in Callback status handling. "
					+ toString(), e);
		}
		return true;
	}

	public void responseReceived(ReturnObject response) {

	}

	public void setFunctionName(String name) {
		functionName = name;
	}
	
	public void kill() {
		killed = true;

	}

	public boolean killed() {
		return killed;
	}

	public String toString() {
		return String.format(
				"%s {functionName=%s, killed=%s, wasUsedOnServer=%s}", this
						.getClass().getSimpleName(), getFunctionName(),
				killed(), wasUsedOnServer);
	}

	public IStatusHandler getStatusHandler() {
		return statusHandler;
	}

	public void exception(Exception e) {
		exception = e;
		kill();
		if (showMessage)
			MessageUtil.show(e);
	}

	public Exception getException() {
		return exception;
	}
}
