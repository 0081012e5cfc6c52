/*
 * Stand-in for the older drug-reference client: the same services as
 * ca.ralvivio.rxdrugref.RxDrugRef (drug search, details, therapeutic classes), so it is that one.
 */
package ca.ralvivio.drugRef;

public class RxDrugRef extends ca.ralvivio.rxdrugref.RxDrugRef {
}
