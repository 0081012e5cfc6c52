/*
 * Wraps a name, a text, a type and a time so that the Eclipse compare framework can show one dated
 * version of a text. The framework reads the bytes through getContents and decodes them with the
 * charset from getCharset. idValue is carried along for the caller and takes no part in the
 * comparison.
 */
package org.eclipse.compare;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

/**
 * One version of a text, dated, for the edition dialog that compares the versions of a note
 * value; idValue is the id of the value it was read from.
 */
public class CompareStringItem implements IEncodedStreamContentAccessor, ITypedElement, IModificationDate {

	private final String name;
	private final String contents;
	private final String type;
	private final long time;
	private final Integer idValue;

	public CompareStringItem(String name, String contents, String type, long time, Integer idValue) {
		this.name = name;
		this.contents = contents;
		this.type = type;
		this.time = time;
		this.idValue = idValue;
	}

	public InputStream getContents() throws CoreException {
		// A null text is served as an empty stream. The bytes are UTF-8 so that they match
		// getCharset.
		return new ByteArrayInputStream((contents == null ? "" : contents).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
	}

	public String getCharset() throws CoreException {
		return StandardCharsets.UTF_8.name();
	}

	public Image getImage() {
		// No icon is shown for the item.
		return null;
	}

	public long getModificationDate() {
		return time;
	}

	public String getName() {
		return name;
	}

	/**
	 * Without a type of its own the item is plain text, so the text viewers compare it.
	 */
	public String getType() {
		// An empty or null type falls back to TEXT_TYPE.
		return type == null || type.length() == 0 ? ITypedElement.TEXT_TYPE : type;
	}

	public Integer getIdValue() {
		return idValue;
	}
}
