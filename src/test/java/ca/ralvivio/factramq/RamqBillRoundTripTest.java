/*
 * Calls the billing web service client from FacturationRamq for one professional. It stores an
 * automatic code "A", then tries a bill whose line carries modifier "Z"; that bill is refused and
 * no bill is kept for the appointment. A two-line bill is then stored and read back with the codes
 * by date and appointment. The refusal comes first, so the null bill proves that nothing was kept
 * from it.
 */
package ca.ralvivio.factramq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.web.factramq.FacturationRamq;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A RAMQ bill sent then read back, the way the program calls the billing service:
 * BasePersonEditor exports the professional's automatic codes, DoBillingRamqDialog.ok sends the
 * bill and DoBillingRamqDialog reads it back for the appointment.
 */
public class RamqBillRoundTripTest {

	@Test
	public void billSentThenRead() {
		WSFactRamqClient ws = FacturationRamq.getInstanceWsc();
		List<AutoCode> codes = new ArrayList<AutoCode>();
		AutoCode a = new AutoCode();
		a.setLettreCode("A");
		a.setDescription("Examen ordinaire (08-15)");
		codes.add(a);
		// An empty list of automatic modifiers goes with the code, which is why a later "Z" has
		// nothing to stand for.
		assertTrue(ws.addCodeModMd("AG77", "1123456", codes, new ArrayList<AutoMod>()));

		FacturationP fp = new FacturationP();
		fp.setIdAppointment(Integer.valueOf(4021));
		// The same date and appointment values are used for both bills and for each getCodeModMd
		// lookup.
		fp.setDateFact(Integer.valueOf(20458));
		fp.setDxCode("250");
		fp.setNam("TREM12345678");
		fp.setToComplete(Integer.valueOf(0));
		fp.getLstFacturationE().add(line("A", ""));
		// Lines are read back in the order added, so index 1 below is this 8857 line.
		fp.getLstFacturationE().add(line("8857", "019"));

		// a letter no automatic modifier stands for is refused, and nothing is kept
		FacturationP bad = new FacturationP();
		bad.setIdAppointment(Integer.valueOf(4021));
		bad.setDateFact(Integer.valueOf(20458));
		bad.getLstFacturationE().add(line("A", "Z"));
		assertFalse(ws.addFacturationRamq("AG77", "1123456", bad));
		// The refused bill left the appointment with no bill at all.
		assertEquals(null, ws.getCodeModMd("AG77", "1123456", Integer.valueOf(20458), Integer.valueOf(4021)).getFacturation());

		assertTrue(ws.addFacturationRamq("AG77", "1123456", fp));
		CodeModAuto state = ws.getCodeModMd("AG77", "1123456", Integer.valueOf(20458), Integer.valueOf(4021));
		// The automatic code stored first comes back with the bill.
		assertEquals("A", state.getLstAutoCode().get(0).getLettreCode());
		assertEquals("250", state.getFacturation().getDxCode());
		assertEquals(2, state.getFacturation().getLstFacturationE().size());
		assertEquals("019", state.getFacturation().getLstFacturationE().get(1).getModFact());
	}

	private static FacturationE line(String code, String mod) {
		FacturationE fe = new FacturationE();
		fe.setCodeFact(code);
		fe.setModFact(mod);
		return fe;
	}
}
