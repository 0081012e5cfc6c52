/*
 * Contract for a list of health care facilities shown as tree elements: add, clear, look up an
 * element, drug-store flag.
 */
package ca.ralvivio.dossier.facility.ui;

import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.ofys.ui.controls.ITreeElements;

public interface IHealthCareFacilityList {

	public void addHealthCareFacility(HealthCareFacility hcf);

	public ITreeElements getElementToRefresh();

	public void clear();

	public ITreeElements getHealthCareFacility(HealthCareFacility hcf);

	public boolean isDrugStore();

}
