package ca.ralvivio.ramq.b2b.handler;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

/**
 * Stand-in for the message log handler of the RAMQ B2B client library (which cannot be had): it
 * keeps, for each thread, the user, the request and the response of that thread's last call made
 * through the in-process services of ca.ralvivio.ramq.b2b, written out as text.
 */
public class ThreadSafeLastCallLogHandler {

	private final ThreadLocal<String[]> lastCall = new ThreadLocal<String[]>();

	/** Records a call of the current thread. */
	public void logCall(String user, Object request, Object response) {
		lastCall.set(new String[] { user, text(request), text(response) });
	}

	public String getUser() {
		return part(0);
	}

	public String getRequest() {
		return part(1);
	}

	public String getResponse() {
		return part(2);
	}

	private String part(int i) {
		String[] call = lastCall.get();
		return call == null ? null : call[i];
	}

	/** Beans of the services are written as Name{property=value, ...}, nested beans alike. */
	private static String text(Object o) {
		if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Enum)
			return String.valueOf(o);
		if (o instanceof byte[])
			return "(" + ((byte[]) o).length + " bytes)";
		if (o instanceof Object[])
			return text(Arrays.asList((Object[]) o));
		if (o instanceof Collection) {
			StringBuilder b = new StringBuilder("[");
			for (Object e : (Collection<?>) o)
				b.append(b.length() > 1 ? ", " : "").append(text(e));
			return b.append(']').toString();
		}
		if (!o.getClass().getName().startsWith("ca.qc.gouv.ramq."))
			return o.toString();
		StringBuilder b = new StringBuilder(o.getClass().getSimpleName()).append('{');
		Method[] methods = o.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		boolean first = true;
		for (Method m : methods) {
			if (m.getName().startsWith("get") && m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class) {
				try {
					Object v = m.invoke(o);
					if (v == null)
						continue;
					b.append(first ? "" : ", ").append(Character.toLowerCase(m.getName().charAt(3))).append(m.getName().substring(4)).append('=').append(text(v));
					first = false;
				} catch (ReflectiveOperationException e) {
					// a getter that fails is left out of the text
				}
			}
		}
		return b.append('}').toString();
	}
}
