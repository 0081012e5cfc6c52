/*
 * Exchanges data with an external program through files in a shared directory held in
 * pathOfAzimuth. In one direction, addPatient appends a tab-separated patient line and that
 * patient's active medications to text files the other program reads. In the other, runAzimtuh
 * resolves the directory, launches the executable found there and starts a background thread that
 * checks for prescription.dbf every second. checkPrescription reads that file record by record,
 * and insertPrescription turns each record into an encounter, a note and a prescription before the
 * file is moved aside. The single shared instance holds the thread reference, the stop flag and
 * the directory path. Dialogs raised from the polling thread run on the SWT display thread through
 * syncExec.
 */
package ca.ralvivio.dossier.azimuth.bridge;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugFrequency;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Note;
import ca.ralvivio.dossier.hibernate.NoteValue;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientDrugStore;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldNameDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStoreDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.util.javadbf.DBFBase;
import ca.ralvivio.util.javadbf.DBFHeader;
import ca.ralvivio.util.javadbf.DBFReader;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;

/**
 * 
 * Pont d'intégration avec Azimuth.
 */
public class AzimuthBridge
{
	/**
	 * Frequency text matched against the drug's existing frequencies in insertPrescription, and
	 * given to a new frequency when none matches.
	 */
	private static final String PAR_SEMAINE = Messages.getString("AzimuthBridge.PAR_SEMAINE");//$NON-NLS-1$
	
	/**
	 * Message parts shown when a record's patient id finds no patient; the raw id is placed
	 * between the first two.
	 */
	final static String PATIENT_IDENTIFIE_PAR_NO_ = Messages
			.getString("AzimuthBridge.PATIENT_IDENTIFIE_PAR_NO_");//$NON-NLS-1$
	
	final static String _NA_PAS_ETE_TROUVE_LA_PROCEDURE_EST_ANNULEE = Messages
			.getString("AzimuthBridge._NA_PAS_ETE_TROUVE_LA_PROCEDURE_EST_ANNULEE");//$NON-NLS-1$
	
	final static String CE_PROBLEME_PEUT_SURVENIR_SI_LE_PATIENT_A_ETE_SAISI_DANS_AZIMUTH_ET_DONC_SON_NUMERO_DIDENTIFICATION_EST_INCONNU_DE_MEDOFFICE_VOUS_DEVEZ_TOUJOURS_SAISIR_LES_PATIENTS_DANS_MEDOFFICE = Messages
			.getString("AzimuthBridge.CE_PROBLEME_PEUT_SURVENIR_SI_LE_PATIENT_A_ETE_SAISI_DANS_AZIMUTH_ET_DONC_SON_NUMERO_DIDENTIFICATION_EST_INCONNU_DE_MEDOFFICE_VOUS_DEVEZ_TOUJOURS_SAISIR_LES_PATIENTS_DANS_MEDOFFICE");//$NON-NLS-1$
	
	/**
	 * Day labels that prefix each daily quantity in the medication note built from the QTE_
	 * columns.
	 */
	private static final String DIMANCHE__ = Messages
			.getString("AzimuthBridge.DIMANCHE__");//$NON-NLS-1$
	
	private static final String LUNDI__ = Messages
			.getString("AzimuthBridge.LUNDI__");//$NON-NLS-1$
	
	private static final String MARDI__ = Messages
			.getString("AzimuthBridge.MARDI__");//$NON-NLS-1$
	
	private static final String MERCREDI__ = Messages
			.getString("AzimuthBridge.MERCREDI__");//$NON-NLS-1$
	
	private static final String JEUDI__ = Messages
			.getString("AzimuthBridge.JEUDI__");//$NON-NLS-1$
	
	private static final String VENDREDI__ = Messages
			.getString("AzimuthBridge.VENDREDI__");//$NON-NLS-1$
	
	private static final String SAMEDI__ = Messages
			.getString("AzimuthBridge.SAMEDI__");//$NON-NLS-1$
	
	/**
	 * Title of both warning boxes raised by insertPrescription.
	 */
	static final String ATTENTION = Messages
			.getString("AzimuthBridge.ATTENTION");//$NON-NLS-1$
	
	static final String LORDONNANCE_RECUE_DAZIMUTH_NA_PU_ETRE_VALIDEE_LA_RENCONTRE_NA_DONC_PAS_ETE_CREEE = Messages
			.getString("AzimuthBridge.LORDONNANCE_RECUE_DAZIMUTH_NA_PU_ETRE_VALIDEE_LA_RENCONTRE_NA_DONC_PAS_ETE_CREEE");//$NON-NLS-1$
	
	/**
	 * Kinship labels, in the order KINSHIP uses them as indexes.
	 */
	private static final String NON_PRECISE = Messages.getString("FamilyHistory.NON_PRECISE");  //$NON-NLS-1$
	
	private static final String PERE = Messages.getString("FamilyHistory.PERE");  //$NON-NLS-1$
	
	private static final String MERE = Messages.getString("FamilyHistory.MERE");  //$NON-NLS-1$
	
	private static final String GRANDPERE = Messages.getString("FamilyHistory.GRANDPERE");  //$NON-NLS-1$
	
	private static final String GRANDMERE = Messages.getString("FamilyHistory.GRANDMERE");  //$NON-NLS-1$
	
	private static final String FRERE = Messages.getString("FamilyHistory.FRERE");  //$NON-NLS-1$
	
	private static final String SOEUR = Messages.getString("FamilyHistory.SOEUR");  //$NON-NLS-1$
	
	private static final String FILS = Messages.getString("FamilyHistory.FILS");  //$NON-NLS-1$
	
	private static final String FILLE = Messages.getString("FamilyHistory.FILLE");  //$NON-NLS-1$
	
	private static final String ONCLE_PATERNEL = Messages.getString("FamilyHistory.ONCLE_PATERNEL");  //$NON-NLS-1$
	
	private static final String TANTE_PATERNELLE = Messages.getString("FamilyHistory.TANTE_PATERNELLE");  //$NON-NLS-1$
	
	private static final String ONCLE_MATERNEL = Messages.getString("FamilyHistory.ONCLE_MATERNEL");  //$NON-NLS-1$
	
	private static final String TANTE_MATERNELLE = Messages.getString("FamilyHistory.TANTE_MATERNELLE");  //$NON-NLS-1$
	
	private static final String AUTRES = Messages.getString("FamilyHistory.AUTRES");  //$NON-NLS-1$
	
    	
    /**
     * le lien de parenté entre personnes
     */
    public static final String[] KINSHIP = {NON_PRECISE, PERE, MERE, GRANDPERE, GRANDMERE, FRERE, SOEUR, FILS, FILLE, ONCLE_PATERNEL, TANTE_PATERNELLE, ONCLE_MATERNEL, TANTE_MATERNELLE, AUTRES};

	/**
	 * Created on the first call to getInstance and shared by every later caller.
	 */
	private static AzimuthBridge instance = null;

	/**
	 * Current polling thread, or null when none is current; a thread keeps looping only while it
	 * is still the one referenced here, so replacing or clearing this field retires it.
	 */
	private volatile Thread synchronizingThread;
	/** Dit au thread s'il doit s'arrêter immédiatement */
	boolean threadMustStop = false;
	/** Séparateur de ligne */
	private final String lineSep = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * Exchange directory used by every file operation; runAzimtuh replaces it, so calls made
	 * before runAzimtuh use this initial value under the install location.
	 */
	private String pathOfAzimuth = Platform.getInstallLocation().getURL().getPath() + "/Azimuth/"; //$NON-NLS-1$

	/**
	 * Private so that instances come only from getInstance.
	 */
	private AzimuthBridge()
	{
	}

	/** Retourne l'instance unique du pont Azimuth. */
	public static AzimuthBridge getInstance()
	{
		// The instance is built lazily on the first call.
		if (instance == null)
			instance = new AzimuthBridge();
		return instance;
	}

	/** Lancer un Thread en arrière-plan afin de vérifier et de synchroniser les requêtes. */
	public void startSynchronizingThread()
	{
		// Type de fichier DBF lu depuis Azimuth
		DBFHeader.setActiveDbfType((byte) 3);
		// Démarrer le Thread
		if (synchronizingThread == null)
		{
			// The flag is cleared before the new thread starts so that an earlier stop request
			// does not end it at once. A call made while a thread is current only resets the DBF
			// type and starts nothing.
			threadMustStop = false;
			synchronizingThread = new SynchronizingThread();
			synchronizingThread.start();
		}
	}

	/** Ce thread (thread de la synchronisation) appelle la méthode "checkPrescription".
	 La pause du thread est de 1 seconde. 
	 */
	class SynchronizingThread extends Thread
	{
		/**
		 * Loops until stopped or replaced; each pass sleeps and then imports any waiting
		 * prescription file on this thread.
		 */
		public void run()
		{
			while (!threadMustStop && synchronizingThread == this)
			{
				try
				{
					// The thread sleeps before each check, so the first check runs one second
					// after start. An interrupt is logged and the loop goes on. A thread that is
					// no longer the current one does not check again.
					sleep(1000);
					if (synchronizingThread == this)
						checkPrescription();
				}
				catch (InterruptedException e)
				{
					LibPlugin.log("erreur", e); //$NON-NLS-1$
				}
			}
			// Resets the flag on exit so that it does not stay set after this thread has ended.
			threadMustStop = false;
		}
	} // class


	/** Arrêter le thread de la synchronisation */
	public void stopSynchronizingThread()
	{
		// Only requests the stop; the thread is not joined, so a check already under way finishes
		// first.
		threadMustStop = true;
		// Clearing the reference lets the next start create a new thread. The old one exits after
		// its current sleep, or after its current check if one is running.
		synchronizingThread = null;
	}

	/**
	 * Importer les prescriptions reçues d'Azimuth
	 */
	void checkPrescription() 
	{
		// The stream is reopened on each attempt and closed in finally on each attempt.
		FileInputStream prescr = null;
		File prescriptionFile = new File(pathOfAzimuth + "prescription.dbf"); //$NON-NLS-1$
		// The file must exist, be readable and writable, and hold more than 5 bytes; otherwise
		// this tick does nothing and the next tick checks again.
		if (!prescriptionFile.exists() ||
				!prescriptionFile.canRead() ||
				!prescriptionFile.canWrite() ||
				prescriptionFile.length() <= 5) {
			return;
		}
		boolean ok = false;
		// Counts failed attempts to open or read the file; errors from a single record never reach
		// it, because they are caught per record.
		int cpt = 0;
		do
		{
			try
			{
				prescr = new FileInputStream(pathOfAzimuth + "prescription.dbf"); //$NON-NLS-1$
					    	
				// get a DBFReader ready to read the prescriptionFile
				DBFBase.setCharactersetName("8859_1"); //$NON-NLS-1$
				// These reader settings are static and are set on every attempt, before the reader
				// is built.
				DBFBase.setEND_OF_DATA((byte)0x1a);
				DBFReader dbfReader;
				dbfReader = new DBFReader(prescr); {

					Object[] rowObjects;

					// An exception from one record is logged and reading goes on with the next
					// record. Once all records are read, ok is set and the file is moved away.
					while ((rowObjects = dbfReader.nextRecord()) != null) {
						try {
							// Each record becomes its own encounter, note and prescription, so a
							// record that fails leaves the others unaffected.
							insertPrescription(rowObjects, dbfReader);
						} catch (Exception e) {			
							e.printStackTrace();
							continue;
						}		
					}
				}
				// Reached only after every record has been read.
				ok = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					// Retry rule: up to 10 attempts one second apart. After the tenth failure the
					// loop ends with ok still false, so the file stays in place and the next tick
					// starts over with a fresh count.
					cpt++;
					if (cpt < 10)
						Thread.sleep(1000);
					else
						break;
				}
				catch (Exception e1)
				{
				}
			}
			finally
			{
				try
				{
					// Any failure while closing is ignored so the loop can carry on.
					prescr.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		while (!ok);

		// After a full read the file is moved or deleted, so its records are not imported again on
		// the next tick.
		if (ok) {
			File f = new File(pathOfAzimuth + "prescriptionOld.dbf");  //$NON-NLS-1$
			// A writable old copy is deleted to make room for the rename; if it can't be written,
			// the new file is deleted instead and no copy is kept.
			if (f.exists())
			{
				if (f.canWrite())
				{
					f.delete();
				}
				else
				{
					prescriptionFile.delete();
				}
			}
			if (prescriptionFile.exists()) 
			{
				try
				{
					prescriptionFile.renameTo(f);
				}
				catch (RuntimeException e) {
				}
			}	
			// Whatever the rename did, the input file is removed here, so even a failed rename
			// leaves nothing to import next time.
			if (prescriptionFile.exists()) prescriptionFile.delete();
		}

	}	

	/**
	 * Turns one DBF record into an encounter with its anchor, a note of template values and a
	 * prescription, then saves them only if the prescription validates. It runs on the polling
	 * thread, so each dialog goes to the display thread through syncExec, which blocks here until
	 * the dialog returns. It returns without saving when the record's patient id is unknown.
	 */
	private void insertPrescription(Object[] rowObjects, DBFReader dbfReader) throws Exception	
	{
		GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
		EncounterAnchor encounterAnchor = new EncounterAnchor();
		final Encounter encounter = new Encounter();
		Prescription prescription = new Prescription();
		// Template found by a fixed name; every note value from this record points at it.
		TemplatePart modele = BaseTemplatePartDAO.getInstance().findByName("AZIMUTH-ANTICOAGULOTHERAPIE"); //$NON-NLS-1$
		Note note = new Note();
		// The drug is found by a fixed name, or created and saved at once so that later records
		// find it.
		Drug drug = BaseDrugDAO.getInstance().findDrugByName("COUMADIN"); //$NON-NLS-1$
		// When the drug is missing, its base drug is looked up by name or built in memory, then
		// attached to the new drug.
		if (drug == null) {
			BaseDrug baseDrug = BaseBaseDrugDAO.getInstance().findBaseDrugByName("WARFARINE SODIQUE"); //$NON-NLS-1$
			if (baseDrug == null) {
				baseDrug = new BaseDrug();
				baseDrug.setDrugType(new Integer(0));
				baseDrug.setKeyWords(""); //$NON-NLS-1$
				baseDrug.setName("Warfarine Sodique"); //$NON-NLS-1$
				baseDrug.setSearchName("WARFARINE SODIQUE"); //$NON-NLS-1$
			}
			drug = new Drug();
			drug.setBaseDrug(baseDrug);
			drug.setName("Coumadin"); //$NON-NLS-1$
			drug.setSearchName("COUMADIN"); //$NON-NLS-1$
			drug.save();
		}
		// Créer une nouvelle note
		note.setEncounterAnchor(encounterAnchor);
		note.setTemplateHead(modele);
		note.setNoteValues(new StatusList());
		note.setNew();
		// Créer une nouvelle rencontre
		encounterAnchor.setEncounter(encounter);
		// Marks the encounter as carrying medication content.
		encounterAnchor.setContentFlags(new Integer(EncounterType.FLAG_MEDICATION));
		// Choisir un département
		if (pref.getAzimuthDefaultDepartment() != null) {
			encounter.setFacilityDepartment(pref.getAzimuthDefaultDepartment());
		}
		else {
			// Without a default department in the global preferences, the user picks one in a
			// dialog that receives the encounter.
			Display.getDefault().syncExec(new Runnable (){
				public void run() {
					new DepartmentSelectionDialog (LibPlugin.getDefault().getShell(), encounter);
				}});
		}
		encounter.setNote(""); //$NON-NLS-1$
		encounter.setReason("Azimuth : Coumadin"); //$NON-NLS-1$
		// Créer une nouvelle ordonnance pour Coumadin
		prescription.setMedication(new Medication());
		prescription.getMedication().setDrug(drug);
		prescription.getMedication().setIsPrescription(new Integer(1));
		prescription.getMedication().setEncounterAnchor(encounterAnchor);
		prescription.setFormat(new Integer(0));
		prescription.setRoute(new Integer(0));
		// The first frequency whose text equals PAR_SEMAINE is reused; otherwise a new one is
		// created, marked new and attached.
		List frequencies = BaseDrugFrequencyDAO.getInstance().findFrequenciesByDrug(drug);
		for (int i = 0; i < frequencies.size(); i++) {
			DrugFrequency df = (DrugFrequency) frequencies.get(i);
			if (df.getFrequency().equals(PAR_SEMAINE)) {
				prescription.setFrequency(df);
				break;
			}
		}
		// si frequence n'existe pas on la cree
		if (prescription.getFrequency() == null) {
			DrugFrequency df = new DrugFrequency();
			df.setDrug(drug);
			df.setFrequency(PAR_SEMAINE);
			df.setNew();
			prescription.setFrequency(df);
		}
		// Each column is dispatched by its field name; null values are skipped and unknown names
		// fall through. Columns are handled in file order, so a later column overrides an earlier
		// one where both set the same property.
		for (int i = 0; i < rowObjects.length; i++) {
			if (rowObjects[i] == null) continue;
			// ID_PATIENT
			if (dbfReader.getField(i).getName().equals("ID_PATIENT")) { //$NON-NLS-1$
				// The id is trimmed and parsed as an Integer. A non-numeric value throws
				// NumberFormatException, which skips this record.
				Patient patient = BasePatientDAO.getInstance().get(new Integer(rowObjects[i].toString().trim()));
				// Kept untrimmed for the message text.
				final String idPatient = rowObjects[i].toString();
				// An unknown id shows a warning and abandons the whole record; values built from
				// earlier columns are dropped and nothing is saved.
				if (patient == null) {
					// patient n'existe pas on l'affiche
					Display.getDefault().syncExec(new Runnable (){
						public void run () {
							MsgBox msg = new MsgBox(LibPlugin.getDefault().getShell(), ATTENTION,
									PATIENT_IDENTIFIE_PAR_NO_ + idPatient + 
									_NA_PAS_ETE_TROUVE_LA_PROCEDURE_EST_ANNULEE,
									CE_PROBLEME_PEUT_SURVENIR_SI_LE_PATIENT_A_ETE_SAISI_DANS_AZIMUTH_ET_DONC_SON_NUMERO_DIDENTIFICATION_EST_INCONNU_DE_MEDOFFICE_VOUS_DEVEZ_TOUJOURS_SAISIR_LES_PATIENTS_DANS_MEDOFFICE); 
							msg.open();
						}
					});
					return;

				}				
					// Afficher le patient dans les vues de dossier ouvertes
					IWorkbenchPage page = ControlsPlugin.getActivePage();
					// Every open dossier view that has a patient list switches to this patient,
					// each switch done on the display thread.
					if (page != null) {
						IViewReference[] iRef = page.getViewReferences();

						for (IViewReference ref : iRef) {
							IViewPart part = ref.getView(false);
							if (part instanceof IDossierView) {
								final ILstUnPatient view = ((IDossierView)part).getLstUnPatient();
								if (view != null)
								{
									Display.getDefault().syncExec(new Runnable() {

										public void run() {
											view.setPatient(patient, null);
										}}
									);
								}
							}
						}
					}

					
	
				// Patient trouvé
				encounter.setPatient(patient);
				prescription.getMedication().setPatient(encounter.getPatient());
				// Médecin traitant??
				if ((pref.getAzimuthUseTreatingProfessionnal().intValue() == 1) &&
						(encounter.getPatient().getTreatingProfessionnal() != null)) {
					// The professional is chosen in this order: the patient's treating
					// professional when the preference equals 1 and one is set, then the default
					// professional from the preferences, then a dialog.
					encounter.setProfessionnal(encounter.getPatient().getTreatingProfessionnal());
				}
				else if (pref.getAzimuthDefaultProfessionnal() != null) {
					encounter.setProfessionnal(pref.getAzimuthDefaultProfessionnal());
				}
				else {
					Display.getDefault().syncExec(new Runnable (){
						public void run() {
							new ProfessionnalSelectionDialog (LibPlugin.getDefault().getShell(), encounter); 
						}});
				}
			}

			// USER est ignoré
			else if (dbfReader.getField(i).getName().equals("USER")) { //$NON-NLS-1$
				// USER is read but stored nowhere.
				continue;
			}

			// STATUT_PATIENT
			else if (dbfReader.getField(i).getName().equals("STATUT_PT")) { //$NON-NLS-1$
				// Each stored column adds one NoteValue. Its field name is found by a fixed name,
				// it is linked to this note and template, and it is marked new so it is saved with
				// the note.
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_STATUT_DU_PATIENT")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Date de prise en charge
			else if (dbfReader.getField(i).getName().equals("DATE_CHAR")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DATE_DE_PRISE_EN_CHARG")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				Calendar date = Calendar.getInstance();
				// Date columns arrive as java.util.Date and are stored as text through
				// DateUtil.dtos.
				date.setTime((java.util.Date) rowObjects[i]);
				value.setValue(DateUtil.dtos(date));
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Date fin de trait
			else if (dbfReader.getField(i).getName().equals("DATE_FIN_T")) { //$NON-NLS-1$
				// Besides its note value, this column also sets the medication's end date.
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DATE_DE_FIN_DE_TRAIT")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				Calendar date = Calendar.getInstance();
				date.setTime((java.util.Date) rowObjects[i]);
				value.setValue(DateUtil.dtos(date));
				value.setNew();
				note.getNoteValuesList().add(value);
				// End date
				prescription.getMedication().setEndDateCalendar(date);
			}
			// Date de rappel
			else if (dbfReader.getField(i).getName().equals("DATE_RAPP")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DATE_DE_RAPPEL")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				Calendar date = Calendar.getInstance();
				date.setTime((java.util.Date) rowObjects[i]);
				value.setValue(DateUtil.dtos(date));
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Strength
			else if (dbfReader.getField(i).getName().equals("STRENGTH")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_FORCE_DU_COMPRIM_")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				// The strength drops trailing zeros and gets "MG" appended, e.g. "5.0" gives
				// "5MG" and "2.5" gives "2.5MG". An existing strength of the drug is reused when its
				// text starts with that value; the first match wins. Otherwise a new one is
				// created.
				String strengthText = new BigDecimal(rowObjects[i].toString()).stripTrailingZeros().toPlainString() + "MG"; //$NON-NLS-1$
				value.setValue(strengthText);
				value.setNew();
				note.getNoteValuesList().add(value);
				// Strength
				List strengths = BaseDrugStrengthDAO.getInstance().findStrengthsByDrug(drug);
				for (int j = 0; j < strengths.size(); j++) {
					DrugStrength strength = (DrugStrength) strengths.get(j);
					if (strength.getStrength().startsWith(strengthText)) {
						prescription.setStrength(strength);
						break;
					}
				}
				// si la "strength" n'existe pas on la cree
				if (prescription.getStrength() == null) {
					DrugStrength strength = new DrugStrength();
					strength.setDrug(drug);
					strength.setStrength(strengthText);
					strength.setNew();
					prescription.setStrength(strength);
				}
			} // STRENGTH
			// Date d'ajustement
			else if (dbfReader.getField(i).getName().equals("DATE_AJUST")) { //$NON-NLS-1$
				// This column sets three things: its note value, the medication start date and the
				// encounter date.
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DATE_D_AJUSTEMENT")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				Calendar date = Calendar.getInstance();
				date.setTime((java.util.Date) rowObjects[i]);
				value.setValue(DateUtil.dtos(date));
				value.setNew();
				note.getNoteValuesList().add(value);
				// Start date
				prescription.getMedication().setStartDateCalendar(date);
				// Encounter date
				Calendar now = Calendar.getInstance();
				// The encounter keeps the adjustment day but takes its hour and minute from the
				// import time; this is the same Calendar object just passed as the start date.
				date.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
				date.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
				encounter.setDate(date);
			}
			// Date du prélèvement
			else if (dbfReader.getField(i).getName().equals("DATE_RNI")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DATE_DU_PR_L_VEMENT")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				Calendar date = Calendar.getInstance();
				date.setTime((java.util.Date) rowObjects[i]);
				value.setValue(DateUtil.dtos(date));
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// RNI visé
			else if (dbfReader.getField(i).getName().equals("RNI_VISE")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_R_SULTAT_RNI_VIS_")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				// The target value is rounded half up to a whole number, e.g. 2.5 gives "3" and
				// 2.4 gives "2".
				String protocoleRni = new BigDecimal(rowObjects[i].toString()).setScale(0,BigDecimal.ROUND_HALF_UP).toString();
				value.setValue(protocoleRni);
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// RNI
			else if (dbfReader.getField(i).getName().equals("RNI")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_RNI")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Détails du protocole
			else if (dbfReader.getField(i).getName().equals("TXT_PROT")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_RNI___PROTOCOLE")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Pourcentage
			else if (dbfReader.getField(i).getName().toUpperCase().startsWith("AJUST_PRCT")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_POURCENTAGE_D_AJUSTE")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				BigDecimal pct =
					new BigDecimal(rowObjects[i].toString());
				// The fraction becomes a percent through a double, then is rounded half up to one
				// decimal: 0.125 gives "12.5", and 0.15 gives "15.0" even though the double
				// product is slightly above 15.
				pct = new BigDecimal(pct.doubleValue()*100);
				String prct = pct.setScale(1,BigDecimal.ROUND_HALF_UP).toString();
				value.setValue(prct);
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Dosage hebdomadaire
			else if (dbfReader.getField(i).getName().equals("DOS_HEB")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DOSAGE_HEBDOMADAIRE")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				// The raw text with MG appended becomes both the note value and the posology;
				// treatment duration is fixed at 30 and quantity at 0.
				String posology = rowObjects[i].toString() + "MG" ; //$NON-NLS-1$
				value.setValue(posology);
				value.setNew();
				note.getNoteValuesList().add(value);
				// Posology
				prescription.setPosology(posology);
				// Durée
				prescription.setTreatmentDuration(new Integer(30));
				// Quantité
				prescription.setQuantity(new Integer(0));
			}
			// Dimanche
			else if (dbfReader.getField(i).getName().equals("QTE_DIM")) { //$NON-NLS-1$
				// Sunday starts the medication note, replacing any earlier text, and the other
				// days append to it, so the Sunday column must come before the others for all
				// seven days to appear. Each day ends with a comma and a space except Saturday,
				// the last.
				prescription.getMedication().setNote(DIMANCHE__ + rowObjects[i].toString() + ", "); //$NON-NLS-1$
			}
			// Lundi
			else if (dbfReader.getField(i).getName().equals("QTE_LUN")) { //$NON-NLS-1$
				prescription.getMedication().setNote(prescription.getMedication().getNote() +
						LUNDI__ + rowObjects[i].toString() +", "); //$NON-NLS-1$
			}
			// Mardi
			else if (dbfReader.getField(i).getName().equals("QTE_MAR")) { //$NON-NLS-1$
				prescription.getMedication().setNote(prescription.getMedication().getNote() +
						MARDI__ + rowObjects[i].toString() +", "); //$NON-NLS-1$
			}
			// Mercredi
			else if (dbfReader.getField(i).getName().equals("QTE_MER")) { //$NON-NLS-1$
				prescription.getMedication().setNote(prescription.getMedication().getNote() +
						MERCREDI__ + rowObjects[i].toString() +", "); //$NON-NLS-1$
			}
			// Jeudi
			else if (dbfReader.getField(i).getName().equals("QTE_JEU")) { //$NON-NLS-1$
				prescription.getMedication().setNote(prescription.getMedication().getNote() +
						JEUDI__ + rowObjects[i].toString() +", "); //$NON-NLS-1$
			}
			// Vendredi
			else if (dbfReader.getField(i).getName().equals("QTE_VEN")) { //$NON-NLS-1$
				prescription.getMedication().setNote(prescription.getMedication().getNote() +
						VENDREDI__ + rowObjects[i].toString() +", "); //$NON-NLS-1$
			}
			// Samedi
			else if (dbfReader.getField(i).getName().equals("QTE_SAM")) { //$NON-NLS-1$
				prescription.getMedication().setNote(prescription.getMedication().getNote() +
						SAMEDI__ + rowObjects[i].toString()); //$NON-NLS-1$
			}
			// Date du prochain RNI
			else if (dbfReader.getField(i).getName().equals("DATE_RNI_N")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DATE_DU_PROCHAIN_RNI")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				Calendar date = Calendar.getInstance();
				date.setTime((java.util.Date) rowObjects[i]);
				value.setValue(DateUtil.dtos(date));
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// HBPM
			else if (dbfReader.getField(i).getName().equals("HBPM")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_H_PARINE")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// HBPM_DOSE
			else if (dbfReader.getField(i).getName().equals("HBPM_DOSE")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_DOSAGE_DE_L_H_B_P_M_")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Notes
			else if (dbfReader.getField(i).getName().equals("NOTE")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_NOTES")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
			// Situations spécifiques
			else if (dbfReader.getField(i).getName().equals("ITEMS_IMP")) { //$NON-NLS-1$
				NoteValue value = new NoteValue();
				value.setFieldName(BaseFieldNameDAO.getInstance().findByName("AZIMUTH_SITUATIONS_SP")); //$NON-NLS-1$
				value.setNote(note);
				value.setTemplatePart(modele);
				value.setValue(rowObjects[i].toString());
				value.setNew();
				note.getNoteValuesList().add(value);
			}
		}
		// End Date, s'il y a une nouvelle prescription, alors l'autre est finie

		Prescription oldPresc = null;
		// The previous prescription for this patient and drug is looked up only when the drug has
		// an id. Its end date is set to yesterday in memory and saved only together with the new
		// prescription.
		if ((drug.getId() != null))
		{
			oldPresc = BasePrescriptionDAO.getInstance().findByPatientDrug(encounter.getPatient(), prescription.getMedication().getDrug());
			if (oldPresc != null) {
				Calendar date = Calendar.getInstance();
				date.add(Calendar.DATE, -1);
				oldPresc.getMedication().setEndDateCalendar(date);
			}
		}	
		// A modification entry is created before validation, whether or not anything is then
		// saved.
		BaseModificationEntryDAO.getInstance().createNewModificationEntry();
		// Only when the prescription is valid are the objects saved, in this order: encounter,
		// anchor, prescription, note, then the ended prescription.
		final boolean result = prescription.valid();
		if (result) {
			encounter.save();
			encounterAnchor.save();
			prescription.save();
			note.save();
			if (oldPresc != null) oldPresc.save();
		} else {
			// On failure the message shows the prescription's errors after a carriage return, and
			// nothing from this record is saved.
			final Prescription prescriptionToValid = prescription;
			Display.getDefault().syncExec(new Runnable (){
				public void run () {
					MsgBox msg = new MsgBox(LibPlugin.getDefault().getShell(), 
							ATTENTION,
							LORDONNANCE_RECUE_DAZIMUTH_NA_PU_ETRE_VALIDEE_LA_RENCONTRE_NA_DONC_PAS_ETE_CREEE
							+ '\r' + prescriptionToValid.getErrors(), null); 
					msg.open();
				}});
		}
	}

	/**
	 * Envoi des informations concernant le patient à AZIMUTH.
	 */
	@SuppressWarnings("unchecked")
	public void addPatient(Patient patient)
	{
		// reprendre le contenu pas encore lu par azimuth et y ajouter le patient.
		String content = "";
		String contentMed = "";
		String fPatient = pathOfAzimuth + "patient.txt";     //$NON-NLS-1$ 
		String fmed = pathOfAzimuth + "medication.txt";      //$NON-NLS-1$ 
		try
		{
			File fileP = new File(fPatient);
			File fileM = new File(fmed);
			File fileR = new File(pathOfAzimuth + "patient_read.dbf"); //$NON-NLS-1$ 
			// If patient.txt and patient_read.dbf both exist, the read marker and both text files
			// are deleted and writing starts empty. If the marker is absent, the current contents
			// of both files are kept and appended to. With no patient.txt, both start empty and
			// overwrite whatever medication.txt holds.
			if (fileP.exists())
				if (fileR.exists())
				{
					if (fileR.exists())
					{
						fileR.delete();
						if (fileP.exists())
						{
							fileP.delete();
						}
						if (fileM.exists())
						{
							fileM.delete();
						}
					}
				}
				else
				{
					content = LibPlugin.fileToStr(fPatient);
					contentMed = LibPlugin.fileToStr(fmed);
				}
			// The first contact information of type 0 for the patient's person supplies the phone.
			ContactInformation phone = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(
					patient.getPerson(), 0);
			Patient patientContact = patient.getPatientContact();
			// Missing values are a single space, so every line keeps its fourteen tab-separated
			// fields.
			String patientContactName = " "; //$NON-NLS-1$
			String patientContactLien = " "; //$NON-NLS-1$
			String patientContactTel = " "; //$NON-NLS-1$
			if (patientContact != null) {
				patientContactName = patient.getPatientContact().getName();
				ContactInformation phoneContact = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(
						patientContact.getPerson(), 0);
				if (phoneContact != null) {
					// The kinship label is filled only when the contact has a phone; the stored
					// number indexes KINSHIP, e.g. 2 gives the label for mother.
					if (patient.getPatientContactLien() != null) {
						patientContactLien = KINSHIP[patient.getPatientContactLien().intValue()];
					}
					patientContactTel = phoneContact.getFormatedTelephone();
				}
			}
			List listDrugStore =  BasePatientDrugStoreDAO.getInstance().findFromPatient(patient);
			String drugStoreName = " "; //$NON-NLS-1$
			String drugStoreTel = " "; //$NON-NLS-1$
			// Only the first drug store of the patient is sent, and an empty formatted phone
			// becomes a space.
			if (listDrugStore.size() > 0) {	
				drugStoreName = ((PatientDrugStore)listDrugStore.get(0)).getDrugStore().getCompleteName();
				String formatedTel = ((PatientDrugStore)listDrugStore.get(0)).getDrugStore()
						.getHealthCareFacility().getFormatedPhonenumber1();
				drugStoreTel = formatedTel.equals("")?" ":formatedTel; //$NON-NLS-1$
			}
			// ddn
			Calendar dCal = patient.getPerson().getBirthDate();
			String ddn = " "; //$NON-NLS-1$
			if (dCal != null) ddn = DateUtil.dtoc(dCal);
			// Lines are joined by the system line separator, with none before the first. The
			// fields, in order, are 0 id, 1 record number, 2 insurance number, 3 current user, 4
			// last name, 5 first name, 6 phone, 7 treating professional, 8 contact name, 9
			// kinship, 10 contact phone, 11 drug store, 12 drug store phone and 13 birth date.
			content = content + ((content.trim().length() == 0) ? "" : lineSep) + //$NON-NLS-1$
					              patient.getId().toString() + "\t" +    // 0 //$NON-NLS-1$
							      (patient.getPatientRecordNumber() != null ? patient.getPatientRecordNumber() : " ") + //$NON-NLS-1$
 					     "\t" + (patient.getHealthInsuranceNumber() != null ? patient.getHealthInsuranceNumber() : " ") + //$NON-NLS-1$
 					     "\t" + DossierHibernatePlugin.getCurrentUser().getName() + //$NON-NLS-1$
 					     "\t" + patient.getPerson().getLastName() + //$NON-NLS-1$
 					     "\t" + patient.getPerson().getFirstName() + //$NON-NLS-1$ // 5 
 					     "\t" + (phone != null ? phone.getFormatedTelephone(): " ") + //$NON-NLS-1$ 
 					     "\t" + (patient.getTreatingProfessionnal() != null ? patient.getTreatingProfessionnal().getName() : " ") +  //$NON-NLS-1$ 
 					     "\t" + patientContactName + //$NON-NLS-1$ 
 					     "\t" + patientContactLien + //$NON-NLS-1$ 
 					     "\t" + patientContactTel + //$NON-NLS-1$ // 10 
 					     "\t" + drugStoreName + //$NON-NLS-1$ 
 					     "\t" + drugStoreTel +     //$NON-NLS-1$ 
 					     "\t" + ddn;     //$NON-NLS-1$ 
			// The patient file is written before medications are gathered, so a failure after this
			// point leaves patient.txt updated and medication.txt unchanged.
			LibPlugin.strToFile(fPatient, content);
			// One line per active medication: patient id, current user name, and the drug name
			// followed by its base drug name, all tab-separated.
			List lMed = BaseMedicationDAO.getInstance().findActiveMedicationByPatient(patient);
			for (int i=0; i < lMed.size(); i++) {
				Medication med = (Medication) lMed.get(i);
				String strMed =  med.getDrug().getName() + ", " + med.getDrug().getBaseDrug().getName(); //$NON-NLS-1$
				contentMed = contentMed + ((contentMed.trim().length() == 0) ? "" : lineSep) + //$NON-NLS-1$
				      patient.getId().toString() + "\t" +  //$NON-NLS-1$
					  DossierHibernatePlugin.getCurrentUser().getName() + //$NON-NLS-1$
					  "\t" +  strMed; //$NON-NLS-1$
			}
			LibPlugin.strToFile(fmed, contentMed);
		}		
		catch (Exception e)
		{
			// Any failure is only logged; the caller gets no sign of it.
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Sets the exchange directory, launches the executable found there and starts polling. The
	 * directory is the parent of the install location plus Azimuth. If azimuthloc.txt exists
	 * there, its whole text becomes the path and is used as a prefix for every file name, so it
	 * must end with a separator.
	 */
	public void runAzimtuh() 
	{	
		pathOfAzimuth = new File(Platform.getInstallLocation().getURL().getPath()).getParent() + "/Azimuth/";		
		if (new File(pathOfAzimuth + "azimuthloc.txt").exists()) { //$NON-NLS-1$
			// le fichier azimuthloc.txt contient le chemin d'Azimuth
			pathOfAzimuth = StrUtils.getFileToString(pathOfAzimuth + "azimuthloc.txt"); //$NON-NLS-1$
		}
		System.out.println(pathOfAzimuth);
		String azimuth = null;
		// Launching is skipped when the executable is absent, but polling starts either way.
		if (new File(pathOfAzimuth + "Azimuth.EXE").exists()) //$NON-NLS-1$
			azimuth = (new File(pathOfAzimuth + "Azimuth.EXE")).toString(); //$NON-NLS-1$ 
		// Lancer Azimuth si le chemin est valide
		if (azimuth != null)
		{
			Program.launch(azimuth);
		}
		startSynchronizingThread();
	}

}
