/*
 * Builds the tree node that lists a professional's patients still to be seen today. Both
 * getChildren and getText look up today's appointment date for the professional. When there is no
 * such date, the node has no children and its label ends in zero. Children come from that day's
 * appointment text list. Only entries with patient status 1 are kept, and each is then filtered
 * again by the child's own show right and by the current perspective flag. Equality rests on the
 * parent's hash and the class name, so fresh instances built under the same parent match one
 * another.
 */
package ca.ralvivio.dossier.list.appointment;

import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.appointment.ProfessionnalAppointmentElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListPatientToSee implements ITreeElements
{
	private static final String PATIENTS_A_VOIR__ = Messages.getString("ListPatientToSee.PATIENTS_A_VOIR__"); //$NON-NLS-1$
	/**
	 * Professional whose day is listed. It is set only through getInstance and read on every
	 * getChildren and getText call.
	 */
	protected Professionnal professionnal;
	private ITreeElements parent;
	protected boolean threadRunning = false;

  /**
   * Instances come from this factory, which must set both fields: getChildren and getText read the
   * professional, and hashCode reads the parent.
   */
  public static ListPatientToSee getInstance(ITreeElements parent, Professionnal professionnal)
  {
    ListPatientToSee instance = new ListPatientToSee();
    instance.professionnal = professionnal;
    instance.parent = parent;
    return instance;
  }

	public Object[] getChildren()
	{
    // Perspective en cours
    int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
    ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();

    // If there is no appointment date for today, the loop is skipped and an empty array is
    // returned.
    AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(LocalDate.today(), professionnal);
    if (date != null)
    {
      List<AppointmentLists.PatientListText> lstPatientToSee = AppointmentLists.getInstance().getAppointmentTextList(date, false);
      for (AppointmentLists.PatientListText patientListText : lstPatientToSee)
      {
        if (patientListText.getPatientStatus().intValue() == 1)
        {
          ProfessionnalAppointmentElements appointmentElements = ProfessionnalAppointmentElements.getInstance(this, patientListText);
          // A child passes only if every bit of the current perspective flag is also set in the
          // child's mask. For example, when the current flag is AppointmentPerspective.FLAG, a
          // child whose mask includes that bit is kept and one lacking it is dropped.
          if (appointmentElements.isShowRightOk() && (appointmentElements.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
          {
            lstChilds.add(appointmentElements);
          }
        }
      }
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
		// This always returns true, so the node looks expandable even when getChildren returns an
		// empty array.
		return true;
	}

	public String getText()
	{
		String text = ""; //$NON-NLS-1$
    // This repeats the date lookup of getChildren. The count comes from the appointment DAO and is
    // computed separately from the filtered child list.
    AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(LocalDate.today(), professionnal);
    if (date != null)
      text = PATIENTS_A_VOIR__ + BaseAppointmentDAO.getInstance().getNumberAppointmentsToSee(date);
    else
      text = PATIENTS_A_VOIR__ + " 0"; //$NON-NLS-1$

		return text;
	}

	public Image getImage()
	{
		return IconGetter.getIcon(Display.getDefault(), "rendez-vous.gif"); //$NON-NLS-1$
	}
  public String getEditorClass()
  {
  	return null;
  }
  public IEditorInput getEditorInput()
  {
		return null;
  }
  public void decorate(IDecoration decoration)
  {
	}
  public boolean isEditRightOk()
  {
  	GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Editing needs two user rights (appointment, and create/modify patient) and two global
		// rights (patient record, and appointment). isShowRightOk runs the same test but asks for
		// the consult patient right instead of create/modify.
		if (  DossierHibernatePlugin.getCurrentUser().hasRightAppointment() &&
			    DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() &&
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
			    DossierHibernatePlugin.getCurrentUser().hasRightConsultPatient() &&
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
  	// The mask covers all six listed perspectives, so the node passes the parent's test in any of
  	// them.
  	return DossierPerspective.FLAG |
  				 PersonPerspective.FLAG |
  				 EncounterPerspective.FLAG |
  				 FmedxPerspective.FLAG |
			   	 AppointmentPerspective.FLAG |
			   	 PrescriptionPerspective.FLAG;
	}

  public int hashCode()
  {
  	// The hash is built only from the parent's hash code and the class name. Two instances under
  	// the same parent therefore get the same value, whichever professional they hold.
  	return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode(); //$NON-NLS-1$
  }

  public boolean equals(Object toCompare)
  {
    boolean ret = false;
    // Equality is decided by hash codes alone, so any two instances under the same parent are
    // equal.
    if (toCompare instanceof ListPatientToSee)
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
