/*
 * Declares a full print and a quick print, both without arguments.
 */
package ca.ralvivio.dossier.lib;

public interface IPrintable {
   public void print();
   public void quickPrint();
}
