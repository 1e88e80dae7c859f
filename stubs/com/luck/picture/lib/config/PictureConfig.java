// Stand-in for PictureSelector v2's PictureConfig (com.luck.picture.lib.config): the picker's
// request code (188, the number NeedAnswerActivity checks) and its selection modes.
package com.luck.picture.lib.config;

public final class PictureConfig {

    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
