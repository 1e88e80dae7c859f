/*
 * Writes each signal as 16-bit little-endian values, leaving out the first zeroCount zero samples,
 * then adds a 4-byte little-endian mask of the positions left out. CoefficientReader reads this
 * layout back. The mask can only describe positions 0 to 31.
 */
package codec.wavelet;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import codec.signal.pipeline.Processor;
import codec.signal.pipeline.Signal;

public class CoefficientWriter implements Processor {

    private final int zeroCount;
    private FileOutputStream output;

    public CoefficientWriter(String fileName, int zeroCount) {
        this.zeroCount = zeroCount;
        try {
            this.output = new FileOutputStream(fileName);
        } catch (FileNotFoundException fe) {
            output = null;
        }
    }

    @Override
    public boolean process(Signal input) {
        float[] inputArray = input.getSamples();
        int zeros = 0;
        int zeroMask = 0;
        // mark up to zeroCount zero samples, these are left out of the output
        for (int i = 0; i < inputArray.length; ++i) {
            if (inputArray[i] == 0 && zeros < zeroCount) {
                zeros++;
                zeroMask |= 1 << i;
            }
        }

        int bufferPos = 0;
        int inputPos = 0;
        int skippedZeros = 0;
        // Each frame holds exactly length - zeroCount values, for example 44 bytes for 32 samples
        // with zeroCount 10.
        byte[] buf = new byte[(inputArray.length - zeroCount) * 2];
        while (bufferPos < buf.length) {
            float v = inputArray[inputPos++];
            // Zeros found after zeroCount of them have been skipped are written like any other
            // value.
            if (v != 0 || skippedZeros >= zeroCount) {
                // The value is scaled by 32767 and truncated toward zero, for example 0.5 becomes
                // 16383. Only the low 16 bits are kept.
                int iv = (int) (v * 32767.0);
                buf[bufferPos++] = (byte) iv;
                buf[bufferPos] = (byte) (iv >>> 8);
            } else {
                ++skippedZeros;
                // Cancels the increment below, so a skipped zero takes no space in the buffer.
                --bufferPos;
            }
            ++bufferPos;
        }

        try {
            output.write(buf);
            output.write((byte) zeroMask);
            output.write((byte) (zeroMask >>> 8));
            output.write((byte) (zeroMask >>> 16));
            output.write((byte) (zeroMask >>> 24));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void release() {
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
