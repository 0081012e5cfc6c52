/*
 * Intro page that lists the program's perspectives. createPartControl adds a title and one push
 * button per registered perspective that BasePerspective knows, leaving out the login perspective.
 * A click asks IntroPlugin.showPerspective and closes the intro only when that succeeds, so a
 * refused licence leaves the menu on screen. setFocus relies on createPartControl having run
 * first.
 */
package ca.ralvivio.intro;

import ca.ralvivio.intro.login.LogInPerspective;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.part.IntroPart;

/**
 * The menu page (the workbench intro, opened by the Menu action): one button per perspective of
 * the program; a perspective that the licence check refuses does not open.
 */
public class MenuIntroPart extends IntroPart {

	private static final String MENU = "Menu"; //$NON-NLS-1$

	private Composite composite;

	@Override
	public void createPartControl(Composite parent) {
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		Label title = new Label(composite, SWT.NONE);
		title.setText(MENU);
		title.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		for (final IPerspectiveDescriptor perspective : PlatformUI.getWorkbench().getPerspectiveRegistry().getPerspectives()) {
			// Skips the login perspective and perspectives contributed by other plug-ins, which
			// forId reports as null.
			if (LogInPerspective.ID.equals(perspective.getId()) || BasePerspective.forId(perspective.getId()) == null) {
				continue;
			}
			Button button = new Button(composite, SWT.PUSH);
			button.setText(perspective.getLabel());
			button.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
			button.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					// Captured explicitly because this inside the listener would be the listener,
					// not the intro part.
					IIntroPart intro = MenuIntroPart.this;
					if (IntroPlugin.getDefault().showPerspective(perspective.getId())) {
						PlatformUI.getWorkbench().getIntroManager().closeIntro(intro);
					}
				}
			});
		}
	}

	@Override
	public void setFocus() {
		// composite exists only after createPartControl.
		composite.setFocus();
	}

	/**
	 * Standby mode needs no change in this page.
	 */
	@Override
	public void standbyStateChanged(boolean standby) {
	}
}
