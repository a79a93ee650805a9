/*
 * Button that picks its typeface from TypefaceProvider according to an int type. The type is read
 * from the Roboto styleable attributes when the button is inflated from XML, and setType can apply
 * it again later. Each constructor ends by applying the type, so the font is set before the view
 * is used.
 */
package me.fenviria.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import me.fenviria.R;
import me.fenviria.search.TypefaceProvider;

public class RobotoButton extends Button {
    public RobotoButton(Context context) {
        super(context);
        applyAttributes(null);
    }

    public RobotoButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyAttributes(attributeSet);
    }

    public RobotoButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyAttributes(attributeSet);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        // Stays 0 when the button is built in code with no attribute set, and setType treats 0 as
        // regular.
        int typeIndex = 0;
        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.Roboto);
            typeIndex = a.getInt(R.styleable.Roboto_type, R.attr.type);
            // A TypedArray must be recycled once its values are read.
            a.recycle();
        }
        setType(typeIndex);
    }

    public void setType(int type) {
        Typeface typeface = null;
        // Only type 1 asks for the bold face; every other value, and a null bold result, falls
        // through to the regular face.
        if (type == 1) {
            typeface = TypefaceProvider.getBoldTypeface(getContext());
        }
        if (typeface == null) {
            typeface = TypefaceProvider.getRegularTypeface(getContext());
        }
        setTypeface(typeface);
    }
}
