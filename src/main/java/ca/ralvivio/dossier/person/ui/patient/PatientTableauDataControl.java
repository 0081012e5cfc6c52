/*
 * Loads a patient's data results, measurements and blood pressures into the inherited table
 * control. Call setCurrentPatient before fillTypes, because fillTypes reads currentPatient for all
 * three DAO queries. fillTypes then hands tblDataType to setMapInDataOfTblControl.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientTableauDataControl extends BasePatientTableauDataControl
{

	public PatientTableauDataControl(Composite parent, int style, FormToolkit toolkit)
	{
		super(parent, style, toolkit);
	}

	public void setCurrentPatient(Patient patient)
	{
		this.currentPatient = patient;
	}

	@Override
	public void setFirstFocus()
	{
	}

	@Override
	public void fillTypes()
	{
		// The three lists are replaced on each call, so calling again after a new
		// setCurrentPatient shows only that patient's data.
		values = BaseNoteValueDAO.getInstance().getDataResults(currentPatient);
		lstMeasurements = BaseMeasurementDAO.getInstance().getMeasurements(currentPatient);
		lstBloodPressures = BaseBloodPressureDAO.getInstance().getBloodPressures(currentPatient);
		setMapInDataOfTblControl(tblDataType);
	}
}
