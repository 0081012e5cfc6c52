/*
 * Holds no state; the one NULL_DECORATORS instance is shared wherever no overlay is wanted.
 */
package ca.ralvivio.ofys.data.middle.dataobjects;

/**
 * The images drawn over the icon of a tree element; NULL_DECORATORS draws none.
 */
public class XImageDecorator {

	public static final XImageDecorator NULL_DECORATORS = new XImageDecorator();
}
