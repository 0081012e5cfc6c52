package ca.ralvivio.dsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.dsq_calls.IEventIDGenerator;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentCriteria;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.odslds.Location;
import ca.ralvivio.dsq_calls.odslds.NIU_L;
import ca.ralvivio.dsq_calls.ri.Author;
import ca.ralvivio.dsq_calls.ru.Candidate;
import ca.ralvivio.dsq_calls.ru.CandidateCriteria;
import ca.ralvivio.dsq_calls.ru.NAM;
import ca.ralvivio.dsq_calls.sqim.DosageInstruction;
import ca.ralvivio.dsq_calls.sqim.Medication;
import ca.ralvivio.dsq_calls.sqim.NIU_PRESCRIPTION;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugDetails;
import ca.ralvivio.dsq_calls.sqim.createdrugprescriptionrequest.CreateDrugPrescriptionCriteria;
import ca.ralvivio.dsq_calls.sqim.getdrugdispenses.CandidateDrugDispenseCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedCriteria;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.PrescriptionsNeverDispensedResult;
import ca.ralvivio.dsq_calls.sqim.retractrequest.RetractRequestCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.util.SerializationHelper;
import org.junit.Test;

/**
 * A patient found by NAM (as GetRxAction finds one), a drug prescription sent to the drug record
 * (DSQ), listed as never dispensed and as dispensed, then retracted, the way
 * AbstractSquimExportDsqAction does it: the transaction is kept serialized (as in the transaction
 * log) and read back to retract it.
 */
public class DsqPrescriptionRoundTripTest {

	@Test
	public void prescriptionCreatedListedThenRetracted() throws Exception {
		final long[] seq = { 9000 };
		Map<String, Object> configuration = new HashMap<String, Object>();
		configuration.put("ca.ralvivio.dsq.author", new Author("7001", "MARIE", "TREMBLAY"));
		configuration.put("ca.ralvivio.dsq.location", new Location(new NIU_L("5001"), "CLINIQUE DU PARC", null));
		configuration.put("ca.ralvivio.dsq.eventIdGenerator", new IEventIDGenerator() {
			public String generate() {
				return String.valueOf(++seq[0]);
			}
		});
		DSQ2.getInstance().configure(configuration);

		Candidate candidate = DSQ2.getInstance().findCandidate(new CandidateCriteria(new NAM("ROYJ80510112"))).getResult();
		assertNotNull(candidate.getNiu());
		CandidateConsentDirective directive = DSQ2.getInstance()
				.getCandidateConsentDirective(new CandidateConsentCriteria(candidate.getNiu(), System.currentTimeMillis())).getResult();
		assertTrue(directive.hasAccepted());

		PrescriptionDrugDetails prescription = new PrescriptionDrugDetails();
		prescription.prescriber = (Author) configuration.get("ca.ralvivio.dsq.author");
		prescription.medication = new Medication();
		prescription.medication.name = "AMOXIL 500 MG";
		prescription.dosageInstructions = new ArrayList<DosageInstruction>();
		DosageInstruction di = new DosageInstruction();
		di.text = "1 CAPSULE TID 10 jrs";
		prescription.dosageInstructions.add(di);
		Transaction<CreateDrugPrescriptionCriteria, NIU_PRESCRIPTION> created = DSQ2.getInstance()
				.createDrugPrescription(new CreateDrugPrescriptionCriteria(candidate, prescription, directive));
		assertTrue(created.getFaults().isEmpty());
		String niu = created.getResult().value();
		byte[] logged = SerializationHelper.serialize(created);

		PrescriptionsNeverDispensedCriteria criteria = new PrescriptionsNeverDispensedCriteria(candidate);
		criteria.setOnlyActive(true);
		PrescriptionsNeverDispensedResult listed = DSQ2.getInstance().getPrescriptionsNeverDispensed(criteria).getResult();
		assertEquals(1, listed.drugs.size());
		assertEquals(niu, listed.drugs.get(0).id);
		assertEquals("AMOXIL 500 MG", listed.drugs.get(0).medication.name);
		CandidateDrugDispenseCriteria dispensed = new CandidateDrugDispenseCriteria(candidate, prescription.prescriber, directive);
		assertEquals("AMOXIL 500 MG", DSQ2.getInstance().getDrugDispenses(dispensed).getResult().get(0).drugName);

		Transaction<?, ?> fromLog = (Transaction<?, ?>) SerializationHelper.deserialize(logged);
		Transaction<RetractRequestCriteria, Boolean> retracted = DSQ2.getInstance().retractRequest(new RetractRequestCriteria(fromLog, candidate));
		assertEquals(Boolean.TRUE, retracted.getResult());
		assertTrue(DSQ2.getInstance().getPrescriptionsNeverDispensed(criteria).getResult().drugs.isEmpty());
		assertTrue(DSQ2.getInstance().getDrugDispenses(dispensed).getResult().isEmpty());

		// a second retraction gets the fault the program takes as "already retracted"
		Transaction<RetractRequestCriteria, Boolean> again = DSQ2.getInstance().retractRequest(new RetractRequestCriteria(fromLog, candidate));
		assertTrue(again.containsFaults("BUS_MSENT055_E0001"));
		assertFalse(again.getResult().booleanValue());

		// the patient keeps his NIU
		assertEquals(candidate.getNiu().value(), DSQ2.getInstance().findCandidate(new CandidateCriteria(new NAM("ROYJ80510112"))).getResult().getNiu().value());
	}
}
