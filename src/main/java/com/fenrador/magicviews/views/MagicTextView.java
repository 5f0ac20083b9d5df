/*
 * Applies a custom typeface to a compat text view in two ways: from the typeFace XML attribute
 * when the view is inflated, or from setFont at runtime. Both paths get the Typeface the same way,
 * through a_2.a(context).a(context, name), and then pass it to setTypeface.
 */
package com.fenrador.magicviews.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.fenrador.magicviews.R;
import com.fenrador.magicviews.a_2;

/**
 * TextView whose typeface can be set with the typeFace attribute or at runtime with {@link #setFont(String)}.
 */
public class MagicTextView extends AppCompatTextView {
    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(!isInEditMode()) { //Not working in design view (preview)
            //Context
            Context viewContext = getContext();

            if(attrs!=null && viewContext!=null && this!=null) {
                // Reads only the MagicFont styleable from the inflation attributes, and the
                // TypedArray has to be recycled once the read below is done.
                TypedArray typedArray = viewContext.obtainStyledAttributes(attrs, R.styleable.MagicFont);

                String typeFace = typedArray.getString(R.styleable.MagicFont_typeFace);

                // When no typeFace attribute is set, getString returns null and the view keeps its
                // default typeface.
                if(typeFace!=null) {
                    Typeface typeface = a_2.a(viewContext).a(viewContext, typeFace);

                    setTypeface(typeface);
                }

                typedArray.recycle();
            }
        }
    }

    /**
     * Change the font of this TextView.
     * @param fontName font name
     */
    public void setFont(String fontName) {
        Context context = getContext();

        //Parameter validation
        if(TextUtils.isEmpty(fontName)) {
            // TextUtils.isEmpty is true for a null name and for a zero-length name, so both throw
            // here before any typeface lookup.
            throw new com.fenrador.magicviews.a.a_2("In order to set the typeface fontName param can not be empty");
        }

        // With a null context the method returns quietly and the current typeface stays as it is.
        if(context!=null && this!=null) {
            Typeface typeface = a_2.a(context).a(context, fontName);

            setTypeface(typeface);
        }
    }
}
