/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services, and for the
 * services themselves, in process: the registry of users (patients, by NIU and NAM), the
 * directories of providers and locations, consent and its refusals, and the prescriptions
 * recorded, retracted and never dispensed. It keeps what it is sent and answers later calls from
 * that. A patient asked for by a valid NAM is in the registry (as every insured person is): the
 * first lookup gives him an NIU that the stand-in keeps. With no pharmacy here, each recorded
 * drug prescription not retracted counts as dispensed on the day it was recorded, its first fill
 * with no renewal used. Consent refusals are registered by the patients themselves at the drug
 * record, never through the program (registerConsentRefusal: the patient's side).
 */
package ca.ralvivio.dsq;

import ca.ralvivio.dsq_calls.IEventIDGenerator;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentCriteria;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.fco.CandidateConsentRefusalEvent;
import ca.ralvivio.dsq_calls.odslds.ILocation;
import ca.ralvivio.dsq_calls.odslds.Location;
import ca.ralvivio.dsq_calls.odslds.NIU_L;
import ca.ralvivio.dsq_calls.ri.Author;
import ca.ralvivio.dsq_calls.ru.Candidate;
import ca.ralvivio.dsq_calls.ru.CandidateCriteria;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.ru.NAM;
import ca.ralvivio.dsq_calls.ru.NIU_U;
import ca.ralvivio.dsq_calls.sqim.DispenseDetails;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;
import ca.ralvivio.dsq_calls.sqim.DosageInstruction;
import ca.ralvivio.dsq_calls.sqim.NIU_PRESCRIPTION;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceDetails;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDeviceSummary;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugDetails;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugSummary;
import ca.ralvivio.dsq_calls.sqim.SupplyRequestItem;
import ca.ralvivio.dsq_calls.sqim.createdeviceprescriptionrequest.CreateDevicePrescriptionCriteria;
import ca.ralvivio.dsq_calls.sqim.createdrugprescriptionrequest.CreateDrugPrescriptionCriteria;
import ca.ralvivio.dsq_calls.sqim.getdrugdispenses.CandidateDrugDispenseCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedResult;
import ca.ralvivio.dsq_calls.sqim.getsingledrugdispensedetails.CandidateSingleDrugDispenseCriteria;
import ca.ralvivio.dsq_calls.sqim.retractrequest.RetractRequestCriteria;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DSQ2 {

	/** The keys of the configuration (see Sqim). */
	static final String ALIAS = "ca.ralvivio.dsq.alias";
	static final String GENERATOR = "ca.ralvivio.dsq.eventIdGenerator";
	static final String AUTHOR = "ca.ralvivio.dsq.author";
	static final String LOCATION = "ca.ralvivio.dsq.location";

	/** How long a consent directive holds. */
	private static final long CONSENT_DURATION = 60L * 60L * 1000L;
	private static final int MAX_REASONS = 5;

	private static DSQ2 instance = null;

	public static synchronized DSQ2 getInstance() {
		if (instance == null)
			instance = new DSQ2();
		return instance;
	}

	// the registries, shared by every clinic configured in this process; the NIUs given start from
	// the time of the start, so they differ from those a former run gave and the database keeps
	private static long lastNiu = System.currentTimeMillis();
	/**
	 * These static maps are all the drug record holds here: they last only as long as the process,
	 * are shared by every DSQ2 and every clinic configured in it, and start empty at each run. The
	 * real drug record, by contrast, keeps its registries, prescriptions and refusals across the
	 * program's runs.
	 */
	private static final Map<String, String> providers = new HashMap<String, String>();
	private static final Map<String, Location> locations = new LinkedHashMap<String, Location>();
	private static final Map<String, Candidate> candidates = new LinkedHashMap<String, Candidate>();
	private static final Map<String, Rx> prescriptions = new LinkedHashMap<String, Rx>();
	/** The consent refusals patients registered (at the drug record itself, not through a clinic). */
	private static final Map<String, List<CandidateConsentRefusalEvent>> refusals = new HashMap<String, List<CandidateConsentRefusalEvent>>();

	private static class Rx {
		final String niu;
		final String patientNiu;
		final long time;
		final Object details;
		boolean retracted = false;

		Rx(String niu, String patientNiu, long time, Object details) {
			this.niu = niu;
			this.patientNiu = patientNiu;
			this.time = time;
			this.details = details;
		}
	}

	private Author author;
	private ILocation location;
	private IEventIDGenerator generator;

	private static synchronized String newNiu() {
		return String.valueOf(++lastNiu);
	}

	/**
	 * The NIU of the provider using this alias: the one given if the alias is new or already has
	 * it, a new one if none is given; null if the alias belongs to a provider with another NIU.
	 */
	static synchronized String providerNiu(String alias, String niu) {
		String known = providers.get(alias);
		if (known != null)
			return (niu == null || niu.trim().length() == 0 || niu.equals(known)) ? known : null;
		if (niu == null || niu.trim().length() == 0)
			niu = newNiu();
		providers.put(alias, niu);
		return niu;
	}

	/**
	 * The location with this NIU (recorded under this name if new); with no NIU, the locations of
	 * this name, or a new one recorded if there is none.
	 */
	static synchronized ArrayList<ILocation> locations(String niu, String name) {
		ArrayList<ILocation> found = new ArrayList<ILocation>();
		if (niu != null && niu.trim().length() > 0) {
			Location l = locations.get(niu);
			if (l == null) {
				l = new Location(new NIU_L(niu), name, null);
				locations.put(niu, l);
			}
			found.add(l);
			return found;
		}
		for (Location l : locations.values())
			if (l.getName().trim().equalsIgnoreCase(name.trim()))
				found.add(l);
		if (found.isEmpty()) {
			Location l = new Location(new NIU_L(newNiu()), name, null);
			locations.put(l.getNIU().value(), l);
			found.add(l);
		}
		return found;
	}

	public void configure(Map<String, Object> configuration) throws ServiceCreationException {
		Author a = (Author) configuration.get(AUTHOR);
		ILocation l = (ILocation) configuration.get(LOCATION);
		IEventIDGenerator g = (IEventIDGenerator) configuration.get(GENERATOR);
		if (a == null || a.getNIU_I() == null)
			throw new ServiceCreationException("Aucun auteur DSQ dans la configuration.");
		if (l == null || l.getNIU() == null)
			throw new ServiceCreationException("Aucun établissement DSQ dans la configuration.");
		if (g == null)
			throw new ServiceCreationException("Aucun générateur d'événements dans la configuration.");
		author = a;
		location = l;
		generator = g;
	}

	private <C, R> Transaction<C, R> begin(C criteria, String eventId) throws ServiceCreationException {
		if (author == null || location == null || generator == null)
			throw new ServiceCreationException("Le service DSQ n'est pas configuré.");
		return new Transaction<C, R>(criteria, eventId == null ? generator.generate() : eventId);
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static boolean sameDay(Long a, Long b) {
		if (a == null || b == null)
			return false;
		Calendar ca = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		ca.setTimeInMillis(a.longValue());
		Calendar cb = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cb.setTimeInMillis(b.longValue());
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	public Transaction<CandidateCriteria, Candidate> findCandidate(CandidateCriteria criteria) throws ServiceCreationException {
		Transaction<CandidateCriteria, Candidate> tx = begin(criteria, null);
		if (criteria.nam != null && !criteria.nam.isValid()) {
			tx.addFault("NAM_INVALID", "NAM invalide: " + criteria.nam.value());
			return tx;
		}
		if (criteria.niu == null && criteria.nam == null
				&& (blank(criteria.firstName) || blank(criteria.lastName) || criteria.birthDate == null || criteria.gender == null)) {
			tx.addFault("CRITERIA_MISSING", "Critères de recherche de l'usager incomplets.");
			return tx;
		}
		ArrayList<Candidate> found = new ArrayList<Candidate>();
		synchronized (DSQ2.class) {
			for (Candidate c : candidates.values()) {
				if (criteria.niu != null) {
					if (c.getNiu().value().equals(criteria.niu.value()))
						found.add(c);
				} else if (criteria.nam != null) {
					if (c.getNam() != null && criteria.nam.value().equals(c.getNam().value()))
						found.add(c);
				} else if (criteria.firstName.trim().equalsIgnoreCase(c.getFirstName())
						&& criteria.lastName.trim().equalsIgnoreCase(c.getLastName())
						&& sameDay(criteria.birthDate, c.getBirthDate()) && criteria.gender == c.getGender()) {
					found.add(c);
				}
			}
		}
		if (found.isEmpty() && criteria.nam != null)
			synchronized (DSQ2.class) {
				Candidate c = new Candidate(new NIU_U(newNiu()), criteria.nam, null, null);
				candidates.put(c.getNiu().value(), c);
				found.add(c);
			}
		if (found.size() == 1)
			tx.setResult(found.get(0));
		else if (found.isEmpty())
			tx.addFault("CANDIDATE_NOT_FOUND", "Usager introuvable.");
		else
			tx.addFault("CANDIDATE_SEVERAL", "Plusieurs usagers répondent aux critères.");
		return tx;
	}

	public Transaction<CandidateConsentCriteria, CandidateConsentDirective> getCandidateConsentDirective(CandidateConsentCriteria criteria)
			throws ServiceCreationException {
		Transaction<CandidateConsentCriteria, CandidateConsentDirective> tx = begin(criteria, null);
		if (criteria.niu == null || blank(criteria.niu.value())) {
			tx.addFault("CANDIDATE_MISSING", "Usager absent de la demande de consentement.");
			return tx;
		}
		boolean refused = false;
		synchronized (DSQ2.class) {
			List<CandidateConsentRefusalEvent> list = refusals.get(criteria.niu.value());
			if (list != null)
				for (CandidateConsentRefusalEvent r : list)
					refused |= (r.effectiveTimeLow == null || r.effectiveTimeLow.longValue() <= criteria.time)
							&& (r.effectiveTimeHigh == null || criteria.time <= r.effectiveTimeHigh.longValue());
		}
		tx.setResult(new CandidateConsentDirective(!refused, Long.valueOf(criteria.time + CONSENT_DURATION)));
		return tx;
	}

	/** The periods in which the patient refused the sharing of the data. */
	public Transaction<CandidateConsentCriteria, List<CandidateConsentRefusalEvent>> getCandidateConsentRefusalEvents(CandidateConsentCriteria criteria)
			throws ServiceCreationException {
		Transaction<CandidateConsentCriteria, List<CandidateConsentRefusalEvent>> tx = begin(criteria, null);
		if (criteria.niu == null || blank(criteria.niu.value())) {
			tx.addFault("CANDIDATE_MISSING", "Usager absent de la demande de consentement.");
			return tx;
		}
		synchronized (DSQ2.class) {
			List<CandidateConsentRefusalEvent> list = refusals.get(criteria.niu.value());
			tx.setResult(list == null ? new ArrayList<CandidateConsentRefusalEvent>() : new ArrayList<CandidateConsentRefusalEvent>(list));
		}
		return tx;
	}

	/**
	 * A refusal that the patient of this NAM registers at the drug record itself (no clinic's
	 * program does): his directive is refused in its period, and it is listed among his refusals.
	 */
	public static synchronized void registerConsentRefusal(NAM nam, CandidateConsentRefusalEvent refusal) {
		Candidate candidate = null;
		for (Candidate c : candidates.values())
			if (c.getNam() != null && c.getNam().value().equals(nam.value()))
				candidate = c;
		if (candidate == null) {
			candidate = new Candidate(new NIU_U(newNiu()), nam, null, null);
			candidates.put(candidate.getNiu().value(), candidate);
		}
		List<CandidateConsentRefusalEvent> list = refusals.get(candidate.getNiu().value());
		if (list == null)
			refusals.put(candidate.getNiu().value(), list = new ArrayList<CandidateConsentRefusalEvent>());
		list.add(refusal);
	}

	/** Checks what every request about a patient needs; adds a fault and answers false if not. */
	private boolean checkRequest(Transaction<?, ?> tx, ICandidate candidate, CandidateConsentDirective directive, Author prescriber) {
		if (candidate == null || candidate.getNiu() == null || blank(candidate.getNiu().value()))
			tx.addFault("CANDIDATE_MISSING", "Usager absent de la demande.");
		else if (directive == null || !directive.hasAccepted()
				|| (directive.getExpirationDatetime() != null && directive.getExpirationDatetime().longValue() < tx.getEventTime()))
			tx.addFault("CONSENT_MISSING", "Aucun consentement valide de l'usager.");
		else if (prescriber == null || blank(prescriber.getNIU_I()))
			tx.addFault("PRESCRIBER_MISSING", "Prescripteur absent de la demande.");
		else
			return true;
		return false;
	}

	private synchronized void record(Transaction<?, NIU_PRESCRIPTION> tx, ICandidate candidate, Object details) {
		String niu = candidate.getNiu().value();
		if (candidate instanceof Candidate && !candidates.containsKey(niu))
			candidates.put(niu, (Candidate) candidate);
		prescriptions.put(tx.getEventId(), new Rx(tx.getEventId(), niu, tx.getEventTime(), details));
		tx.setResult(new NIU_PRESCRIPTION(tx.getEventId()));
	}

	private Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> createDrug(CreateDrugPrescriptionCriteria criteria,
			CandidateConsentDirective directive, String eventId) throws ServiceCreationException {
		Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> tx = begin(criteria, eventId);
		PrescriptionDrugDetails p = criteria.prescription;
		if (!checkRequest(tx, criteria.candidate, directive, p == null ? null : p.prescriber))
			return tx;
		if (p.medication == null || blank(p.medication.name))
			tx.addFault("MEDICATION_MISSING", "Médicament absent de l'ordonnance.");
		else if (p.reasons != null && p.reasons.size() > MAX_REASONS)
			tx.addFault("REASONS_TOO_MANY", "Au plus " + MAX_REASONS + " intentions thérapeutiques.");
		else
			record(tx, criteria.candidate, p);
		return tx;
	}

	private Transaction<CreateDevicePrescriptionCriteria, NIU_PRESCRIPTION> createDevice(CreateDevicePrescriptionCriteria criteria,
			CandidateConsentDirective directive, String eventId) throws ServiceCreationException {
		Transaction<CreateDevicePrescriptionCriteria, NIU_PRESCRIPTION> tx = begin(criteria, eventId);
		PrescriptionDeviceDetails p = criteria.prescription;
		if (!checkRequest(tx, criteria.candidate, directive, p == null ? null : p.prescriber))
			return tx;
		if (p.device == null || blank(p.device.name))
			tx.addFault("DEVICE_MISSING", "Dispositif absent de l'ordonnance.");
		else
			record(tx, criteria.candidate, p);
		return tx;
	}

	public Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> createDrugPrescription(CreateDrugPrescriptionCriteria criteria)
			throws ServiceCreationException {
		return createDrug(criteria, criteria.directive, null);
	}

	public Transaction<CreateDevicePrescriptionCriteria, NIU_PRESCRIPTION> createDevicePrescription(CreateDevicePrescriptionCriteria criteria)
			throws ServiceCreationException {
		return createDevice(criteria, criteria.directive, null);
	}

	/**
	 * Sends again a request that got no answer, under its own event id and with a new directive;
	 * if that event was already recorded, answers the fault ALLDONE (the event id is the NIU).
	 */
	public Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> createDrugPrescription(Transaction<?, ?> previous,
			CandidateConsentDirective directive) throws ServiceCreationException {
		CreateDrugPrescriptionCriteria criteria = (CreateDrugPrescriptionCriteria) previous.getCriteria();
		if (isRecorded(previous.getEventId())) {
			Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> tx = begin(criteria, previous.getEventId());
			tx.addFault("ALLDONE", "Ordonnance déjà enregistrée.");
			return tx;
		}
		return createDrug(criteria, directive, previous.getEventId());
	}

	public Transaction<CreateDevicePrescriptionCriteria, NIU_PRESCRIPTION> createDevicePrescription(Transaction<?, ?> previous,
			CandidateConsentDirective directive) throws ServiceCreationException {
		CreateDevicePrescriptionCriteria criteria = (CreateDevicePrescriptionCriteria) previous.getCriteria();
		if (isRecorded(previous.getEventId())) {
			Transaction<CreateDevicePrescriptionCriteria, NIU_PRESCRIPTION> tx = begin(criteria, previous.getEventId());
			tx.addFault("ALLDONE", "Ordonnance déjà enregistrée.");
			return tx;
		}
		return createDevice(criteria, directive, previous.getEventId());
	}

	private static synchronized boolean isRecorded(String eventId) {
		return prescriptions.containsKey(eventId);
	}

	public Transaction<RetractRequestCriteria, Boolean> retractRequest(RetractRequestCriteria criteria) throws ServiceCreationException {
		Transaction<RetractRequestCriteria, Boolean> tx = begin(criteria, null);
		tx.setResult(Boolean.FALSE);
		Transaction<?, ?> previous = criteria.transaction;
		String niu = previous == null ? null
				: previous.getResult() instanceof NIU_PRESCRIPTION ? ((NIU_PRESCRIPTION) previous.getResult()).value() : previous.getEventId();
		synchronized (DSQ2.class) {
			Rx rx = niu == null ? null : prescriptions.get(niu);
			if (rx == null)
				tx.addFault("RX_NOT_FOUND", "Aucune ordonnance enregistrée pour cette transaction.");
			else if (criteria.candidate == null || criteria.candidate.getNiu() == null || !rx.patientNiu.equals(criteria.candidate.getNiu().value()))
				tx.addFault("CANDIDATE_MISMATCH", "L'ordonnance n'appartient pas à cet usager.");
			else if (rx.retracted)
				tx.addFault("BUS_MSENT055_E0001", "L'ordonnance est déjà retirée.");
			else {
				rx.retracted = true;
				tx.setResult(Boolean.TRUE);
			}
		}
		return tx;
	}

	public Transaction<PrescriptionsNeverDispensedCriteria, PrescriptionsNeverDispensedResult> getPrescriptionsNeverDispensed(
			PrescriptionsNeverDispensedCriteria criteria) throws ServiceCreationException {
		Transaction<PrescriptionsNeverDispensedCriteria, PrescriptionsNeverDispensedResult> tx = begin(criteria, null);
		if (criteria.candidate == null || criteria.candidate.getNiu() == null) {
			tx.addFault("CANDIDATE_MISSING", "Usager absent de la demande.");
			return tx;
		}
		String patient = criteria.candidate.getNiu().value();
		PrescriptionsNeverDispensedResult result = new PrescriptionsNeverDispensedResult();
		synchronized (DSQ2.class) {
			for (Rx rx : prescriptions.values()) {
				if (rx.retracted || !rx.patientNiu.equals(patient))
					continue;
				if ((criteria.periodLow != null && rx.time < criteria.periodLow.longValue())
						|| (criteria.periodHigh != null && rx.time > criteria.periodHigh.longValue()))
					continue;
				if (rx.details instanceof PrescriptionDrugDetails) {
					PrescriptionDrugDetails d = (PrescriptionDrugDetails) rx.details;
					PrescriptionDrugSummary s = new PrescriptionDrugSummary();
					s.id = rx.niu;
					s.medication = d.medication;
					s.dosageText = dosageText(d);
					result.drugs.add(s);
				} else {
					PrescriptionDeviceDetails d = (PrescriptionDeviceDetails) rx.details;
					PrescriptionDeviceSummary s = new PrescriptionDeviceSummary();
					s.id = rx.niu;
					s.device = d.device;
					s.usageInstructions = d.usageInstructions;
					result.devices.add(s);
				}
			}
		}
		tx.setResult(result);
		return tx;
	}

	/** The dosage instructions of a drug prescription on one line. */
	private static String dosageText(PrescriptionDrugDetails d) {
		String text = "";
		if (d.dosageInstructions != null)
			for (DosageInstruction di : d.dosageInstructions)
				text += (text.length() == 0 ? "" : " ") + (di.text == null ? "" : di.text);
		return text;
	}

	/**
	 * The dispenses of the patient (its drug prescriptions recorded and not retracted) dated in
	 * the period asked (either bound may be open); with mostRecent, only the latest of each drug.
	 */
	public Transaction<CandidateDrugDispenseCriteria, List<DispenseSummary>> getDrugDispenses(CandidateDrugDispenseCriteria criteria)
			throws ServiceCreationException {
		Transaction<CandidateDrugDispenseCriteria, List<DispenseSummary>> tx = begin(criteria, null);
		if (!checkRequest(tx, criteria.candidate, criteria.directive, criteria.author))
			return tx;
		List<DispenseSummary> result = new ArrayList<DispenseSummary>();
		Map<String, DispenseSummary> latest = new LinkedHashMap<String, DispenseSummary>();
		synchronized (DSQ2.class) {
			for (Rx rx : prescriptions.values()) {
				if (rx.retracted || !rx.patientNiu.equals(criteria.candidate.getNiu().value()) || !(rx.details instanceof PrescriptionDrugDetails)
						|| (criteria.periodLow != null && rx.time < criteria.periodLow.longValue())
						|| (criteria.periodHigh != null && rx.time > criteria.periodHigh.longValue()))
					continue;
				DispenseSummary d = dispense(rx);
				if (!criteria.mostRecent)
					result.add(d);
				else {
					String drug = d.drugDINCode != null ? d.drugDINCode : d.drugName;
					DispenseSummary seen = latest.get(drug);
					if (seen == null || seen.date.longValue() < d.date.longValue())
						latest.put(drug, d);
				}
			}
		}
		result.addAll(latest.values());
		tx.setResult(result);
		return tx;
	}

	/**
	 * The dispense of a drug prescription recorded: its first fill, the renewals (fills past the
	 * first) all still available, put before the dosage as "available/authorized:::".
	 */
	private static DispenseSummary dispense(Rx rx) {
		PrescriptionDrugDetails p = (PrescriptionDrugDetails) rx.details;
		DispenseSummary d = new DispenseSummary();
		// A dispense here is built from the prescription itself, so its id and its prescription id
		// are both the prescription's NIU and its date is the recording time. In the real drug
		// record, a dispense is entered by a pharmacy and has its own id and date.
		d.id = rx.niu;
		d.prescriptionId = rx.niu;
		d.date = d.prescriptionDate = Long.valueOf(rx.time);
		d.prescriber = p.prescriber;
		d.drugDINCode = p.medication.code;
		d.drugName = p.medication.name;
		d.drugFormCode = p.medication.formCode;
		d.drugIngredients = p.medication.ingredients;
		d.hasIssues = d.hasAnnotations = Boolean.FALSE;
		int renewals = 0;
		if (p.supplyRequestItems != null && !p.supplyRequestItems.isEmpty()) {
			SupplyRequestItem item = p.supplyRequestItems.get(0);
			d.quantity = item.fillQuantity;
			if (item.numberOfFills != null)
				renewals = Math.max(0, item.numberOfFills.intValue() - 1);
		}
		d.dosageInstructions = renewals + "/" + renewals + ":::" + dosageText(p);
		return d;
	}

	public Transaction<CandidateSingleDrugDispenseCriteria, DispenseDetails> getSingleDrugDispenseDetails(CandidateSingleDrugDispenseCriteria criteria)
			throws ServiceCreationException {
		Transaction<CandidateSingleDrugDispenseCriteria, DispenseDetails> tx = begin(criteria, null);
		if (!checkRequest(tx, criteria.candidate, criteria.directive, criteria.author))
			return tx;
		synchronized (DSQ2.class) {
			Rx rx = prescriptions.get(criteria.dispenseId);
			if (rx != null && !rx.retracted && rx.patientNiu.equals(criteria.candidate.getNiu().value())
					&& rx.details instanceof PrescriptionDrugDetails) {
				DispenseDetails details = new DispenseDetails();
				details.dispense = dispense(rx);
				details.prescription = (PrescriptionDrugDetails) rx.details;
				tx.setResult(details);
			} else
				tx.addFault("DISPENSE_NOT_FOUND", "Aucune délivrance " + criteria.dispenseId + " pour cet usager.");
		}
		return tx;
	}
}
