package codec.signal.pipeline;

/**
 * One stage of a signal chain. Each frame runs through the stages in order on one shared Signal;
 * a stage that returns false ends the chain after this frame. release() runs once at the end.
 */
public interface Processor {

    boolean process(Signal signal);

    void release();
}
