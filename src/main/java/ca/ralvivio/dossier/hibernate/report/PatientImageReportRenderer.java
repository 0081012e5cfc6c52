/*
 * Writes each patient image to a JPEG file in the patientImage folder under
 * LibPlugin.MEDOFFICE_HOME. It then builds a Jasper report with one row per image, pointing at
 * that file and carrying the patient's general information. getJasper sorts the list by id,
 * creates the static report, then runs addJasperRow once for each image.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.dossier.hibernate.PatientImage;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.report.Report;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

public class PatientImageReportRenderer implements IReportRenderer {
	private PatientImage objectToRender;
	private static Report patientImageReport;

	public PatientImageReportRenderer() {
	}

	public PatientImageReportRenderer(PatientImage patientImage) {
		this.objectToRender = patientImage;
	}

	private void addJasperRow() {
		Hashtable<String, String> hashTableSum = new Hashtable<String, String>();

		// Files already in the folder are only marked for deletion when the JVM exits, so earlier
		// prints stay on disk until then. A missing folder is created.
		String url = LibPlugin.MEDOFFICE_HOME + "/patientImage/";
		File file = new File(url);
		if(file != null 
				&& file.exists()){
			String arrContents[] = file.list();
			
			if(arrContents != null 
					&& arrContents.length != 0){
				for(String element : arrContents){
					file = new File(url + element);
					file.deleteOnExit();
				}
			}
		}else{
			file.mkdirs();			
		}		
		// The stored picture bytes are decoded by SWT on the default Display and re-encoded as
		// JPEG. The Image is disposed at the end to release its native resources.
		Image image = new Image(Display.getDefault(),new ByteArrayInputStream(objectToRender.getPicture()));
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[]{image.getImageData()};	
		// The current milliseconds make the file name: time 1000 gives
		// ".../patientImage/1000patientImage.jpg". The same path goes into the "path" field.
		long timeInmillis= Calendar.getInstance().getTimeInMillis();


		loader.save(url
				+ "" + timeInmillis + "" + "patientImage.jpg", SWT.IMAGE_JPEG);
		
		

		hashTableSum.put("path", url
				+ "" + timeInmillis + ""
				+ "patientImage.jpg"); //$NON-NLS-1$ 
		
		hashTableSum.put("pat_id", "" + objectToRender.getPatient().getId());
		// Adds the patient's general fields from PatientReportRenderer to the same row.
		hashTableSum.putAll(new PatientReportRenderer(objectToRender.getPatient()).getPatientGeneralInfoJasper());
		patientImageReport.addLine(hashTableSum);
		
		
		if(!image.isDisposed()){
			image.dispose();
		}
	}

	public static Report getJasper(List<PatientImage> arlPatientImg) {
		patientImageReport = new Report("PatientImage", new String[] { "path", "pat_age", "pat_ddn", "pat_img_path", "pat_nam", "pat_nodossier", "pat_nom", "pat_prof_code", "pat_prof_name", "pat_sexe", "pat_img_path", "pat_id"}); //$NON-NLS-1$
		// Sorts the caller's list in place by ascending id, so the rows follow id order and the
		// caller sees its list reordered.
		Collections.sort(arlPatientImg, new Comparator<PatientImage>() {

			public int compare(PatientImage arg0, PatientImage arg1) {
				return arg0.getId().compareTo(arg1.getId());
			}
			
		});
		for (int i = 0; i < arlPatientImg.size(); i++) {
			PatientImage patientImage = arlPatientImg.get(i);
			PatientImageReportRenderer renderer = new PatientImageReportRenderer(patientImage);
			renderer.addJasperRow();
		}
		return patientImageReport;
	}

	public String getHtml(int startingOffset, int maxSize) {
		return null;
	}
}
