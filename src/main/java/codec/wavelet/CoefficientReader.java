/*
 * Reads frames in the layout CoefficientWriter produces: (32 - zeroCount) 16-bit little-endian
 * values, then a 4-byte little-endian zero mask. Each call to process rebuilds one 32-sample
 * signal, where masked positions stay 0. If the file can't be opened, input stays null and process
 * and release throw.
 */
package codec.wavelet;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import codec.signal.pipeline.Processor;
import codec.signal.pipeline.Signal;

public class CoefficientReader implements Processor {

    private final int zeroCount;
    private FileInputStream input;

    public CoefficientReader(String fileName, int zeroCount) {
        this.zeroCount = zeroCount;
        try {
            this.input = new FileInputStream(fileName);
        } catch (FileNotFoundException fe) {
            input = null;
        }
    }

    @Override
    public boolean process(Signal output) {
        float[] sample = new float[32];
        // The byte count matches the writer's, for example 44 bytes when zeroCount is 10.
        byte[] buf = new byte[(32 - zeroCount) * 2];
        int zeroMask = 0;
        try {
            input.read(buf);
            // little-endian mask, bit i set means sample i is zero and not stored
            zeroMask += input.read();
            zeroMask += input.read() << 8;
            zeroMask += input.read() << 16;
            zeroMask += input.read() << 24;
        } catch (IOException e) {
            e.printStackTrace();
        }

        int bufferPos = 0;
        for (int i = 0; i < 32; ++i) {
            if ((zeroMask & (1 << i)) == (1 << i)) {
                continue;
            }
            int low = buf[bufferPos++] & 0xff;
            // The high byte is sign-extended, so negative values come back. For example, bytes
            // 0x01 and 0xFF give -255, divided by 32767.
            int high = buf[bufferPos++] << 8;
            sample[i] = (high | low) / (float)Short.MAX_VALUE;
        }
        output.setSamples(sample);
        boolean result = true;
        try {
            // Returns false once the stream has no bytes left after this frame, which tells the
            // caller that this was the last frame.
            result = input.available() > 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void release() {
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
