/*
 * Static holder for the client's session, locale, time zone, date format, debug flag and a patient
 * id. The static initializer installs global rather than per-thread strategies for time zone,
 * locale and date format, then seeds them from the JVM defaults, so every thread reads the same
 * values. setSession notifies registered listeners before and after it swaps the session, and it
 * clears the session-bound value map between those two notifications. Listeners are held through
 * WeakReference, so a listener that is referenced only from this list can be garbage-collected.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.ofys.util.MiscUtil;
import ca.ralvivio.util1.date.GlobalLocaleStrategy;
import ca.ralvivio.util1.date.GlobalTimeZoneStrategy;
import ca.ralvivio.util1.date.LocaleProvider;
import ca.ralvivio.util1.date.TimeZoneProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;

public final class GlobalInstances {
	private static final Logger logger = Logger.getLogger(GlobalInstances.class.getName());

	
	/**
	 * Two sessions are equal when they are the same reference, or when both are non-null and their
	 * users match according to MiscUtil.areObjectsEquals; a null session compared with a non-null
	 * one is unequal.
	 */
	private boolean areSessionsEquals(XSession s1, XSession s2) {
		if (s1 == s2) {
			return true;
		}

		if (s1 == null || s2 == null) {
			return false;
		}

		if (!MiscUtil.areObjectsEquals(s1.getUser(), s2.getUser())) {
			return false;
		}

		return true;
	}
	public static boolean testing = false;

	/**
	 * True only when a session is set and that session has a user.
	 */
	public static boolean isDashboardVisible() {
			XSession session = getSession();
			if (session == null){
				return false;
			}
			
			if (session == null) {
				return false;
			}

			if (!(session.getUser() != null)) {
				return false;
			}
			
			return true;
	}
	
	static {
		// The global strategies are installed before the setters below, so the values that follow
		// go into shared fields instead of into the initializing thread's ThreadLocal.
		TimeZoneProvider.setTimeZoneSource(new GlobalTimeZoneStrategy());
		LocaleProvider.setLocaleSource(new GlobalLocaleStrategy());
		setTimeZone(TimeZone.getDefault());
		setLocale(Locale.getDefault());
		FormatDateProvider.setFormatDateSource(new GlobalFormatDateStrategy());
		setFormatDate(XFormatDate.YYYY_MM_DD);
		isLoggingOut = false;
		// If the platform is not running, for example in a plain JVM run, debug mode is forced on;
		// any exception is logged so that class initialization still completes.
		try {
			if (Platform.isRunning()) {
				setDebugMode(Platform.inDebugMode());
			} else {
				setDebugMode(true);
			}
		} catch (Exception e) {
			// do not crash if platform not ready
			logger.log(Level.WARNING, "Failed to set default debug mode ", e);
		}
	}
	
	/**
	 * A supported locale is pushed to both LocaleProvider and the JVM default; an unsupported one
	 * is logged and replaced by Locale.FRENCH through a recursive call.
	 */
	public static void setLocale(Locale locale) {

       if (LocaleProvider.isSupported(locale)){
           LocaleProvider.setLocale(locale);
           Locale.setDefault(locale);
           LocaleProvider.setLocale(locale);
       }
       else {
    	   logger.log(Level.WARNING, "locale " + locale + " is not supported. Default to " + Locale.FRENCH);
           setLocale(Locale.FRENCH);
       }
	}
	
    /**
     * A null zone keeps the current JVM default. Otherwise the zone is cloned, so later changes
     * the caller makes to its own object do not alter the stored default.
     */
    private static void setTimeZone(TimeZone timeZone) {
        if (timeZone == null) {
            logger.log(Level.INFO, "set timeZone to default " + TimeZone.getDefault().getDisplayName());
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = (TimeZone) timeZone.clone();
        }
        
        TimeZone.setDefault(timeZone);
        TimeZoneProvider.setTimeZone(timeZone);
        
    }


	/**
	 * A null format falls back to YYYY_MM_DD; the result becomes both the XFormatDate static
	 * default and the provider's current format.
	 */
	private static void setFormatDate(XFormatDate formatDate) {
	
		if (formatDate == null) {
			formatDate = XFormatDate.YYYY_MM_DD;
		} else {
			formatDate = XFormatDate.from(formatDate.id);
		}
		
        XFormatDate.setDefault(formatDate);
        FormatDateProvider.setFormatDate(formatDate);
        
     
        
	}
	
	public static interface GlobalInstancesListener {
		public void sessionChanged();

		public void logout();

		public void preSessionChanged();
	}

	/**
	 * CopyOnWriteArrayList allows add and remove to run while the fire methods iterate their own
	 * snapshot copies.
	 */
	private static final List<WeakReference<GlobalInstancesListener>> listeners = new CopyOnWriteArrayList<WeakReference<GlobalInstancesListener>>();

	public static void addGlobalInstancesListener(GlobalInstancesListener Listener) {
		if (Listener == null) {
			throw new IllegalArgumentException("listener cant be null");
		}

		listeners.add(new WeakReference<GlobalInstancesListener>(Listener));
	}

	public static void removeGlobalInstancesListener(GlobalInstancesListener Listener) {
		if (Listener == null) {
			throw new IllegalArgumentException("listener cant be null");
		}

		// Walks a snapshot and removes every entry whose referent is this listener, so a listener
		// that was added twice loses both entries.
		List<WeakReference<GlobalInstancesListener>> shallowCopyOflisteners = new ArrayList<WeakReference<GlobalInstancesListener>>(listeners);
		for (Iterator<WeakReference<GlobalInstancesListener>> it = shallowCopyOflisteners.iterator(); it.hasNext();) {
			WeakReference<GlobalInstancesListener> listenerWeakRef = it.next();
			if (listenerWeakRef != null && listenerWeakRef.get() != Listener) {
				continue;
			}

			listeners.remove(listenerWeakRef);
		}
	}

	/**
	 * Each fire method skips null or collected references and logs any exception thrown by a
	 * listener, so the remaining listeners are still notified.
	 */
	private static void firePreSessionChanged() {
		List<WeakReference<GlobalInstancesListener>> shallowCopyOflisteners = new ArrayList<WeakReference<GlobalInstancesListener>>(listeners);
		for (Iterator<WeakReference<GlobalInstancesListener>> it = shallowCopyOflisteners.iterator(); it.hasNext();) {
			WeakReference<GlobalInstancesListener> listenerWeakRef = it.next();
			if (listenerWeakRef == null || listenerWeakRef.get() == null) {
				it.remove();
			} else {
				try {
					listenerWeakRef.get().preSessionChanged();
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Unexpected exception", e);
				}
			}
		}
	}

	private static void fireSessionChanged() {
		List<WeakReference<GlobalInstancesListener>> shallowCopyOflisteners = new ArrayList<WeakReference<GlobalInstancesListener>>(listeners);
		for (Iterator<WeakReference<GlobalInstancesListener>> it = shallowCopyOflisteners.iterator(); it.hasNext();) {
			WeakReference<GlobalInstancesListener> listenerWeakRef = it.next();
			if (listenerWeakRef == null || listenerWeakRef.get() == null) {
				it.remove();
			} else {
				try {
					listenerWeakRef.get().sessionChanged();
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Unexpected exception", e);
				}
			}
		}
	}

	private static void fireLogout() {
		List<WeakReference<GlobalInstancesListener>> shallowCopyOflisteners = new ArrayList<WeakReference<GlobalInstancesListener>>(listeners);
		for (Iterator<WeakReference<GlobalInstancesListener>> it = shallowCopyOflisteners.iterator(); it.hasNext();) {
			WeakReference<GlobalInstancesListener> listenerWeakRef = it.next();
			if (listenerWeakRef == null || listenerWeakRef.get() == null) {
				it.remove();
			} else {
				try {
					listenerWeakRef.get().logout();
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Unexpected exception", e);
				}
			}
		}
	}

	/**
	 * Returns null when there is no session or the session has no user.
	 */
	public static Integer getSessionPerson() {
		XSession session = getSession();
		if (session != null) {
			User user = session.getUser();
			if (user != null) {
				return user.getIdPerson();
			}
		}

		return null;
	}

	public static Integer getSessionIdUser() {
		XSession session = getSession();
		if (session != null) {
			User user = session.getUser();
			if (user != null) {
				return user.getId();
			}
		}
		return null;
	}

	private static XSession session;

	public static XSession getSession() {
		return session;
	}

	/**
	 * Values are scoped to the current session: setSession clears them whenever the session
	 * reference changes. ConcurrentHashMap throws NullPointerException for a null key, and for a
	 * null value in put.
	 */
	public static Object getLocalSessionValue(String key, Object defaultValue) {
		Object value = localSessionBindedValues.get(key);
		return value == null ? defaultValue : value;
	}

	public static void setLocalSessionValue(String key, Object o) {
		localSessionBindedValues.put(key, o);
	}

	private static ConcurrentMap<String, Object> localSessionBindedValues = new ConcurrentHashMap<String, Object>();

	/**
	 * session can be null
	 * 
	 * @param session
	 */
	public static void setSession(XSession session) throws Exception {
		// A change is detected by reference identity, so passing the same object again fires
		// nothing. preSessionChanged listeners still see the old session; sessionChanged listeners
		// see the new session with an empty value map.
		boolean changed = session != GlobalInstances.session;
		if (changed) {
			firePreSessionChanged();

			GlobalInstances.session = session;

			// clear the values bound to the previous session
			localSessionBindedValues.clear();

			fireSessionChanged();
		}
	}

	private static Integer patientCopy;

	public static Integer getPatientCopy() {
		return patientCopy;
	}

	public static void setPatientCopy(Integer patientCopy) {
		GlobalInstances.patientCopy = patientCopy;
	}

	public static boolean isLoggingOut;
	
	/**
	 * Only raises isLoggingOut and logs; the session and the listeners are left as they are.
	 */
	public static void logout() {
		isLoggingOut = true;
		logger.info("logging out");

	}

	/**
	 * Set by the static initializer from the platform's debug flag, or forced on when the platform
	 * is not running.
	 */
	private static boolean debugModeOn;

	public static boolean inDebugMode() {
		return debugModeOn;
	}
	
	public static void setDebugMode(boolean b) {
		debugModeOn = b;
	}
	
	static ScheduledThreadPoolExecutor mqScheduledThreadPoolExecutor;
	static ScheduledFuture<?> scheduledFuture;
	
	
}
