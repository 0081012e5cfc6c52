package ca.ralvivio.util1;

/**
 * Two values taken together.
 */
public interface IPair<A, B> extends ca.ralvivio.util.IPair<A, B> {
}
