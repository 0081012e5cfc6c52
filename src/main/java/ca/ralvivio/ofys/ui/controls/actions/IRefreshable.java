package ca.ralvivio.ofys.ui.controls.actions;

/**
 * Something an editor hands back to, so that it is refreshed once the editor has changed what it
 * shows (e.g. a text whose completion proposals were edited).
 */
public interface IRefreshable {
}
