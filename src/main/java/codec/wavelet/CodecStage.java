/*
 * Package-private interface that declares no methods.
 */
package codec.wavelet;

interface CodecStage {

}
