/*
 * The four outcomes a status handler reports, including whether and how the user answered.
 */
package ca.ralvivio.ofys.ui.intro;

/**
 * Outcome of handling a status: not handled, handled, or handled with the user's positive or
 * negative answer.
 */
public enum State {
	NOT_HANDLED, HANDLED, HANDLED_POSITIVE, HANDLED_NEGATIVE
}
