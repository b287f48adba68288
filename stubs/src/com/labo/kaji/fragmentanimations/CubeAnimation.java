// Stand-in for the fragment-animations library's cube transition: a plain animation of the given duration.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;

public class CubeAnimation extends Animation {
    public static CubeAnimation create(int direction, boolean enter, long duration) {
        CubeAnimation animation = new CubeAnimation();
        animation.setDuration(duration);
        return animation;
    }
}
