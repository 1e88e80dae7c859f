/*
 * An in-place, unnormalized Haar transform. decompose turns each pair into half its sum and half
 * its difference, at doubling strides. reconstruct undoes this with the plain sum and difference,
 * from the coarsest stride down. Both methods expect a length that is a power of two.
 */
package codec.wavelet;

public class HaarTransform {

    private static boolean isPowerOfTwo(int number) {
        if (number <= 0) {
            throw new IllegalArgumentException("number: " + number);
        }
        // A power of two has a single set bit, so number & -number equals it. For example, 8 & -8
        // is 8, but 12 & -12 is 4.
        return (number & -number) == number;
    }


    private int log2(int bits) {
        if (bits == 0) {
            return 0;
        }
        // Floor of log2, for example 32 gives 5 and 33 also gives 5.
        return 31 - Integer.numberOfLeadingZeros(bits);
    }

    private int powerOfTwo(int p) {
        return 0x1 << p;
    }

    // in-place inverse Haar transform: pair sums and differences from the coarsest level down
    public void reconstruct(float[] inOut) {
        int logV = log2(inOut.length);
        int aSize = powerOfTwo(logV - 1);
        int insDist = 2 * aSize;
        int counter = 1;
        while (logV >= 1) {
            for (int i = 0; i < counter; ++i) {
                // Undoes a decompose pair: averages 4 and detail 2 give back 6 and 2.
                float a = inOut[i * insDist] + inOut[i * insDist + aSize];
                float b = inOut[i * insDist] - inOut[i * insDist + aSize];
                inOut[i * insDist] = a;
                inOut[i * insDist + aSize] = b;
            }
            aSize /= 2;
            counter *= 2;
            insDist /= 2;
            --logV;
        }
    }

    // in-place forward Haar transform: pair averages and half differences, finest level first
    public void decompose(float[] inOut) {
        int len = inOut.length;
        int logV = log2(len);
        int insDist = 2;
        int aSize = 1;
        // After level k, the averages sit at multiples of 2^(k+1), with each detail aSize after
        // its average. For example, the pair [6, 2] becomes [4, 2].
        for (int level = 0; level < logV; ++level) {
            len /= 2;
            for (int i = 0; i < len; ++i) {
                float aV = (inOut[i * insDist] + inOut[i * insDist + aSize]) / 2;
                float bV = (inOut[i * insDist] - inOut[i * insDist + aSize]) / 2;
                inOut[i * insDist] = aV;
                inOut[i * insDist + aSize] = bV;
            }
            aSize = insDist;
            insDist *= 2;
        }

    }
}
