package ca.ralvivio.ofys.ui.controls;

/**
 * A text with completion proposals, that an editor can register.
 */
public interface IAssistText {
}
