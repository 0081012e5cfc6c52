/*
 * Builds the single Hibernate setup that all the DAOs share, and gives out per-thread sessions on
 * the patient record connection. Loading the class runs runInitialize. It drops the old factory
 * when ConnectionFactory has moved to another database, then calls initialize and waits for
 * mapped. initialize builds a Configuration, either from a serialized cache file or by adding each
 * hbm.xml resource, then builds the factory, sets mapped and touches each base DAO, moving
 * LoadingDialog along as it goes. After that, getSession returns the calling thread's open
 * session, cleared on each call, and the write methods clear it again before they delegate to the
 * base class.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBilledProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBloodPressureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBodyTemperatureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDietDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugStrengthDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterActionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterNoteDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFamilyHistoryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldCheckDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldComboDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldNameDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldPictureDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldRadioDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFieldTextDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFrequencyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseGmfDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseImmunizationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrderDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLifeHabitDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestrictionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteDAO;
import ca.ralvivio.dossier.hibernate.base.BaseNoteValueDAO;
import ca.ralvivio.dossier.hibernate.base.BaseParentDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDrugStoreDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientHtmlPreferenceDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientListPreferenceDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientLogDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseRecommendationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseResponseDAO;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSurgeryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.hibernate.base.BaseWebLinksDAO;
import ca.ralvivio.dossier.hibernate.base._BaseRootDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCode_auto_non_acteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCodemaxlstDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConcil_autreDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConge_dateDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseCur_ertDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDconfig_dataDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_acteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDetails_vacDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteConcilDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_horDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEnt_mixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_detDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseEt_somDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_errDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_entDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_lotDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_somm_finDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_valregDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseGroupeDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseHon_profDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsactnewDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsactoldDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsfixnewDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsfixoldDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotshornewDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotshoroldDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsmixnewDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsmixoldDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseMdcodeDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_fixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_horDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseQt_mixDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSignatairesDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSommairesDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseSysidDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseTableMessageDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseVacatDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;
import org.hibernate.util.SerializationHelper;

/**
 * Base for every DAO of the patient record and fmedx mappings. It holds one Hibernate
 * SessionFactory for the whole application, built once in the static block, and one Session per
 * thread. It also serves as an Eclipse editor input that is never persisted.
 */
@SuppressWarnings("deprecation")
public abstract class _RootDAO<T> extends _BaseRootDAO<T> implements IEditorInput {

	/**
	 * True once the SessionFactory has been built. initialize does nothing while it is true, and
	 * runInitialize waits until it becomes true.
	 */
	protected static boolean mapped = false;

	/**
	 * The patient record connection the current factory was built on. runInitialize compares it
	 * with ConnectionFactory to detect a database switch.
	 */
	public static Connection patientRecordConnection = null;

	static {
		// This runs when the class is loaded, so the first use of any subclass blocks here until
		// mapping ends or initialize throws. An exception from initialize is logged inside
		// runInitialize and does not escape the static block.
		runInitialize();
	}

	/**
	 * Can be called again after class loading to pick up a patient record switch in
	 * ConnectionFactory. When the connection is unchanged and mapped is already true, it returns
	 * at once without touching the factory.
	 */
	public static void runInitialize() {
		// When ConnectionFactory now points to another patient record, the factory, its session
		// maps and the per-thread sessions are all dropped. Clearing mapped lets the next step
		// rebuild them against the new database.
		if (patientRecordConnection != null && !patientRecordConnection.equals(ConnectionFactory.getPatientRecord())) {
			mapped = false;
			// The old factory is closed before its reference is dropped. Setting the fields to
			// null afterwards makes getSession create a new ThreadLocal, so no thread keeps a
			// session from the old database.
			sessionFactory.close();
			mappedSessions = null;
			sessionFactoryMap = null;
			sessionFactory = null;
			sessions = null;
		}
		// Skipped when mapped is already true. This is the case on every call after a successful
		// build on the same connection.
		if (!mapped)
			try {
				initialize();
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
				// Returning here leaves mapped false, so the next call to runInitialize tries the
				// whole build again. Without this return, the loop below would keep polling unless
				// another thread set mapped.
				return;
			}
		// Unless initialize failed, blocks the caller, polling every 250 ms, and returns only once mapped is true.
		while (!mapped)
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				// The interrupt is only logged, and polling goes on until mapped turns true.
				LibPlugin.log("Erreur", e);
			}
	}

	/**
	 * Public, so it can be called without the switch check in runInitialize. It throws
	 * HibernateException from the factory build, and runInitialize logs such failures. Once mapped
	 * is true, a call does nothing.
	 */
	public static void initialize() throws HibernateException {
		if (!mapped) {
			// The connection stored here is the one runInitialize later compares against to decide
			// whether to rebuild.
			patientRecordConnection = ConnectionFactory.getConnectionPatientRecord();
			LoadingDialog.addProgression(1);
			// The returned connection is not kept. The call is made only for what it does inside
			// ConnectionFactory.
			ConnectionFactory.getConnectionValiddata();
			LoadingDialog.addProgression(1);
			Properties props = new Properties();
			// The dialect follows the patient record database that ConnectionFactory points to. A
			// Configuration read from the cache keeps the dialect it was saved with.
			props.setProperty("hibernate.dialect", ConnectionFactory.getHibernateDialectPatientRecord());
			// SQL logging and the second-level cache are both off. Each getSession call also
			// clears the first-level cache, so reads go to the database.
			props.setProperty("hibernate.show_sql", "false");
			props.setProperty("hibernate.cache.use_second_level_cache", "false");
			// The schema is made and kept up to date from the mappings, on the connection ConnectionFactory holds.
			props.setProperty("hibernate.hbm2ddl.auto", "update");
			// Hibernate creates this provider by its class name when the factory is built.
			// Renaming or moving that class without changing this string makes the build fail.
			props.setProperty("hibernate.connection.provider_class", "ca.ralvivio.dossier.database.HibernateConnectionProvider");
			props.setProperty("hibernate.connection.database", ConnectionFactory.MEDOFFICE_DATABASE);
			// The returned location is not used here. It is fetched again when the jar path for
			// the cache check is built.
			DossierHibernatePlugin.getLocation();
			String configFile = "conf_"
					+ StringUtils.substringBefore(ConnectionFactory.getPtRecConnectionString(), ";").replace(":", "")
							.replace("/", "").replace("\\", "").replace(".", "");
			File configSerFile = new File(LibPlugin.MEDOFFICE_HOME + "/" + configFile + ".bin");
			// This class only deletes the "_sf.bin" file, together with the main cache file.
			// Nothing here writes or reads it.
			File configSerFileSf = new File(LibPlugin.MEDOFFICE_HOME + "/" + configFile + "_sf.bin");
			Configuration c = null;
			LibPlugin.showTime("1");
			// Stays false unless the cache was read. It decides whether the mapping resources are
			// parsed below.
			boolean loadedSerialFile = false;
			// A cached Configuration is reused only if the cache file is newer than both the
			// database info file and dossier_hibernate.jar. A missing file counts as
			// Long.MAX_VALUE, so the cache is not used and is deleted.
			if (configSerFile.exists()) {
				try {
					long lastModifiedConfig = configSerFile.lastModified();
					File dataBaseInfo = new File(LibPlugin.dataBaseInfoFile);
					long lastModifDataInfo;
					if (dataBaseInfo.exists()) {
						lastModifDataInfo = dataBaseInfo.lastModified();
					} else {
						dataBaseInfo = new File(LibPlugin.dataBaseInfoFile);
						if (dataBaseInfo.exists())
							lastModifDataInfo = dataBaseInfo.lastModified();
						else
							lastModifDataInfo = Long.MAX_VALUE;
					}
					// The path is joined with no separator, so it relies on getLocation ending
					// with one.
					File hibJar = new File(DossierHibernatePlugin.getLocation() + "dossier_hibernate.jar");
					long lastHibernateFile = hibJar.exists() ? hibJar.lastModified() : Long.MAX_VALUE;
					// The comparisons are strict, so a timestamp equal to either file counts as
					// stale. For example, a cache written at 100 with the info file at 90 and the
					// jar at 80 is reused. If the jar is at 120, both cache files are deleted and
					// the mappings are parsed again.
					if (lastModifiedConfig > lastModifDataInfo && lastModifiedConfig > lastHibernateFile) {
						// Deserializing skips parsing every hbm.xml file, which is the slow part
						// of the configuration step.
						c = (Configuration) SerializationHelper.deserialize(new FileInputStream(configSerFile));
						loadedSerialFile = true;
					} else {
						// A stale cache is deleted, both files together. This lets the check below
						// write a fresh one after the mappings are parsed again.
						configSerFile.delete();
						configSerFileSf.delete();
					}
				} catch (FileNotFoundException e) {
					// Reached if the file disappears between the exists check and the open.
					// loadedSerialFile stays false, so the mappings are parsed from scratch.
					e.printStackTrace();
				}
			}
			if (!loadedSerialFile) {
				// The properties are applied only on this path. A deserialized Configuration keeps
				// the properties it was serialized with.
				c = new Configuration().setProperties(props);
				// If any resource fails to load, the exception ends this block. The resources
				// after it are not added, the failure is logged, and the partial Configuration is
				// still used below.
				try {
					// Each path is a classpath resource. Adding an entity means adding its hbm.xml
					// here and, if it has a base DAO, a getInstance call further down. An old
					// cache is only discarded once dossier_hibernate.jar or the database info file
					// is newer than it.
					String xmlClassLocation = "ca/ralvivio/dossier/hibernate/";
					c.addResource(xmlClassLocation + "Billing.hbm.xml");
					c.addResource(xmlClassLocation + "DiagnosticNB.hbm.xml");
					c.addResource(xmlClassLocation + "Service.hbm.xml");
					c.addResource(xmlClassLocation + "SpecialConsideration.hbm.xml");
					c.addResource(xmlClassLocation + "CommunicationLog.hbm.xml");
					c.addResource(xmlClassLocation + "BillingNoProfessionnalSeq.hbm.xml");
					c.addResource(xmlClassLocation + "ModificationEntry.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterAnchor.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterType.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterNote.hbm.xml");
					c.addResource(xmlClassLocation + "Encounter.hbm.xml");
					c.addResource(xmlClassLocation + "Consultation.hbm.xml");
					// Each addProgression call advances the loading dialog by the given number of
					// units. The amounts are spread so the dialog moves steadily through the whole
					// list.
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "ExaminationType.hbm.xml");
					c.addResource(xmlClassLocation + "ExaminationSubType.hbm.xml");
					c.addResource(xmlClassLocation + "Examination.hbm.xml");
					c.addResource(xmlClassLocation + "Question.hbm.xml");
					c.addResource(xmlClassLocation + "ExaminationRequest.hbm.xml");
					c.addResource(xmlClassLocation + "ExaminationRequestExamination.hbm.xml");
					c.addResource(xmlClassLocation + "ExaminationGroup.hbm.xml");
					c.addResource(xmlClassLocation + "ExaminationGroupExamination.hbm.xml");
					c.addResource(xmlClassLocation + "Response.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "TemplatePart.hbm.xml");
					c.addResource(xmlClassLocation + "Field.hbm.xml");
					c.addResource(xmlClassLocation + "FieldItem.hbm.xml");
					c.addResource(xmlClassLocation + "FieldCheck.hbm.xml");
					c.addResource(xmlClassLocation + "FieldCombo.hbm.xml");
					c.addResource(xmlClassLocation + "FieldName.hbm.xml");
					c.addResource(xmlClassLocation + "FieldRadio.hbm.xml");
					c.addResource(xmlClassLocation + "FieldText.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "Note.hbm.xml");
					c.addResource(xmlClassLocation + "NoteValue.hbm.xml");
					c.addResource(xmlClassLocation + "DiagnosticList.hbm.xml");
					c.addResource(xmlClassLocation + "DiagnosticCIM9.hbm.xml");
					c.addResource(xmlClassLocation + "DiagnosticCIM10.hbm.xml");
					c.addResource(xmlClassLocation + "CciCode.hbm.xml");
					c.addResource(xmlClassLocation + "Diagnostic.hbm.xml");
					// This group advances the dialog by one unit, not two, unlike the groups
					// around it.
					LoadingDialog.addProgression(1);
					c.addResource(xmlClassLocation + "Speciality.hbm.xml");
					c.addResource(xmlClassLocation + "DisabilityCode.hbm.xml");
					c.addResource(xmlClassLocation + "Citizenship.hbm.xml");
					c.addResource(xmlClassLocation + "Person.hbm.xml");
					c.addResource(xmlClassLocation + "Patient.hbm.xml");
					c.addResource(xmlClassLocation + "FusionPatient.hbm.xml");
					c.addResource(xmlClassLocation + "Resultats.hbm.xml");
					c.addResource(xmlClassLocation + "PatientFacility.hbm.xml");
					c.addResource(xmlClassLocation + "PatientDrugStore.hbm.xml");
					c.addResource(xmlClassLocation + "Employee.hbm.xml");
					c.addResource(xmlClassLocation + "ProfessionnalFacturation.hbm.xml");
					c.addResource(xmlClassLocation + "Professionnal.hbm.xml");
					c.addResource(xmlClassLocation + "PersonReplacement.hbm.xml");
					c.addResource(xmlClassLocation + "Parent.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "City.hbm.xml");
					c.addResource(xmlClassLocation + "Country.hbm.xml");
					c.addResource(xmlClassLocation + "Province.hbm.xml");
					c.addResource(xmlClassLocation + "Address.hbm.xml");
					c.addResource(xmlClassLocation + "ContactInformation.hbm.xml");
					c.addResource(xmlClassLocation + "PatientLog.hbm.xml");
					c.addResource(xmlClassLocation + "MessageType.hbm.xml");
					c.addResource(xmlClassLocation + "MessageSecretaire.hbm.xml");
					c.addResource(xmlClassLocation + "PatientRecall.hbm.xml");
					c.addResource(xmlClassLocation + "PatientImage.hbm.xml");
					c.addResource(xmlClassLocation + "PatientImageInfo.hbm.xml");
					c.addResource(xmlClassLocation + "PatientImageProfessionnal.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "HealthCareFacility.hbm.xml");
					c.addResource(xmlClassLocation + "DepartmentFacturation.hbm.xml");
					c.addResource(xmlClassLocation + "Department.hbm.xml");
					c.addResource(xmlClassLocation + "SpecialFacility.hbm.xml");
					c.addResource(xmlClassLocation + "Allergy.hbm.xml");
					c.addResource(xmlClassLocation + "PhysicalExamination.hbm.xml");
					c.addResource(xmlClassLocation + "Recommendation.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "Measurement.hbm.xml");
					c.addResource(xmlClassLocation + "Frequency.hbm.xml");
					c.addResource(xmlClassLocation + "BodyTemperature.hbm.xml");
					c.addResource(xmlClassLocation + "BloodPressure.hbm.xml");
					c.addResource(xmlClassLocation + "Diet.hbm.xml");
					c.addResource(xmlClassLocation + "FamilyHistory.hbm.xml");
					c.addResource(xmlClassLocation + "Immunization.hbm.xml");
					c.addResource(xmlClassLocation + "InvestigationOrder.hbm.xml");
					c.addResource(xmlClassLocation + "LifeHabit.hbm.xml");
					c.addResource(xmlClassLocation + "MedicalRestriction.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "BaseDrug.hbm.xml");
					c.addResource(xmlClassLocation + "Drug.hbm.xml");
					c.addResource(xmlClassLocation + "DrugFrequency.hbm.xml");
					c.addResource(xmlClassLocation + "DrugStrength.hbm.xml");
					c.addResource(xmlClassLocation + "Medication.hbm.xml");
					c.addResource(xmlClassLocation + "Prescription.hbm.xml");
					c.addResource(xmlClassLocation + "Protocol.hbm.xml");
					c.addResource(xmlClassLocation + "DrugProtocol.hbm.xml");
					c.addResource(xmlClassLocation + "Surgery.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "MedicationAlert.hbm.xml");
					c.addResource(xmlClassLocation + "MedicationAlertUser.hbm.xml");
					c.addResource(xmlClassLocation + "MedicationAlertDrug.hbm.xml");
					c.addResource(xmlClassLocation + "LastUsed.hbm.xml");
					c.addResource(xmlClassLocation + "MostUsed.hbm.xml");
					c.addResource(xmlClassLocation + "TransactionLog.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterObjectSeen.hbm.xml");
					c.addResource(xmlClassLocation + "PatientHtmlPreference.hbm.xml");
					c.addResource(xmlClassLocation + "PatientListPreference.hbm.xml");
					c.addResource(xmlClassLocation + "WebLinks.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "FieldPicture.hbm.xml");
					c.addResource(xmlClassLocation + "CompletionProposal.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterAction.hbm.xml");
					c.addResource(xmlClassLocation + "BilledProfessionnal.hbm.xml");
					c.addResource(xmlClassLocation + "Gmf.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterFacturation.hbm.xml");
					c.addResource(xmlClassLocation + "EncounterImage.hbm.xml");
					c.addResource(xmlClassLocation + "CompletionProposalType.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "AppointmentWeekTemplate.hbm.xml");
					c.addResource(xmlClassLocation + "AppointmentDateTemplate.hbm.xml");
					c.addResource(xmlClassLocation + "AppointmentDateWeekTemplate.hbm.xml");
					c.addResource(xmlClassLocation + "AppointmentPeriod.hbm.xml");
					c.addResource(xmlClassLocation + "AppointmentDate.hbm.xml");
					c.addResource(xmlClassLocation + "Appointment.hbm.xml");
					c.addResource(xmlClassLocation + "TypeAppointment.hbm.xml");
					c.addResource(xmlClassLocation + "GenericReport.hbm.xml");
					c.addResource(xmlClassLocation + "GenericReportColumn.hbm.xml");
					c.addResource(xmlClassLocation + "AppointmentPeriodTypeCaption.hbm.xml");
					LoadingDialog.addProgression(2);
					// The rest of the mappings come from the fmedx package, so the prefix changes
					// here.
					xmlClassLocation = "ca/ralvivio/dossier/hibernate/fmedx/";
					c.addResource(xmlClassLocation + "Archive_dpacte.hbm.xml");
					c.addResource(xmlClassLocation + "Cur_ert.hbm.xml");
					c.addResource(xmlClassLocation + "Dpacte.hbm.xml");
					c.addResource(xmlClassLocation + "Details_vac.hbm.xml");
					c.addResource(xmlClassLocation + "Details_acte.hbm.xml");
					c.addResource(xmlClassLocation + "DpacteConcil.hbm.xml");
					c.addResource(xmlClassLocation + "Sommaires.hbm.xml");
					c.addResource(xmlClassLocation + "Ent_fix.hbm.xml");
					c.addResource(xmlClassLocation + "Ent_hor.hbm.xml");
					c.addResource(xmlClassLocation + "Ent_mix.hbm.xml");
					c.addResource(xmlClassLocation + "Et_det.hbm.xml");
					c.addResource(xmlClassLocation + "Dconfig_data.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "Et_som.hbm.xml");
					c.addResource(xmlClassLocation + "Fich_err.hbm.xml");
					c.addResource(xmlClassLocation + "Groupe.hbm.xml");
					c.addResource(xmlClassLocation + "Hon_prof.hbm.xml");
					c.addResource(xmlClassLocation + "Lotsactnew.hbm.xml");
					c.addResource(xmlClassLocation + "Lotsactold.hbm.xml");
					c.addResource(xmlClassLocation + "Lotsfixnew.hbm.xml");
					c.addResource(xmlClassLocation + "Lotsfixold.hbm.xml");
					c.addResource(xmlClassLocation + "Lotshornew.hbm.xml");
					c.addResource(xmlClassLocation + "Lotshorold.hbm.xml");
					c.addResource(xmlClassLocation + "Lotsmixnew.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "Lotsmixold.hbm.xml");
					c.addResource(xmlClassLocation + "Conge_date.hbm.xml");
					c.addResource(xmlClassLocation + "Config_data.hbm.xml");
					c.addResource(xmlClassLocation + "Mdcode.hbm.xml");
					c.addResource(xmlClassLocation + "Qt_fix.hbm.xml");
					c.addResource(xmlClassLocation + "Qt_hor.hbm.xml");
					c.addResource(xmlClassLocation + "Qt_mix.hbm.xml");
					c.addResource(xmlClassLocation + "Vacat.hbm.xml");
					c.addResource(xmlClassLocation + "Signataires.hbm.xml");
					LoadingDialog.addProgression(2);
					c.addResource(xmlClassLocation + "Sysid.hbm.xml");
					c.addResource(xmlClassLocation + "Fich_err_ent.hbm.xml");
					c.addResource(xmlClassLocation + "Fich_err_lot.hbm.xml");
					c.addResource(xmlClassLocation + "Fich_err_somm_fin.hbm.xml");
					c.addResource(xmlClassLocation + "Fich_err_valreg.hbm.xml");
					c.addResource(xmlClassLocation + "Concil_autre.hbm.xml");
					c.addResource(xmlClassLocation + "Code_auto_non_acte.hbm.xml");
					c.addResource(xmlClassLocation + "Codemaxlst.hbm.xml");
					c.addResource(xmlClassLocation + "TableMessage.hbm.xml");
					// The resource list advances the dialog by 31 units in total. When the cache
					// is read instead, the dialog gets 10 units at once.
					LoadingDialog.addProgression(2);
				} catch (Exception e) {
					// After this catch, the partial Configuration goes on to the cache check
					// below. With no cache file present, it is serialized there and reused on
					// later starts until the cache goes stale.
					LibPlugin.log("SQL Erreur", e);
				}
			}
			LibPlugin.showTime("temps pour le config");
			LibPlugin.showTime("1");
			// buildSessionFactory is one long blocking call. This timer advances the dialog by one
			// unit every 500 ms, starting after 250 ms, so the dialog keeps moving until the timer
			// is cancelled after the build.
			Timer time = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					LoadingDialog.addProgression(1);
				}
			};
			// With a 250 ms delay and a 500 ms period, a build that takes 3 seconds gets ticks at
			// 250, 750, 1250, 1750, 2250 and 2750 ms, which is 6 units.
			time.scheduleAtFixedRate(task, 250, 500);
			// The cache is written only when no file is present: on first run, or after a stale
			// file was deleted above. When the cache was read instead, the dialog is moved by 10
			// units to match the skipped work.
			if (!configSerFile.exists())
				try {
					// The Configuration is saved before the factory is built, so the cache file
					// exists even if buildSessionFactory then throws.
					SerializationHelper.serialize(c, new FileOutputStream(configSerFile));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			else
				LoadingDialog.addProgression(10);
			// Building the factory is where Hibernate applies the hbm2ddl update to the schema. It
			// uses the connection provider set above, or the one stored in the cached
			// Configuration.
			setSessionFactory(c.buildSessionFactory());
			LoadingDialog.addProgression(2);
			LibPlugin.showTime("temps pour le buildSessionFactory");
			LibPlugin.showTime("1");
			// Stops the progress ticks once the build has returned.
			time.cancel();
			// mapped is set before the DAO calls below. Any re-entry into initialize or
			// runInitialize from them then returns at once instead of rebuilding or waiting.
			mapped = true;
			// When LibPlugin asks for it, every BilledProfessionnal row is deleted right after
			// mapping.
			if (LibPlugin.getDefault().shouldResetNbMd()) {
				// This runs with the new factory already set and mapped already true, so this
				// DAO's own session use does not start another initialize.
				BaseBilledProfessionnalDAO.getInstance().deleteAll();
			}
			// The result is not kept. The call is made only for what it does inside
			// DisabilityCodeDAO.
			DisabilityCodeDAO.getDEFAULT_DISABILITY_CODE();

			// Calling each DAO's getInstance here, while the loading dialog is shown, moves their
			// class loading and creation out of first use. The calls follow the same groups as the
			// mapping resources above.
			BaseEncounterTypeDAO.getInstance();
			// Only the return is ignored; each getInstance is called for its side effect. Mapped
			// entities with no call in this list, such as the appointment and medication alert
			// ones, get no such early start.
			BaseEncounterNoteDAO.getInstance();
			BaseEncounterDAO.getInstance();
			BaseEncounterAnchorDAO.getInstance();
			BaseModificationEntryDAO.getInstance();
			BaseConsultationDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseBillingDAO.getInstance();
			BaseDiagnosticNBDAO.getInstance();
			BaseServiceDAO.getInstance();
			BaseTemplatePartDAO.getInstance();
			BaseFieldDAO.getInstance();
			BaseFieldItemDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseFieldCheckDAO.getInstance();
			BaseFieldComboDAO.getInstance();
			BaseFieldNameDAO.getInstance();
			BaseFieldRadioDAO.getInstance();
			BaseFieldTextDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseExaminationTypeDAO.getInstance();
			BaseExaminationDAO.getInstance();
			BaseQuestionDAO.getInstance();
			BaseExaminationRequestDAO.getInstance();
			BaseExaminationRequestExaminationDAO.getInstance();
			BaseResponseDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseNoteDAO.getInstance();
			BaseNoteValueDAO.getInstance();
			BaseDiagnosticListDAO.getInstance();
			BaseDiagnosticDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseSpecialityDAO.getInstance();
			BaseDisabilityCodeDAO.getInstance();
			BaseCitizenshipDAO.getInstance();
			BasePersonDAO.getInstance();
			BasePatientDAO.getInstance();
			BasePatientFacilityDAO.getInstance();
			BasePatientDrugStoreDAO.getInstance();
			BaseEmployeeDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseProfessionnalFacturationDAO.getInstance();
			BaseProfessionnalDAO.getInstance();
			BaseParentDAO.getInstance();
			BaseCityDAO.getInstance();
			BaseCountryDAO.getInstance();
			BaseProvinceDAO.getInstance();
			BaseAddressDAO.getInstance();
			BaseContactInformationDAO.getInstance();
			BasePatientLogDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseHealthCareFacilityDAO.getInstance();
			BaseDepartmentFacturationDAO.getInstance();
			BaseDepartmentDAO.getInstance();
			BaseSpecialFacilityDAO.getInstance();
			BaseAllergyDAO.getInstance();
			BasePhysicalExaminationDAO.getInstance();
			BaseRecommendationDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseMeasurementDAO.getInstance();
			BaseFrequencyDAO.getInstance();
			BaseBodyTemperatureDAO.getInstance();
			BaseBloodPressureDAO.getInstance();
			BaseDietDAO.getInstance();
			BaseFamilyHistoryDAO.getInstance();
			BaseImmunizationDAO.getInstance();
			BaseInvestigationOrderDAO.getInstance();
			BaseLifeHabitDAO.getInstance();
			BaseMedicalRestrictionDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseBaseDrugDAO.getInstance();
			BaseDrugFrequencyDAO.getInstance();
			BaseDrugStrengthDAO.getInstance();
			BaseMedicationDAO.getInstance();
			BasePrescriptionDAO.getInstance();
			BaseProtocolDAO.getInstance();
			BaseDrugProtocolDAO.getInstance();
			BaseSurgeryDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseLastUsedDAO.getInstance();
			BaseMostUsedDAO.getInstance();
			BaseEncounterObjectSeenDAO.getInstance();
			BasePatientHtmlPreferenceDAO.getInstance();
			BasePatientListPreferenceDAO.getInstance();
			BaseWebLinksDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseFieldPictureDAO.getInstance();
			BaseCompletionProposalDAO.getInstance();
			BaseEncounterActionDAO.getInstance();
			BaseBilledProfessionnalDAO.getInstance();
			BaseGmfDAO.getInstance();
			BaseEncounterFacturationDAO.getInstance();
			BaseEncounterImageDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseArchive_dpacteDAO.getInstance();
			BaseCur_ertDAO.getInstance();
			BaseDetails_vacDAO.getInstance();
			BaseDetails_acteDAO.getInstance();
			BaseDpacteDAO.getInstance();
			BaseDpacteConcilDAO.getInstance();
			BaseSommairesDAO.getInstance();
			BaseEnt_fixDAO.getInstance();
			BaseEnt_horDAO.getInstance();
			BaseEnt_mixDAO.getInstance();
			BaseEt_detDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseDconfig_dataDAO.getInstance();
			BaseEt_somDAO.getInstance();
			BaseFich_errDAO.getInstance();
			BaseGroupeDAO.getInstance();
			BaseHon_profDAO.getInstance();
			BaseLotsactnewDAO.getInstance();
			BaseLotsactoldDAO.getInstance();
			BaseLotsfixnewDAO.getInstance();
			BaseLotsfixoldDAO.getInstance();
			BaseLotshornewDAO.getInstance();
			BaseLotshoroldDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseLotsmixnewDAO.getInstance();
			BaseLotsmixoldDAO.getInstance();
			BaseConge_dateDAO.getInstance();
			BaseConfig_dataDAO.getInstance();
			BaseMdcodeDAO.getInstance();
			BaseQt_fixDAO.getInstance();
			BaseQt_horDAO.getInstance();
			BaseQt_mixDAO.getInstance();
			BaseVacatDAO.getInstance();
			LoadingDialog.addProgression(1);
			BaseSignatairesDAO.getInstance();
			BaseSysidDAO.getInstance();
			BaseFich_err_entDAO.getInstance();
			BaseFich_err_lotDAO.getInstance();
			BaseFich_err_somm_finDAO.getInstance();
			BaseFich_err_valregDAO.getInstance();
			BaseConcil_autreDAO.getInstance();
			BaseCode_auto_non_acteDAO.getInstance();
			BaseCodemaxlstDAO.getInstance();
			BaseTableMessageDAO.getInstance();
			// The getInstance groups advance the dialog by 16 units in all, one per group.
			LoadingDialog.addProgression(1);
			LibPlugin.showTime("Fin du mapping ");
		}
	}

	@Override
	public Session getSession() throws HibernateException {
		// sessions is reset to null when runInitialize switches databases, so it is created again
		// here lazily.
		if (sessions == null) {
			sessions = new ThreadLocal<Session>();
		}
		// The session belongs to the calling thread, so two threads never share one. Repeated
		// calls on the same thread reuse a session as long as it stays open.
		Session session = sessions.get();
		// A missing or closed session is replaced with a new one on the current patient record
		// connection, and the new one is stored for this thread.
		if ((session == null) || !(session.isOpen()))
			try {
				// The session runs on a connection supplied by ConnectionFactory, not on one the
				// factory opens itself.
				session = getSessionFactory(null).openSession(ConnectionFactory.getConnectionPatientRecord());
				sessions.set(session);
			} catch (HibernateException he) {
				// The exception is passed on unchanged. Any other exception from opening the
				// session also reaches the caller.
				throw (he);
			}
		// Clearing on every call detaches every object the thread loaded earlier through this
		// session, even objects another DAO loaded. Later changes to those objects are not tracked
		// until they are passed back to update, save, saveOrUpdate or delete.
		session.clear();
		return session;
	}

	@Override
	public Session createNewSession() throws HibernateException {
		// This session is not stored in the thread's slot and is not cleared. The caller owns it
		// and has to close it, because nothing in this class does.
		return getSessionFactory(null).openSession(ConnectionFactory.getConnectionPatientRecord());
	}

	@Override
	public void update(Object obj) throws HibernateException {
		// Clearing first leaves the passed object as the only instance with its id in this
		// thread's session, which Hibernate requires for update. Unflushed changes to other
		// objects in that session are discarded.
		getSession().clear();
		super.update(obj);
	}

	@Override
	public Serializable save(Object obj) throws HibernateException {
		// The same clear as in update comes first, so the session holds only what this save adds.
		getSession().clear();
		return super.save(obj);
	}

	@Override
	public void saveOrUpdate(Object obj) throws HibernateException {
		// saveOrUpdate also needs the passed object to be the only instance with its id in the
		// session, and the clear ensures that.
		getSession().clear();
		super.saveOrUpdate(obj);
	}

	@Override
	public void delete(Object obj) throws HibernateException {
		// The session is cleared before the delete, so the object is the only copy with its id in
		// the session when it is removed.
		getSession().clear();
		super.delete(obj);
	}

	// EditorInput
	@Override
	public boolean exists() {
		// Returning false keeps this input out of Eclipse's most recently used editor list.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		// No icon is given for this input.
		return null;
	}

	@Override
	public String getName() {
		// All the DAOs share this fixed name and the tooltip below, so editors cannot tell them
		// apart by either one.
		return "EditorInput";
	}

	@Override
	public IPersistableElement getPersistable() {
		// With no persistable element, Eclipse cannot save this input and restore it in a later
		// workbench session.
		return null;
	}

	@Override
	public String getToolTipText() {
		return "EditorInput ToolTip";
	}

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapterType) {
		// No adapter is offered for any requested type, and null is returned for every class.
		return null;
	}

	/**
	 * Discards every object held by this thread's session. This opens a new session first if the
	 * thread has none or it was closed.
	 */
	public void clearSession() {
		// getSession already clears the session it returns, so this second clear removes nothing
		// further. It mainly makes sure a session exists for the thread.
		getSession().clear();
	}
}
