package ca.ralvivio.controls.ui;

/**
 * Gives an R for an A (e.g. the label of an item); the same as ca.ralvivio.ofys.util.ProviderAR.
 */
public interface ProviderAR<A, R> extends ca.ralvivio.ofys.util.ProviderAR<A, R> {
}
