/*
 * Declares one method that gives the text labelling an element in the tree.
 */
package ca.ralvivio.controls;

/**
 * A printable element of the print dialogs' tree.
 */
public interface IPrintDialogTools {
	public String getNameForTreeItem();
}
