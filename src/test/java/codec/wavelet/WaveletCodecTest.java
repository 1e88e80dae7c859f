/*
 * Runs frames through two chains of Processor stages that share one Signal. The thresholder and
 * writer encode into a temporary file, and the reader and inverse transform decode it. A second
 * test pins the rule that the keep count passed to CoefficientThresholder must be smaller than the
 * frame length.
 */
package codec.wavelet;

import static org.junit.Assert.*;

import codec.signal.pipeline.Processor;
import codec.signal.pipeline.Signal;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WaveletCodecTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The README's example: frames encoded to a coefficient file and decoded back close to the input. */
    @Test public void encodesToAFileAndDecodesBack() throws Exception {
        String path = new File(tmp.getRoot(), "signal.wav1").getPath();
        float[][] frames = new float[4][32];
        for (int f = 0; f < 4; f++) for (int i = 0; i < 32; i++) frames[f][i] = (float) Math.sin((f * 32 + i) / 20.0);

        Processor[] encode = {new CoefficientThresholder(16), new CoefficientWriter(path, 16)};
        for (float[] frame : frames) {
            Signal signal = new Signal(frame.clone());
            for (Processor p : encode) assertTrue(p.process(signal));
        }
        for (Processor p : encode) p.release();
        // Each of the 4 frames adds (32 - 16) * 2 + 4 = 36 bytes, giving 144 bytes. The file is
        // measured only after every stage is released.
        assertEquals(4 * ((32 - 16) * 2 + 4), new File(path).length());

        Processor[] decode = {new CoefficientReader(path, 16), new InverseTransformStage()};
        Signal signal = new Signal(null);
        List<float[]> out = new ArrayList<>();
        boolean more = true;
        // &= does not short-circuit, so the inverse stage still runs on the pass where the reader
        // returns false, and that pass's samples are kept. Four entries in out therefore mean the
        // reader reports false together with the last frame.
        while (more) {
            for (Processor p : decode) more &= p.process(signal);
            out.add(signal.getSamples());
        }
        for (Processor p : decode) p.release();

        assertEquals(4, out.size());
        for (int f = 0; f < 4; f++)
            for (int i = 0; i < 32; i++) assertEquals(frames[f][i], out.get(f)[i], 0.06);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void keepCountMustStayBelowTheFrameLength() {
        // A keep count equal to the 32-sample frame length already throws.
        new CoefficientThresholder(32).process(new Signal(new float[32]));
    }
}
