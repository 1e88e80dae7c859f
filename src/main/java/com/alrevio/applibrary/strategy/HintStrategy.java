package com.alrevio.applibrary.strategy;

import android.app.Activity;

/**
 * One state of ErrorHintView (loading, no network, load failure, empty). Each method attaches the
 * state's view to the hint container: the default layout, the default layout with a message, a
 * custom layout, or the layout with an image loaded for the given activity.
 */
public interface HintStrategy {

    void display();

    void displayMessage(String message);

    void displayLayout(int layoutId);

    void displayGlide(Activity activity);
}
