/*
 * Applies the forward Haar transform to the signal's samples, then zeros the small coefficients.
 * Each coefficient whose magnitude is at most the sorted magnitude at index keepCount is set to 0.
 * keepCount defaults to 16.
 */
package codec.wavelet;

import java.util.Arrays;

import codec.signal.pipeline.Processor;
import codec.signal.pipeline.Signal;

public class CoefficientThresholder implements Processor {

    private final HaarTransform transform;

    private int keepCount;


    public CoefficientThresholder() {
        this(16);
    }

    public CoefficientThresholder(int keepCount) {
        this.transform = new HaarTransform();
        this.keepCount = keepCount;
    }

    public int getKeepCount() {
        return keepCount;
    }

    @Override
    public boolean process(Signal input) {
        float[] inputArray = input.getSamples();
        int length = inputArray.length;
        float[] absArray = new float[length];
        transform.decompose(input.getSamples());
        for (int i = 0; i < length; i++) {
            absArray[i] = Math.abs(inputArray[i]);
        }
        Arrays.sort(absArray);
        // every coefficient not larger than the keepCount-th smallest magnitude is zeroed
        double threshold = absArray[keepCount];
        for (int i = 0; i < inputArray.length; ++i) {
            if (Math.abs(inputArray[i]) <= threshold) {
                inputArray[i] = 0;
            }
        }

        return true;
    }

    @Override
    public void release() {

    }

    public void setKeepCount(int keepCount) {
        this.keepCount = keepCount;
    }

}
