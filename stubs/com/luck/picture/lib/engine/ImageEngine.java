// Stand-in for PictureSelector v2's ImageEngine (com.luck.picture.lib.engine): the image loader an
// app hands the picker for its own screens. The stand-in picker shows no screens, so it calls
// nothing on it.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
