/*
 * Builds the tree node for a professional's appointments of the day and keeps it refreshed while
 * the tree exists. The first getChildren call, or the first one after the refresh task has stopped
 * itself, starts a Timer. Every ten seconds that timer switches to the SWT UI thread and refreshes
 * this node if it is expanded. The node's children are two sub-lists for the same professional,
 * arrived patients and patients to see, and each is kept only if its show right and perspective
 * mask allow it. Opening the node hands the schedule container to the editor as its input.
 */
package ca.ralvivio.dossier.list.appointment;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListProfessionnalAppointment implements ITreeElements
{
	private static final String _DU_ = Messages.getString("ListProfessionnalAppointment._DU_"); //$NON-NLS-1$
	private ITreeElements parent;
  private ProfessionnalScheduleContainer professionnalScheduleContainer;
  /**
   * The refresh task and its timer are created together in getChildren and cancelled together once
   * the tree is disposed.
   */
  private TimerTask task = null;
  private Timer time = null;
  /**
   * The task sets this flag when it stops itself, so that the next getChildren call schedules a
   * new timer.
   */
  protected boolean taskCancelled = false;

  public static ListProfessionnalAppointment getInstance(ITreeElements parent, ProfessionnalScheduleContainer professionnalScheduleContainer)
  {
    ListProfessionnalAppointment instance = new ListProfessionnalAppointment();
    instance.parent = parent;
    instance.professionnalScheduleContainer = professionnalScheduleContainer;
    return instance;
  }

	public Object[] getChildren()
	{
	  // This guard stops repeated getChildren calls from stacking up timers. A new task is made
	  // only on the first call or after the previous task has cancelled itself.
	  if (task == null || taskCancelled)
	  {
	    taskCancelled = false;
	    // This reference is captured because, inside the inner Runnable, this would be the
	    // Runnable rather than the node the viewer must find.
	    final ListProfessionnalAppointment thisForThread = this; 
	    this.task = new TimerTask()
	    {
        @Override public void run()
        {
        	// The Timer thread must not touch SWT widgets, so the work runs on the UI thread
        	// through syncExec, which blocks the timer thread until it finishes.
        	Display.getDefault().syncExec(new Runnable()
          {
            public void run()
            {
              // Once the tree is disposed, the task stops itself and its timer, and sets taskCancelled
              // so that a later getChildren can start a new one.
              if (IntroPlugin.getDefault().getTreeViewer().getTree().isDisposed())
              {
                // Runnable has no cancel method, so this call resolves to the enclosing TimerTask.
                // time.cancel() then ends the timer's thread.
                cancel();
                time.cancel();
                taskCancelled = true;
              }
              else
              {
                // Collapsed nodes are left alone. The viewer matches this node through equals,
                // which compares the parent's hash and the class name.
                if (IntroPlugin.getDefault().getTreeViewer().getExpandedState(thisForThread))
                { 
                  IntroPlugin.getDefault().getTreeViewer().refresh(thisForThread);
                }
              }
            }
          });
        }
      };
      // The first refresh also waits 1000 * 10 ms rather than starting at once.
      this.time = new Timer();
      // Relance tout les 10 secondes.
      this.time.schedule(task, 1000 * 10, 1000 * 10);
	  }

    // Perspective en cours
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();

    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
    // Children are rebuilt on every call in a fixed order, the arrived list first and then the
    // to-see list. Each one is added only if every bit of the current perspective flag is in its
    // mask.
    ListPatientArrived lstPatientArrived = ListPatientArrived.getInstance(this, professionnalScheduleContainer.getProfessionnal());
    if (lstPatientArrived.isShowRightOk() && (lstPatientArrived.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(lstPatientArrived);
    }
    ListPatientToSee lstPatientToSee = ListPatientToSee.getInstance(this, professionnalScheduleContainer.getProfessionnal());
    if (lstPatientToSee.isShowRightOk() && (lstPatientToSee.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
    {
      lstChilds.add(lstPatientToSee);
    }

    ITreeElements[] child = new ITreeElements[lstChilds.size()];
    for (int i = 0; i < child.length; i++)
    {
      child[i] = lstChilds.get(i);
    }

    return child;
	}

	public Object getParent()
	{
		return parent;
	}

	public boolean hasChildren()
	{
    return true;
	}

	public String getText()
	{
		// The label is the appointments text, then the localized connector, then today's date.
		// DateUtil.dtoc formats that date from a new Calendar on each call, so the label follows
		// the system clock.
		return Messages.getString("ListProfessionnalAppointment.rdvs") + _DU_ + DateUtil.dtoc(Calendar.getInstance()); //$NON-NLS-1$
	}

	public Image getImage()
	{
		return IconGetter.getIcon(Display.getDefault(), "rendez-vous.gif"); //$NON-NLS-1$
	}

  public String getEditorClass()
  {
  	// The returned string holds a RENDEZ-VOUS prefix before the class name. It works together with
  	// getEditorInput, which supplies the schedule container.
  	return "RENDEZ-VOUS:ca.ralvivio.dossier.appointment.ui.period.ScheduleEditor"; //$NON-NLS-1$
  }

  public IEditorInput getEditorInput()
  {
		return professionnalScheduleContainer;
  }

  public void decorate(IDecoration decoration)
  {
	}

  /**
   * Edit and show rights use the same test: the user's appointment right plus the global patient
   * record and appointment rights. No patient right is checked at this level.
   */
  public boolean isEditRightOk()
  {
  	GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (  DossierHibernatePlugin.getCurrentUser().hasRightAppointment() &&
					global.hasRightPatientRecord() &&
			    global.hasRightAppointment() )
		{
			return true;
		}
		return false;
  }

  public boolean isShowRightOk()
  {
  	GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (  DossierHibernatePlugin.getCurrentUser().hasRightAppointment() &&
					global.hasRightPatientRecord() &&
			    global.hasRightAppointment() )
		{
			return true;
		}
		return false;
  }
  public void showContextMenu(Control control)
	{
  }

  public int showForPerspective()
	{
  	return DossierPerspective.FLAG |
  				 PersonPerspective.FLAG |
  				 EncounterPerspective.FLAG |
  				 FmedxPerspective.FLAG |
			   	 AppointmentPerspective.FLAG |
			   	 PrescriptionPerspective.FLAG;
	}

  public int hashCode()
  {
    // The hash depends only on the parent's hash and the class name. Instances rebuilt by the
    // parent therefore compare equal to the one the viewer already holds, which is what the
    // timer's getExpandedState and refresh calls rely on.
    return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode(); //$NON-NLS-1$
  }

  public boolean equals(Object toCompare)
  {
    boolean ret = false;
    if (toCompare instanceof ListProfessionnalAppointment)
    {
      if (toCompare.hashCode() == this.hashCode())
      {
      	ret = true;
      }
    }
    return ret;
  }

  public void doKeyListener(Control control)
	{
	}

  public long getDateElement()
  {
    return 0;
  }
}
