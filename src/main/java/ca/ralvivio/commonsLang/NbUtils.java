/*
 * Integer helpers: lenient parsing through commons-lang, a greatest common factor taken from prime
 * factorizations, and a sieve that returns primes in a sorted set. getGreatestCommonFactor builds
 * one DirectSearchFactorization sized to the largest input, factors every value, keeps the factors
 * shared by all the lists and multiplies them.
 */
package ca.ralvivio.commonsLang;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.lang.math.NumberUtils;

public class NbUtils {
	public static int toInt(final String str){
		return NumberUtils.toInt(str);
	}

	    /**
	     * For {12, 18} the factor lists are [2, 2, 3] and [2, 3, 3], and their common part [2, 3]
	     * multiplies to 6. An empty or null array makes NumberUtils.max throw
	     * IllegalArgumentException.
	     */
	    public static int getGreatestCommonFactor(int[] pGivenIntegers) {
	        int greatestCommonFactor = 1;
	        DirectSearchFactorization dsf = new DirectSearchFactorization(NumberUtils.max(pGivenIntegers));

	        List<Vector<Integer>> primes = new ArrayList<Vector<Integer>>();

	        for (int i : pGivenIntegers) {
	            primes.add(dsf.getPrimeFactors(i));
	        }
	        
	        List<Integer> allPrimeNumbers = getAllPrimeNumbers(primes);	        

	        for (Integer i : allPrimeNumbers) {
	            greatestCommonFactor *= i;
	        }
			return greatestCommonFactor;
	    }

	    
	    // Keeps the prime factors of the first list that also appear in every other list
	    private static List<Integer> getAllPrimeNumbers(final List<Vector<Integer>> pPrimes) {
	        List<Integer> allPrimeNumbers = new ArrayList<Integer>();
	        List<Integer> numbersToReturn = new ArrayList<Integer>();
	        List<Vector<Integer>> primesTemp = new ArrayList<Vector<Integer>>();
	        primesTemp.addAll(pPrimes);
	        allPrimeNumbers.addAll(pPrimes.get(0));
	        numbersToReturn.addAll(pPrimes.get(0));
	        primesTemp.remove(pPrimes.get(0));
	        boolean removeObj;
	        // Each matched factor is removed from the other lists so it can match only once. With
	        // 12 and 18, the first 2 consumes the 2 in [2, 3, 3], the second 2 then finds none,
	        // and remove(Object) drops one 2 from the result.
	        for (Integer i : allPrimeNumbers) {
	        	removeObj = false;
	            for (Vector<Integer> set : primesTemp) {
	                if (!set.contains(i)) {
	                	removeObj = true;
	                }
	                else {
	                	set.remove(i);
	                }
	            }
	            if (removeObj)
	            	numbersToReturn.remove(i);
	        }
	        
	        return numbersToReturn;
	    }
	    
	
	    /**
	     * Same sieve as SieveOfEratosthenes, but it returns a TreeSet and prints each prime to
	     * standard output; 10 gives {2, 3, 5, 7}.
	     */
	    public static SortedSet<Integer> getPrimes(int maxValuePrime) {
	    	int initialSize = maxValuePrime + 1;
	    	boolean[]  flags = new boolean[initialSize];
	    	SortedSet<Integer> primeNumbers = new TreeSet<Integer>();
	    	double          limit = Math.sqrt(initialSize);

	    	for (int i = 2; i < initialSize; i++) flags[i] = true;

	    	int j = 2;
	    	for (int i = j + j; i < initialSize; i += j) flags[i] = false;

	    	for (j = 3; j <= limit; j += 2)
	    		if (flags[j]) for (int i = j + j; i < initialSize; i += j) flags[i] = false;

	    	System.out.println("Primes de : " + maxValuePrime);

	    	for (int i = 2; i < initialSize; i++)
	    		if (flags[i]) {
	    			primeNumbers.add(new Integer(i));
	    			System.out.println(i);
	    		}


	    	return primeNumbers;
	    }
	
}
