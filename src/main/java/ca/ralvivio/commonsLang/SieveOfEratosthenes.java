/*
 * Sieve of Eratosthenes returning, in ascending order, every prime up to and including
 * maxValuePrime; values below 2 give an empty Vector.
 */
package ca.ralvivio.commonsLang;

import java.util.Vector;

public abstract class SieveOfEratosthenes {
    protected static Vector<Integer> getPrimes(int maxValuePrime) {
        int initialSize = maxValuePrime + 1;
        boolean[]  flags = new boolean[initialSize];
        Vector<Integer> primeNumbers = new Vector<Integer>();
        double          limit = Math.sqrt(initialSize);

        for (int i = 2; i < initialSize; i++) {
            flags[i] = true;
            }

        int j = 2;
        for (int i = j + j; i < initialSize; i += j) {
            flags[i] = false;
            }

        // Only odd j up to the square root of maxValuePrime + 1 need crossing out, because even
        // numbers are already cleared. For 30 the limit is about 5.57, so j takes 3 and 5.
        for (j = 3; j <= limit; j += 2)
            if (flags[j]) for (int i = j + j; i < initialSize; i += j) flags[i] = false;

        for (int i = 2; i < initialSize; i++)
            if (flags[i]) {
                primeNumbers.addElement(new Integer(i));
                }

        return primeNumbers;
    }

}
