/*
 * Holds a commons-lang NumberRange between two Numbers and answers whether a given Number lies
 * inside it; build it with the constructor or getInstance.
 */
package ca.ralvivio.commonsLang;

import org.apache.commons.lang.math.NumberRange;

public class NbRange {
	NumberRange numberRange;
	public NbRange(Number n1,Number n2){
		numberRange= new NumberRange(n1,n2);
	}
	
	public static NbRange getInstance(Number n1,Number n2){
		return new NbRange(n1,n2);
	}

	public boolean containsNumber(Number n){
		return numberRange.containsNumber(n);		
	}
}
