/*
 * Declares HTML rendering at a given size, optionally from a supplied data object.
 */
package ca.ralvivio.dossier.lib;

public interface IHtmlRenderer {
    public String getHtml(int size);
    public String getHtml(int size, Object data);
}
