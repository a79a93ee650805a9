/*
 * Fans item views out from a main button over a quarter circle and pulls them back, showing or
 * hiding a menu view along with them. On API 11 and later, views are moved through nineoldandroids
 * property values; before that, positions live in FrameLayout margins, and the end listeners apply
 * or undo the offset there. setMenuView, setMainButton and setItems must all be called before
 * toggle, which is synchronized and flips isOpen on each call.
 */
package me.fenviria.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import me.fenviria.R;

public class RadialMenu {
	private Context context;

    /**
     * Index 0 ends at angle 0, to the left of the button, and the last index ends at 90 degrees,
     * straight above it.
     */
    private ArrayList items;
    
    /**
     * The menu-view sets in toggle are locals, so this field holds only the set of the last item
     * started, and that is the one checked and cancelled.
     */
    private AnimatorSet animatorSet;
    
    /**
     * Package-private so OpenAnimationListener and CloseAnimationListener can clear its animation
     * and change its visibility.
     */
    View menuView;
    
    private View mainButton;
	
    /**
     * Main button position captured on opening; the first toggle always opens, so this is set
     * before any close or collapseAll reads it.
     */
    private PointF center;
    
    /**
     * The main button's layout params; their right and bottom margins mark the collapsed spot
     * before API 11.
     */
    private FrameLayout.LayoutParams centerParams;
    
    private boolean isOpen;

    public RadialMenu(Context context) {
        this.context = context;
    }
    
    /**
     * Splits 90 degrees into numItems-1 equal steps; for example, 4 items give 30 degrees, placing
     * them at 0, 30, 60 and 90.
     */
    private float getAngleStep(int numItems) {
        return 90.0f / (numItems-1);
    }

    /**
     * Truncated to int; with a radius of 400, 60 degrees gives 200 here and 30 degrees gives 200
     * in getOffsetY.
     */
    private int getOffsetX(float angleInDegrees) {
        return (int) (getRadius() * Math.cos(Math.toRadians(angleInDegrees)));
    }
    
    private int getOffsetY(float angleInDegrees) {
        return (int) (getRadius() * Math.sin(Math.toRadians(angleInDegrees)));
    }
         
    /**
     * Snaps every item back to the center without animation, and does nothing until an opening has
     * recorded the center.
     */
    private void collapseAll() {
        if (center != null)
            for (Iterator i=getItems().iterator(); i.hasNext();)
            	collapseView((View) i.next());
    }
    
    // Radius of the fan: 40% of the shorter screen side
    @TargetApi (Build.VERSION_CODES.HONEYCOMB_MR2)
	private float getRadius() {
    	Point size = new Point();
    	Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


	    // Display.getSize exists only from API 13, so older versions read width and height
	    // separately.
	    if (Build.VERSION.SDK_INT < 13) {
	    	size.x = display.getWidth();	
	    	size.y = display.getHeight();	
	    } else {
	    	display.getSize(size);
	    }
    	
    	// For example, a 1080 by 1920 display gives 432 px.
    	return Math.min(size.x, size.y) * 0.4f;
    }
    
    private ArrayList getItems() {
        return items;
    }
    
    private void collapseView(View view) {  
        placeView(view, false);
    }
    
    /**
     * Property animation is native from API 11; below that, the margin-based path is used.
     */
    final boolean supportsAnimation() {
        return Build.VERSION.SDK_INT >= 11;
    }
    
    private void offsetView(View view, float dX, float dY) {
        offsetViewAnimated(view, dX, dY, false);
    }
    
    // With property animations an animated view has already been moved; older
    // versions always move it through its layout margins.
	private void offsetViewAnimated(View view, float dX, float dY, boolean animated) {	
        if (supportsAnimation()) {
        	if (!animated) {
	            // Adds to the current position, so applying the same offset twice moves the view
	            // twice as far.
	            ViewHelper.setX(view, ViewHelper.getX(view) + dX);
	            ViewHelper.setY(view, ViewHelper.getY(view) + dY);
	            ViewHelper.setAlpha(view, 1);
        	}
        } else {
        	view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        	FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams)view.getLayoutParams();
        	// A float is subtracted from an int margin, so the result is truncated; a dX of -200
        	// raises rightMargin by 200.
        	fllp.rightMargin -= dX;
        	fllp.bottomMargin -= dY;
        	view.setLayoutParams(fllp);
	    }
    }

    public void setMainButton(View view) {      
        mainButton = view;
    }

    /**
     * Returns an item to the center and hides it. With property animation this happens only when
     * not animated, because the animator has already moved and faded the view; before API 11 it
     * copies the main button's margins.
     */
    private void placeView(View view, boolean animated) {	 
    	if (supportsAnimation()) {
        	if (!animated) {
	            ViewHelper.setX(view, center.x);
	            ViewHelper.setY(view, center.y);
	            ViewHelper.setAlpha(view, 0);
        	}
        } else {        	
        	view.clearAnimation();
            view.setVisibility(View.INVISIBLE);
        	FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams)view.getLayoutParams();
        	// centerParams is set only on opening, so this path relies on the first toggle having
        	// opened.
        	fllp.rightMargin = centerParams.rightMargin;
        	fllp.bottomMargin = centerParams.bottomMargin;
        	view.setLayoutParams(fllp);
	    }
    }
    
    /**
     * Copies the views into a new list, so later changes to the passed collection don't affect the
     * menu; each element is cast to View.
     */
    public void setItems(Collection items) {
        this.items = new ArrayList();
        for (Iterator i = items.iterator(); i.hasNext();) {
            View view = (View) i.next();
            this.items.add(view);
        }
    }
    
    /**
     * Called by ItemMoveListener when an item's open animation ends; with property animation it
     * changes nothing, because the animator already placed the view.
     */
    final void offsetViewInstant(View view, float dX, float dY) {
        offsetViewAnimated(view, dX, dY, true);
    }

    /**
     * Called by ItemHideListener when an item's close animation ends.
     */
    final void resetView(View view) {
        placeView(view, true);
    }
    
    public synchronized void toggle(boolean useAnimation) {
        // Cancelling and collapsing first resets each item to the center, so the new offsets below
        // are not added to positions frozen mid-flight.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            collapseAll();
        }

        isOpen = !isOpen;
        ArrayList items = getItems();
        if (isOpen) {
        	int duration = context.getResources().getInteger(R.integer.toolbar_open_anim_duration), 
        			delayBetween = context.getResources().getInteger(R.integer.toolbar_open_anim_delay);
        	
        	if (useAnimation) {
	        	menuView.setVisibility(View.VISIBLE);
	        	AnimatorSet animatorSet = new AnimatorSet();		
				// The menu fades in from its current alpha to 1 while the main button turns a full
				// circle counterclockwise.
				ObjectAnimator fabAlphaAnim = ObjectAnimator.ofFloat( menuView, "alpha", new float[]{ 1f } ),
						rotationAnim = ObjectAnimator.ofFloat( mainButton, "rotation", new float[]{ 0f, -360f } );
				animatorSet.playTogether( fabAlphaAnim, rotationAnim );
				animatorSet.setDuration( duration );
				animatorSet.addListener( new OpenAnimationListener(this) );
				animatorSet.start();
        	} else {
        		menuView.setVisibility(View.VISIBLE);
        		if (supportsAnimation()) {
        			ViewHelper.setAlpha(menuView, 1);
        		}
        	}
            
        	// Recorded on every opening, from the main button's current x and y.
        	this.center = new PointF(ViewHelper.getX(mainButton), ViewHelper.getY(mainButton));
        	
            centerParams = (FrameLayout.LayoutParams)mainButton.getLayoutParams();
            
            for (int i=0; i<items.size(); i++) {
                View child = (View) items.get(i);            
                // Offsets are negated so items go left and up; with 3 items and a radius of 400,
                // item 1 at 45 degrees moves by (-282, -282).
                float offsetX = -getOffsetX(getAngleStep(items.size()) * i), offsetY = -getOffsetY(getAngleStep(items.size()) * i);
                if (useAnimation) {
                	animatorSet = new AnimatorSet();
                	// Targets are each child's current position plus the offset, so children must
                	// be at the center when the open starts.
                	ObjectAnimator translationAnim = ObjectAnimator.ofFloat( child, "x", new float[]{ ViewHelper.getX( child ) + offsetX } ),
                			translationYAnim = ObjectAnimator.ofFloat( child, "y", new float[]{ ViewHelper.getY( child ) + offsetY } ),
                			rotationAnim = ObjectAnimator.ofFloat( child, "rotation", new float[]{ 0f, -360f } ),
                			alphaAnim = ObjectAnimator.ofFloat( child, "alpha", new float[]{ 1f } );
                	animatorSet.playTogether( translationAnim, translationYAnim, rotationAnim, alphaAnim);					
                	animatorSet.addListener( new ItemMoveListener(this, child, offsetX, offsetY) );
                	// Item i waits i times the delay, so items fan out in list order.
                	animatorSet.setStartDelay( i * delayBetween );
                	// A tension of 2 makes each item pull back slightly before it moves.
                	animatorSet.setInterpolator( new AnticipateInterpolator(2f) );
                	animatorSet.setDuration( duration );
                    animatorSet.start();
                } else {
                    // Without animation, the offset is applied at once, with no listener involved.
                    offsetView(child, offsetX, offsetY);
                }
            }
        } else {
        	int duration = context.getResources().getInteger(R.integer.toolbar_close_anim_duration), 
        			delayBetween = context.getResources().getInteger(R.integer.toolbar_close_anim_delay);
        	
        	if (useAnimation) {

	        	AnimatorSet animatorSet = new AnimatorSet();		
				// The menu fades to 0 while the main button turns a full circle the other way.
				ObjectAnimator fabAlphaAnim = ObjectAnimator.ofFloat( menuView, "alpha", new float[]{ 0f } ),
						rotationAnim = ObjectAnimator.ofFloat( mainButton, "rotation", new float[]{ 0f, 360f } );
				animatorSet.playTogether( fabAlphaAnim, rotationAnim );
				animatorSet.setDuration( duration );
				animatorSet.addListener( new CloseAnimationListener(this) );
				animatorSet.start();
        	} else {
        		menuView.setVisibility(View.GONE);
        		if (supportsAnimation()) {
        			ViewHelper.setAlpha(menuView, 0);
        		}
        	}
        	
            // Closes in reverse order: the last item starts at once, and item 0 waits (n-1)
            // delays, for example 150 ms with 4 items and a 50 ms delay.
            for (int i=items.size()-1; i>=0; i--) {
                View child = (View) items.get(i);
                if (useAnimation) {
                	animatorSet = new AnimatorSet();
                	ObjectAnimator translationAnim = ObjectAnimator.ofFloat( child, "x", new float[]{ center.x } ),
                			translationYAnim = ObjectAnimator.ofFloat( child, "y", new float[]{ center.y } ),
                			rotationAnim = ObjectAnimator.ofFloat( child, "rotation", new float[]{ 0f, 360f } ),
                			alphaAnim = ObjectAnimator.ofFloat( child, "alpha", new float[]{ 0f } );
                	animatorSet.playTogether( translationAnim, translationYAnim, rotationAnim, alphaAnim);
                	animatorSet.setStartDelay( (items.size() - i - 1) * delayBetween );
                	animatorSet.setInterpolator( new AnticipateInterpolator(2f) );
                	animatorSet.setDuration( duration );
                	animatorSet.addListener( new ItemHideListener(this, child) );
                    animatorSet.start();
                } else {
                	// Without animation, each item is snapped to the center and hidden
                	// immediately.
                	collapseView(child);
                }
            }            
        }              
    }
    
    public void setMenuView(View menuView) {
    	this.menuView = menuView;
    }
}
