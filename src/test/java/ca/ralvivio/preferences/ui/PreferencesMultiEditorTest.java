/*
 * Fills in, by reflection and dynamic proxies, the parts of the Eclipse preference runtime the
 * editor reaches without a running OSGi framework. It then drives PreferencesMultiEditor on a
 * PreferencesContainer for the logged-in administrator. The setup runs once per class: login
 * first, then the location and preference trackers, then the library plug-in's bundle.
 */
package ca.ralvivio.preferences.ui;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.dossier.database.TestDatabases;
import ca.ralvivio.dossier.gmf.GmfPlugin;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.PreferencesContainer;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.core.internal.preferences.PreferencesOSGiUtils;
import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.ui.IEditorSite;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The preferences editor on the logged-in user, without the workbench (its site answers nothing):
 * a value written into the user's page and cancelled comes back to the saved one; the GMF
 * credentials saved are those the GMF registration sends next.
 */
public class PreferencesMultiEditorTest {

	@BeforeClass
	public static void logIn() throws Exception {
		// The editor reads the current user's preferences, so a user must be logged in first.
		TestDatabases.logInAsAdministrator();
		// the plug-in's preference store (read by the store settings page), kept in the test folder
		Location folder = answering(Location.class, TestDatabases.open().toURI().toURL());
		track(PreferencesOSGiUtils.getDefault(), "configurationLocationTracker", folder);
		// The configuration and instance scopes both point at the same folder.
		track(PreferencesOSGiUtils.getDefault(), "instanceLocationTracker", folder);
		// Preference lookups through InternalPlatform get the real PreferencesService.
		track(InternalPlatform.getDefault(), "preferencesTracker", PreferencesService.getDefault());
		set(Plugin.class, LibPlugin.getDefault(), "bundle", answering(Bundle.class, "ca.ralvivio.test"));
	}

	/** A stand-in whose methods returning the type of answer give answer, the others false or nothing. */
	private static <T> T answering(Class<T> type, Object answer) {
		// Boolean methods get false, because a proxy cannot return null for a primitive. Methods
		// whose return type accepts the answer, Object excepted, get the answer. For example,
		// getURL gets the URL and isReadOnly gets false; everything else gets null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> result = method.getReturnType();
			return result == boolean.class ? Boolean.FALSE : result != Object.class && result.isInstance(answer) ? answer : null;
		}));
	}

	/** Gives the object's service tracker of that name the service, as the framework would. */
	private static void track(Object object, String name, Object service) throws Exception {
		set(object.getClass(), object, name, new ServiceTracker<Object, Object>(answering(BundleContext.class, null), Object.class.getName(), null) {
			// The tracker is never opened; this override alone makes it hand back the service.
			@Override
			public Object getService() {
				return service;
			}
		});
	}

	private static void set(Class<?> type, Object object, String name, Object value) throws Exception {
		// getDeclaredField sees only the given class's own fields, so an inherited field needs its
		// declaring class, as with Plugin.class for bundle.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	@Test
	public void cancelBringsBackTheSavedPrintTextSize() throws Exception {
		// The value saved for the current user before the editor changes anything.
		int saved = DossierHibernatePlugin.getUserPreferences().getPrintTextSize().intValue();
		PreferencesContainer container = new PreferencesContainer();
		PreferencesMultiEditor editor = new PreferencesMultiEditor();
		// The site proxy answers null or false to every call.
		editor.init(answering(IEditorSite.class, null), container);

		// what the user's page writes into its record as the field is typed
		container.getUserPreferences().setPrintTextSize(Integer.valueOf(saved + 3));
		editor.doCancel(null);

		// Both the container's record and the plug-in's current preferences must hold the saved
		// value again after the cancel.
		assertEquals(saved, container.getUserPreferences().getPrintTextSize().intValue());
		assertEquals(saved, DossierHibernatePlugin.getUserPreferences().getPrintTextSize().intValue());
	}

	@Test
	public void savedGmfCredentialsAreTheRegistrationsOnes() throws Exception {
		// the GMF record the program read before (a registration tried without credentials)
		GmfPlugin.getGmf(false);
		PreferencesContainer container = new PreferencesContainer();
		PreferencesMultiEditor editor = new PreferencesMultiEditor();
		editor.init(answering(IEditorSite.class, null), container);

		// what the GMF page writes into its record as the fields are typed, then Save
		container.getGmf().setIdMachineGMF("MACH-GMF1");
		container.getGmf().setPasswordMachineGMF("Secret12");
		editor.doSave(null);

		// as PatientAdvanceControl.transmettreInscription reads them
		assertEquals("MACH-GMF1", GmfPlugin.getIdMachine());
		// getGmf(false) must return the new password after the save, so the save has to reach the
		// record GmfPlugin hands out, not only the container's.
		assertEquals("Secret12", GmfPlugin.getGmf(false).getPasswordMachineGMF());
	}
}
