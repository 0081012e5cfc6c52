/*
 * Splits an int into prime factors by trial division against primes precomputed once for a fixed
 * bound. getPrimeFactors can then be called repeatedly for any n up to that bound, and each call
 * resets the shared division counter.
 */
package ca.ralvivio.commonsLang;

import java.util.Vector;

public class DirectSearchFactorization {
    private int max = 0;
    private Vector<Integer> trialDivisors = null;
    private int nDivisions = 0;

    protected DirectSearchFactorization(int max) {
        this.max = max;
        // Divisors only need to reach the square root of max: for max 12, sqrtn is 4, the sieve
        // yields [2, 3] and 4 is appended as the last divisor.
        int sqrtn = (int) Math.ceil(Math.sqrt(max));
        trialDivisors = SieveOfEratosthenes.getPrimes(sqrtn);
        trialDivisors.addElement(new Integer(sqrtn));
    }

    protected long getNumDivisions() {
        return nDivisions;
    }

    public Vector<Integer> getPrimeFactors(final int n) {
        if (n > max) {
            throw new IllegalArgumentException(n + " > " + max);
        }
        int quotient, remainder;
        Vector<Integer> factors = new Vector<Integer>();
        int divisor;
        int k;
        int tempN = n;
        nDivisions = 0;

        // Values of 1 or less return an empty Vector. For n 12 the loop divides 12/2, then 6/2,
        // then 3/2; that last quotient 1 is not above the divisor, so 3 is kept as the final
        // factor, giving [2, 2, 3] after three divisions.
        k = 0;
        while (tempN > 1) {
            divisor = trialDivisors.elementAt(k);
            quotient = (int) Math.floor(tempN / divisor);
            remainder = tempN % divisor;
            nDivisions++;
            if (remainder == 0) {
                factors.addElement(new Integer(divisor));
                tempN = quotient;
            } else if (quotient <= divisor) {
                factors.addElement(new Integer(tempN));
                break;
            } else
                k++;
        }
        return factors;
    }

}
