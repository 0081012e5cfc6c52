/*
 * Gives each thread its own date format through a ThreadLocal. A thread that has never called set,
 * or that has called reset, sees the format passed to the constructor. Values set on one thread
 * are never visible to other threads.
 */
package ca.ralvivio.dossier;

/**
 * this class uses a threadlocal to store the formatDate.
 */
public final class PerThreadFormatDateStrategy implements FormatDateSource {
	private ThreadLocal<XFormatDate> formatDate;
	private final XFormatDate _default;

	public PerThreadFormatDateStrategy() {
		this(XFormatDate.YYYY_MM_DD);
	}

	public PerThreadFormatDateStrategy(XFormatDate fd) {
		if (fd == null) {
			throw new IllegalArgumentException("fd is null");
		}

		_default = fd;
		// initialValue runs lazily on a thread's first get, and runs again after that thread calls
		// remove.
		formatDate = new ThreadLocal<XFormatDate>() {
			@Override
			protected XFormatDate initialValue() {
				return _default;
			}

		};

	}

	@Override
	public XFormatDate get() {
		return formatDate.get();
	}

	@Override
	public void set(XFormatDate fd) {
		if (fd == null) {
			throw new IllegalArgumentException();
		}

		formatDate.set(fd);
	}

	@Override
	public void reset() {
		// Dropping this thread's entry makes the next get return _default again through
		// initialValue.
		formatDate.remove();
	}

}
