/*
 * Adapts the fusion patient entity, whose state comes from BaseFusionPatient and is keyed by a
 * FusionPatientId, to the IEditableDataObject interface so it can be handled as an editable data
 * object.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseFusionPatient;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class FusionPatient extends BaseFusionPatient implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject {


	/**
	 * Fixed so serialized instances still deserialize after recompiling, while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	public FusionPatient () {
		
	}
	
	public FusionPatient (FusionPatientId idp) {
		super(idp);
	}
	
	@Override
	public Integer getId() {
		return null;
	}

	@Override
	public IStatus valid() {
		return null;
	}

	@Override
	public IStatus validQuestion() {
		return null;
	}

	public void setId(Integer id) {
		
	}

	@Override
	public MultiStatus save() {
		return null;
	}

}
