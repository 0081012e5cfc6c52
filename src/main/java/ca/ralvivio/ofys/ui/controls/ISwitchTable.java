package ca.ralvivio.ofys.ui.controls;

/**
 * A control made of a list and an edition panel switched over it, that an editor can register.
 */
public interface ISwitchTable {
}
