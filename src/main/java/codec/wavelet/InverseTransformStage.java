/*
 * Rebuilds the signal in place with HaarTransform.reconstruct, undoing the decompose step of
 * CoefficientThresholder. process always returns true, and release does nothing.
 */
package codec.wavelet;

import codec.signal.pipeline.Processor;
import codec.signal.pipeline.Signal;

public class InverseTransformStage implements Processor {

    private final HaarTransform transform;

    public InverseTransformStage() {
        this.transform = new HaarTransform();
    }

    @Override
    public boolean process(Signal input) {
        float[] samples = input.getSamples();
        transform.reconstruct(samples);
        return true;
    }

    @Override
    public void release() {

    }

}
