/*
 * Keeps one date format in a volatile field that every thread shares, and reset restores the
 * format given to the constructor.
 */
package ca.ralvivio.dossier;

public final class GlobalFormatDateStrategy implements FormatDateSource {
	/**
	 * Volatile, so a set on one thread is visible to reads on other threads.
	 */
	private volatile XFormatDate formatDate;
	private final XFormatDate _default;

	public GlobalFormatDateStrategy() {
		this(XFormatDate.YYYY_MM_DD);
	}

	public GlobalFormatDateStrategy(XFormatDate fd) {
		if (fd == null) {
			throw new IllegalArgumentException();
		}
		this.formatDate = XFormatDate.from(fd.id);
		// Captures the resolved constructor value so that reset returns to it.
		this._default = formatDate;
	}

	@Override
	public XFormatDate get() {
		return formatDate;
	}

	@Override
	public void set(XFormatDate timeZone) {
		if (timeZone == null) {
			throw new IllegalArgumentException();
		}
		this.formatDate = timeZone;
	}

	@Override
	public void reset() {
		this.formatDate = _default;
	}

}
