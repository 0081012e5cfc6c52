/*
 * Calls the three RAMQ B2B clients in sequence for one fixed patient number: registration, listing
 * of available registrations, change of effective date, and end of registration. The state shared
 * between steps is the registration held by the service, so the order of steps inside the single
 * test matters. listed() queries the service afresh after each change. criteria() builds the
 * selection that both modification calls use to find the registration.
 */
package ca.ralvivio.ramq.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.Clien;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.RetouNouvInscr;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.TrnsmPreinInscr;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.Inscr;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.ListeInscrDisp;
import ca.qc.gouv.ramq.glb3_servobtninscrdisp_svc._1.SelecInscrDisp;
import ca.qc.gouv.ramq.modif.CessInscr;
import ca.qc.gouv.ramq.modif.CritrSelec;
import ca.qc.gouv.ramq.modif.ModifPriseEfetInscr;
import ca.qc.gouv.ramq.modif.RetouGenrlInscr;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The GMF registration round trip, made the way the program's Inscription, ObtenirInscription and
 * ModifierInscription call the RAMQ B2B services: a patient is registered, the
 * professional's available registrations list him, his registration is changed, then ended and
 * no longer listed.
 */
public class GmfRegistrationRoundTripTest {

	/**
	 * The same machine name and password are passed to every client's getInstance call.
	 */
	private static final String MACHINE = "MACH-RT";
	private static final String PASSWORD = "Secret12";
	/**
	 * The patient number links the registration, the listed client and the modification criteria.
	 * All three must match for the later steps to find the registration.
	 */
	private static final String NAM = "TREM12345678";

	@Test
	public void registerListModifyCancel() throws Exception {
		// Inscription.transmettreInscription
		TrnsmPreinInscr request = new TrnsmPreinInscr();
		// The category is repeated in criteria(), so the modification calls select the same
		// relation that was registered.
		request.setCatgRelClien(Domains.CatgRelClien.Medecine_familiale.value);
		Clien clien = new Clien();
		clien.setNam(NAM);
		clien.setNom("Tremblay");
		clien.setPre("Marie");
		clien.setCodSexe("F");
		clien.setCodLangCorre(Domains.CodLangCorre.FRANCAIS.value);
		clien.setDatNaiss(Util.getXMLDate(new GregorianCalendar(1970, Calendar.MARCH, 4)));
		request.setClien(clien);
		request.setDatPrisEfet(Util.getXMLDate(new GregorianCalendar(2026, Calendar.JANUARY, 5)));
		request.setIdUtil("USER1");
		// The dispenser class, dispenser number and GMF number sent here are the ones listed()
		// queries. With different values the new registration would not be listed.
		request.setNoClaDisp("1");
		request.setNoDisp("12345");
		request.setNoGmf("900001");
		request.setCodContxUtil(Domains.CodContxUtil.Inscription.value);
		RetouNouvInscr retour = WSRamqB2bNewClient.getInstance(null, MACHINE, PASSWORD, false).transmettreNouvPreInscrInscr(request);
		// A registration succeeds when the returned indicator equals OUI.
		assertEquals(Domains.IndicSuccTx.OUI.value, retour.getIndReustTrx());

		// ObtenirInscription.getInscription("112345", "900001", TypInscr.GMF)
		assertEquals(1, listed().size());
		Inscr inscr = listed().get(0);
		assertEquals(NAM, inscr.getClient().getNam());
		assertEquals("Tremblay", inscr.getClient().getNom());

		// PatientAdvanceControl.changeDate through ModifierInscription
		WSRamqB2bModClient mod = WSRamqB2bModClient.getInstance(null, MACHINE, PASSWORD, false);
		ModifPriseEfetInscr date = new ModifPriseEfetInscr();
		date.setIdUtil("USER1");
		date.setCritrSelec(criteria());
		date.setDatPriseEfetInscr(Util.getXMLDate(new GregorianCalendar(2026, Calendar.FEBRUARY, 1)));
		// The effective date is moved later. The end dates below are judged against this new date.
		assertEquals(Domains.IndicSuccTx.OUI.value, mod.modifierDatPriseEfetInscr(date).getIndReustTrx());

		// PatientAdvanceControl.cesserInscription: an end before the effective date is refused ...
		CessInscr fin = new CessInscr();
		fin.setIdUtil("USER1");
		fin.setCritrSelec(criteria());
		fin.setCodRaisSta("3");
		fin.setDatFinInscr(Util.getXMLDate(new GregorianCalendar(2026, Calendar.JANUARY, 20)));
		// The first end date falls before the moved effective date.
		RetouGenrlInscr refus = mod.mettreFinInscr(fin);
		assertEquals(Domains.IndicSuccTx.NON.value, refus.getIndReustTrx());
		// The refusal comes back as NON, with an error-severity first message, and the
		// registration stays listed.
		assertEquals("E", refus.getMsgTrait().getMsgTrait().get(0).getCodSever());
		assertEquals(1, listed().size());

		// ... one after it ends the registration, which leaves the list
		fin.setDatFinInscr(Util.getXMLDate(new GregorianCalendar(2026, Calendar.MARCH, 1)));
		assertEquals(Domains.IndicSuccTx.OUI.value, mod.mettreFinInscr(fin).getIndReustTrx());
		assertTrue(listed().isEmpty());
	}

	/**
	 * Builds the selection with the same user, dispenser and GMF as the registration request,
	 * restricted to GMF registrations. It unwraps the response's nested list.
	 */
	private static java.util.List<Inscr> listed() throws Exception {
		SelecInscrDisp criteria = new SelecInscrDisp();
		criteria.setIdUtil("USER1");
		criteria.setNoClaDisp("1");
		criteria.setNoDisp("12345");
		criteria.setNoGmf("900001");
		criteria.setTypInscr(Domains.TypInscr.GMF.value);
		ListeInscrDisp liste = WSRamqB2bObtInscrDisp.getInstance(null, MACHINE, PASSWORD, false).obtenirInscrDisp(criteria);
		return liste.getInscr().getInscr();
	}

	/** As PatientAdvanceControl.getCritSelec builds it for a GMF. */
	private static CritrSelec criteria() {
		// A new object is built on each call, so the date change and the end requests do not share
		// one instance.
		CritrSelec crit = new CritrSelec();
		crit.setNamClien(NAM);
		crit.setNoGmf("900001");
		crit.setTypInscr(Domains.TypInscr.GMF.value);
		crit.setCodProfiSant(Domains.CodProfiSant.Clientele_vulnerable.value);
		crit.setCatgRelClien(Domains.CatgRelClien.Medecine_familiale.value);
		return crit;
	}
}
