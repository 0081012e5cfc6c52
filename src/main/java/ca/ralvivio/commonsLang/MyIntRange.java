/*
 * Wraps a commons-lang IntRange built from two Numbers and exposes only its membership test.
 */
package ca.ralvivio.commonsLang;

import org.apache.commons.lang.math.IntRange;

public class MyIntRange {
	IntRange intRange;
	public MyIntRange(Number n1,Number n2){
		intRange= new IntRange(n1,n2);
	}
	
	/**
	 * Static factory with the same result as the constructor.
	 */
	public static MyIntRange getInstance(Number n1,Number n2){
		return new MyIntRange(n1,n2);
	}

	public boolean containsNumber(Number n){
		return intRange.containsNumber(n);		
	}
	
}
