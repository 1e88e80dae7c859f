package com.dream.daanjun.config.other;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image loader handed to the picture picker for its own screens.
 */
public class ImageEngineFactory {

    private static final ImageEngine engine = new GlideEngine();

    public static ImageEngine getEngine() {
        return engine;
    }

    /**
     * The loader for the picker's screens. The picker here is a stand-in without screens (README,
     * "Stand-ins"), so its ImageEngine names no members for the app to fill.
     */
    private static class GlideEngine implements ImageEngine {
    }
}
