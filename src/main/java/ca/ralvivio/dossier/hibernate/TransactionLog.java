/*
 * Transaction log entity built on its base class, with an enum of transaction kinds; valid,
 * validQuestion and save each return null here.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseTransactionLog;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class TransactionLog extends BaseTransactionLog {


	private static final long serialVersionUID = 1L;

	
	/**
	 * ordinal() follows declaration order, so inserting a constant shifts the ordinals of later
	 * ones.
	 */
	public enum TypeTx {

		FIND, CONSENT,

		GET_RX_NON_DEL, GET_RX_ACTIF,

		GET_RX_ACTIF_DET, ANNULE_RX, REMPLACE_RX, PUT_RX,

		RETRACT_TX, PER_REFUS

	}

	public IStatus valid() {
		return null;
	}

	public IStatus validQuestion() {
		return null;
	}

	public MultiStatus save() {
		return null;
	}

}
