// Stand-in for material-cab's MaterialCab: a contextual toolbar laid over the top of the activity.
package b.a.a;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * Configure with b/c/a(menuRes), then {@link #a(a_2)} starts the bar: the toolbar is added at the
 * top of the activity's content, its menu inflated, the close icon finishes it.
 */
public class c_2 {

    /** The bar's toolbar, once started. */
    public Toolbar a;
    /** The callback given at start. */
    public a_2 b_4;
    /** Layout animation resource for the bar's views when it appears; 0 for none. */
    public int c;
    /** Whether the bar is showing. */
    public boolean d;

    private final AppCompatActivity activity;
    private int backgroundColor;
    private int closeDrawableRes;
    private int menuRes;
    private CharSequence title;

    public c_2(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Background colour. */
    public c_2 b(int color) {
        backgroundColor = color;
        return this;
    }

    /** Close icon. */
    public c_2 c(int drawableRes) {
        closeDrawableRes = drawableRes;
        return this;
    }

    /** Menu resource. */
    public c_2 a(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    /** Title. */
    public c_2 a(CharSequence title) {
        this.title = title;
        if (a != null) {
            a.setTitle(title);
        }
        return this;
    }

    /** Starts the bar with the callback. */
    public c_2 a(a_2 callback) {
        b_4 = callback;
        if (a == null) {
            a = new Toolbar(activity);
            TypedValue height = new TypedValue();
            activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.actionBarSize, height, true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    TypedValue.complexToDimensionPixelSize(height.data, activity.getResources().getDisplayMetrics()),
                    Gravity.TOP);
            a.setElevation(8 * activity.getResources().getDisplayMetrics().density);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(a, params);
        }
        a.setBackgroundColor(backgroundColor);
        a.setTitle(title);
        if (closeDrawableRes != 0) {
            a.setNavigationIcon(closeDrawableRes);
        }
        a.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        a.getMenu().clear();
        if (menuRes != 0) {
            a.inflateMenu(menuRes);
        }
        a.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return b_4 != null && b_4.a(item);
            }
        });
        com.afollestad.appthemeengine.a.a_2.a(activity, a, null, backgroundColor);
        if (c != 0) {
            a.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(activity, c));
        }
        a(b_4 == null || b_4.a(this, a.getMenu()));
        return this;
    }

    /** Shows or hides the bar. */
    public void a(boolean active) {
        boolean appearing = active && !d;
        d = active;
        a.setVisibility(active ? View.VISIBLE : View.GONE);
        if (appearing) {
            a.bringToFront();
            if (a.getLayoutAnimation() != null) {
                a.startLayoutAnimation();
            }
        }
    }

    /** Closes the bar unless the callback refuses. */
    public void finish() {
        a(!(b_4 == null || b_4.a(this)));
    }
}
