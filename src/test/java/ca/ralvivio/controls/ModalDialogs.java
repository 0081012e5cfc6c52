/*
 * Helpers that answer modal dialogs and stand in for the workbench. answer polls the display every
 * 100 ms for newly visible shells and hands each one, in order, to the next answer. waitUntil
 * spins the event loop so those timers and async runnables run while the test waits. openWorkbench
 * installs a bare Workbench as the static instance, with stubbed context and window, so code
 * asking for the active page gets the given one; closeWorkbench must follow to clear it.
 */
package ca.ralvivio.controls;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;

/**
 * Answers the dialogs that the program opens, in the order they open, as a user would: each answer
 * gets the shell of its dialog once the dialog's open() is done, and may open other dialogs that
 * the next answers answer. Also stands in for the workbench of the program where the code asks it
 * for the active page.
 */
public final class ModalDialogs {

	private ModalDialogs() {
	}

	/**
	 * Answers, in order, the dialogs that open from now on, until every answer is given.
	 */
	@SafeVarargs
	public static void answer(Display display, Consumer<Shell>... answers) {
		// Shells already open when answer is called are marked seen, so only dialogs opened
		// afterwards are answered.
		List<Shell> seen = new ArrayList<Shell>(Arrays.asList(display.getShells()));
		List<Consumer<Shell>> left = new ArrayList<Consumer<Shell>>(Arrays.asList(answers));
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell.isVisible() && !seen.contains(shell)) {
						seen.add(shell);
						// Answers are used up in order, at most one per poll because of the break,
						// so two dialogs that open together are answered on successive ticks.
						Consumer<Shell> answer = left.remove(0);
						// at the next turn of an event loop: the dialog's own, its open() done
						display.asyncExec(() -> answer.accept(shell));
						break;
					}
				// The timer re-arms itself only while answers remain; once the last is handed out,
				// polling stops.
				if (!left.isEmpty())
					display.timerExec(100, this);
			}
		});
	}

	/**
	 * Runs the event loop until done answers true (at most a minute).
	 */
	public static void waitUntil(Display display, BooleanSupplier done) {
		// The one-minute cap stops a condition that never comes true from hanging the test; the
		// method then returns silently and the caller's asserts decide.
		long end = System.currentTimeMillis() + 60000;
		// readAndDispatch returns false when no event is pending, and sleep then blocks until one
		// arrives, so the loop does not spin.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}

	/**
	 * The texts of the labels under root, in order.
	 */
	public static List<String> labels(Composite root) {
		List<String> texts = new ArrayList<String>();
		for (Label label : SwtTestSupport.findAll(root, Label.class))
			texts.add(label.getText());
		return texts;
	}

	/**
	 * Makes PlatformUI answer a running workbench whose active window shows this page (on the UI
	 * thread, as the program's own workbench does), until closeWorkbench.
	 */
	public static void openWorkbench(IWorkbenchPage page) throws Exception {
		// Unsafe's allocateInstance creates the Workbench without running any constructor, so its
		// only set fields are the ones assigned here.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		// The fields set next mark the workbench as running and initialised, make its e4 context
		// answer the workbench itself for get, and make the window used during initialisation
		// return the given page.
		Workbench workbench = (Workbench) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Workbench.class);
		set(workbench, "runEventLoop", Boolean.TRUE);
		set(workbench, "initializationDone", Boolean.TRUE);
		set(workbench, "e4Context", stub(IEclipseContext.class, "get", workbench));
		set(workbench, "windowWhileInit", stub(IWorkbenchWindow.class, "getActivePage", page));
		// Writing the static instance field is what makes PlatformUI find this workbench; it stays
		// there until closeWorkbench.
		Field instance = Workbench.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, workbench);
	}

	public static void closeWorkbench() throws Exception {
		Field instance = Workbench.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A stand-in of the interface whose method of this name answers answer, the others nothing. */
	public static <T> T stub(Class<T> type, String method, Object answer) {
		// The named method answers with answer whatever its arguments; any other boolean method
		// gives false, int methods give the proxy's identity hash so hashCode stays consistent,
		// and everything else gives null.
		return type.cast(Proxy.newProxyInstance(ModalDialogs.class.getClassLoader(), new Class<?>[] { type },
				(proxy, called, args) -> called.getName().equals(method) ? answer
						: called.getReturnType() == boolean.class ? Boolean.FALSE
								: called.getReturnType() == int.class ? Integer.valueOf(System.identityHashCode(proxy)) : null));
	}

	private static void set(Object object, String name, Object value) throws Exception {
		// Fields are looked up on Workbench itself, so each name must be declared in that class
		// and not in a superclass.
		Field field = Workbench.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
