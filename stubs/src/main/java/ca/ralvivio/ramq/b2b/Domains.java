package ca.ralvivio.ramq.b2b;

/**
 * Stand-in for the code domains of the RAMQ B2B client library (which cannot be had): the coded
 * values the registration and machine-password services exchange. The in-process services of this
 * package check requests against them.
 */
public final class Domains {

	private Domains() {
	}

	/** Result of a machine password renewal. */
	public enum Resultat {
		SUCCESS, FAILURE, ACCESS_DENIED
	}

	/** Category of the relation between the client and the professional. */
	public enum CatgRelClien {
		Medecine_familiale("MF");

		public final String value;

		CatgRelClien(String value) {
			this.value = value;
		}
	}

	/** What to do with an existing pre-registration: transmit (confirm) it or destroy it. */
	public enum TypTrx {
		TANSMETTRE("T"), DETRUIRE("D");

		public final String value;

		TypTrx(String value) {
			this.value = value;
		}
	}

	/** Context of a new transmission: pre-registration or registration. */
	public enum CodContxUtil {
		Preinscription("P"), Inscription("I");

		public final String value;

		CodContxUtil(String value) {
			this.value = value;
		}
	}

	/** Language of correspondence. */
	public enum CodLangCorre {
		FRANCAIS("F"), ANGLAIS("A");

		public final String value;

		CodLangCorre(String value) {
			this.value = value;
		}
	}

	/** Health profile of a health situation. */
	public enum CodProfiSant {
		Clientele_vulnerable("V");

		public final String value;

		CodProfiSant(String value) {
			this.value = value;
		}
	}

	/** Whether a transaction succeeded (also the yes/no of an answer). */
	public enum IndicSuccTx {
		OUI("O"), NON("N");

		public final String value;

		IndicSuccTx(String value) {
			this.value = value;
		}
	}

	/** Kind of registration: with a GMF (family medicine group) or outside one. */
	public enum TypInscr {
		GMF("GMF"), HorsGmf("HGMF");

		public final String value;

		TypInscr(String value) {
			this.value = value;
		}
	}
}
