/*
 * TextView that replaces its typeface with the ITCFranklinGothic.otf asset. Every constructor,
 * whether called from code or by layout inflation, calls applyFont after the superclass has set up
 * the view.
 */
package sen.se.renlavia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewITCFranklinGothic extends TextView {

    public TextViewITCFranklinGothic(Context context) {
        super(context);
        applyFont();
    }

    public TextViewITCFranklinGothic(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewITCFranklinGothic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        // Pas de chargement de police dans l'éditeur de layout
        if (!isInEditMode()) {
            Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/ITCFranklinGothic.otf");
            setTypeface(face);
        }
    }
}
