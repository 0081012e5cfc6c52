/*
 * Plain holder with getters and setters and no persistence logic of its own. It holds one
 * professional's state on one text lab result, and its STATUS enum maps to the stored status
 * codes.
 */
package ca.ralvivio.dossier.hibernate;

/**
 * Row of resultats.labo_prof: where one professional stands with one text lab result (status,
 * note and the date it was last seen). ResultatsDAO reads and writes it in plain SQL.
 */
public class ResultatsLaboTextProfessionnal {

	/**
	 * Status of a result for a professional. The value stored in the status column is the
	 * ordinal: 0 unseen, 1 seen, 2 to solve.
	 */
	public enum STATUS {
		/**
		 * The order of these constants is the stored code. A new status must go at the end,
		 * because inserting one earlier would shift the meaning of every stored row.
		 */
		STATUS_UNSEEN, STATUS_SEEN, STATUS_TO_SOLVE;

		public int getOrdValue() {
			return ordinal();
		}

		/**
		 * The status stored as ord; an ord outside 0 to 2 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static STATUS fromOrd(int ord) {
			return values()[ord];
		}
	};

	private Integer id;

	private ResultatsTextLabo resultatsTextLabo;

	private Professionnal professionnal;

	private STATUS status;

	private String note;

	/**
	 * Boxed, so a row with no date seen can hold null.
	 */
	private Long dateSeen;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public ResultatsTextLabo getResultatsTextLabo() {
		return resultatsTextLabo;
	}

	public void setResultatsTextLabo(ResultatsTextLabo resultatsTextLabo) {
		this.resultatsTextLabo = resultatsTextLabo;
	}

	public Professionnal getProfessionnal() {
		return professionnal;
	}

	public void setProfessionnal(Professionnal professionnal) {
		this.professionnal = professionnal;
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Long getDateSeen() {
		return dateSeen;
	}

	public void setDateSeen(Long dateSeen) {
		this.dateSeen = dateSeen;
	}
}
