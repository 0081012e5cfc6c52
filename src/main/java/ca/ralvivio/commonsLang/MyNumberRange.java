/*
 * Wraps a commons-lang NumberRange built from two Numbers and exposes only its membership test;
 * getInstance gives the same result as the constructor.
 */
package ca.ralvivio.commonsLang;

import org.apache.commons.lang.math.NumberRange;

public class MyNumberRange {
	NumberRange numberRange;
	public MyNumberRange(Number n1,Number n2){
		numberRange= new NumberRange(n1,n2);
	}
	
	public static MyNumberRange getInstance(Number n1,Number n2){
		return new MyNumberRange(n1,n2);
	}

	public boolean containsNumber(Number n){
		return numberRange.containsNumber(n);		
	}
}
