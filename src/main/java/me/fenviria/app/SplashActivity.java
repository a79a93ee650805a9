/*
 * Plays the launch splash as a chain of animations. The logo spins, slides and fades in over one
 * second. SplashShowMessageListener is attached to that animation, and showMessageAnimation fades
 * in the message with SplashShowButtonsListener attached. showButtonsAnimation fades in the skip
 * and tour buttons. The buttons get their click listeners in onCreate, before any animation runs,
 * and the fromHelp flag is read from the launching intent.
 */
package me.fenviria.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.actionbarsherlock.app.SherlockActivity;

import me.fenviria.R;
import me.fenviria.search.ThemeHelper;

public final class SplashActivity extends SherlockActivity {

    /**
     * Set only in onCreate from the intent's "fromHelp" extra, and false when that extra is
     * absent.
     */
    boolean fromHelp;

    private void startLogoAnimation() {
        // The three parts play together and share one interpolator: a full 0 to 360 degree turn
        // about the view's centre, a slide from three view widths to the left into place, and a
        // fade from transparent to opaque. For example, a 100-pixel-wide logo starts 300 pixels
        // left of its final spot.
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(new RotateAnimation(
                        0f, 360f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f
                )
        );
        animSet.addAnimation(
                new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, -3.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                )
        );
        animSet.addAnimation(
                new AlphaAnimation(0.0f, 1.0f)
        );
        // The duration set on the whole set applies to all three parts, so they finish at the same
        // moment.
        animSet.setDuration(1000L);
        animSet.setAnimationListener(new SplashShowMessageListener(this));
        findViewById(R.id.icon).startAnimation(animSet);
    }

    // ----------------------------------------------------------------------------------------- //
    // methods for UI callback
    // ----------------------------------------------------------------------------------------- //

    final void showMessageAnimation() {
        // setFillAfter with fill enabled keeps the message fully visible after the fade ends
        // instead of snapping back. The 300 ms set here replaces the duration given in the
        // animation resource.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(300L);
        animation.setAnimationListener(new SplashShowButtonsListener(this));
        findViewById(R.id.msg).startAnimation(animation);
    }

    /**
     * Last step of the chain, so no listener is attached. It uses the same fill settings to keep
     * the buttons visible.
     */
    final void showButtonsAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setDuration(300L);
        findViewById(R.id.buttons).startAnimation(animation);
    }

    // ----------------------------------------------------------------------------------------- //
    // override methods of parent class
    // ----------------------------------------------------------------------------------------- //

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView. The cast is there because
        // ActionBarSherlock's requestWindowFeature takes a long.
        requestWindowFeature((long) Window.FEATURE_NO_TITLE);
        ThemeHelper.applyTheme(this);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Intent intent = getIntent();
        fromHelp = false;
        // Stays false unless the intent carries the extra.
        if (null != intent && intent.hasExtra("fromHelp")) {
            fromHelp = intent.getBooleanExtra("fromHelp", false);
        }

        findViewById(R.id.btn_skip).setOnClickListener(new SplashStartClickListener(this));
        findViewById(R.id.btn_tour).setOnClickListener(new SplashTourClickListener(this));

        // Started last, after setContentView and the listeners, so the logo view exists and the
        // buttons already respond.
        startLogoAnimation();
    }
}
