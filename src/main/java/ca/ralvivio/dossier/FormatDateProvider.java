/*
 * Stores the current date format through a replaceable FormatDateSource, which is per-thread until
 * setFormatDateSource installs another strategy, as GlobalInstances does when it loads. Every
 * read, write and reset of the format is passed to whichever source is installed at the moment of
 * the call.
 */
package ca.ralvivio.dossier;

/**
 * Class providing the current formatDate for the thread.
 */
public final class FormatDateProvider {
	private FormatDateProvider() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Each accessor below reads this field at call time, so replacing the source redirects all
	 * later calls without touching values stored in the old source.
	 */
	private static FormatDateSource formatDateSource = new PerThreadFormatDateStrategy();

	public static synchronized void setFormatDateSource(FormatDateSource source) {
		if (source == null) {
			throw new IllegalArgumentException("source is null");
		}
		formatDateSource = source;
	}

	static XFormatDate getFormatDateNoCopy() {
		return formatDateSource.get();
	}

	public static XFormatDate getFormatDate() {
		// Re-resolves the stored constant through its id; for an enum this returns the same
		// constant.
		return XFormatDate.from(formatDateSource.get().id);
	}

	public static void setFormatDate(XFormatDate fd) {
		if (fd == null) {
			throw new IllegalArgumentException();
		}
		// A null argument is rejected here, before the source is reached.
		formatDateSource.set(XFormatDate.from(fd.id));
	}

	public static void reset() {
		formatDateSource.reset();
	}

	
}
