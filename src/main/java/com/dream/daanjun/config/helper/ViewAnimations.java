package com.dream.daanjun.config.helper;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import androidx.core.content.res.ResourcesCompat;

import com.dream.daanjun.config.MyApp;

/**
 * 视图动画与资源工具：可以配置震动
 */
public class ViewAnimations {

    /**
     * 获取颜色
     * @param colorResId The color resource identifier.
     * @return The color value associated with the specified resource, not tinted.
     */
    public static int resolveColor(int colorResId) {
        // With a null theme, the color comes from resources alone and no theme attribute is
        // resolved. MyApp must already be created before this runs.
        return ResourcesCompat.getColor(MyApp.getInstance().getResources(), colorResId, null);
    }


    /**
     * 获取Drawable
     * @param drawableResId  The drawable resource identifer.
     * @return A drawable for the specified resource.
     */
    public static Drawable resolveDrawable(int drawableResId) {
        return ResourcesCompat.getDrawable(MyApp.getInstance().getResources(), drawableResId, null);
    }


    /**
     * Both values go to the view as given, with no dp-to-pixel conversion.
     */
    public static void applyElevation(View view, float elevationDp, float translationZDp) {
        view.setElevation(elevationDp);
        view.setTranslationZ(translationZDp);
    }


    /**
     * 震动动画
     *
     * @param view   view
     * @param sizeS  起始缩放
     * @param sizeL  结束缩放
     * @param deg    震动角度
     * @param tween     时间
     */
    public static void pulseShake(View view, float sizeS, float sizeL, float deg, long tween) {
        if (view == null) {
            return;
        }

        // No pivot is given, so the scale grows from the view's top-left corner.
        Animation animation1 = new ScaleAnimation(sizeS, sizeL, sizeS, sizeL);
        Animation animation2 = new RotateAnimation(0 - deg, deg, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation1.setDuration(tween);
        // Integer division: a tween of 1000 gives 100 ms per swing, and a tween under 10 gives 0.
        animation2.setDuration(tween / 10);
        int count = 10;
        animation2.setRepeatMode(Animation.REVERSE);
        // REVERSE with 10 repeats plays 11 swings between -deg and +deg. With tween 1000 the shake
        // lasts about 1100 ms, while the scale lasts 1000 ms.
        animation2.setRepeatCount(count);

        // false: each child animation keeps its own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation1);
        animationSet.addAnimation(animation2);

        view.startAnimation(animationSet);
    }

}
