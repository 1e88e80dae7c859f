package codec.signal.pipeline;

/**
 * The frame that a chain of Processors passes along. getSamples() hands out the live array, so a
 * stage may change it in place; setSamples() puts another array in its stead.
 */
public class Signal {

    private float[] samples;

    public Signal(float[] samples) {
        this.samples = samples;
    }

    public float[] getSamples() {
        return samples;
    }

    public void setSamples(float[] samples) {
        this.samples = samples;
    }
}
