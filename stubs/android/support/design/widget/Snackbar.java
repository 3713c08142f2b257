// Stand-in for the design library's Snackbar: a bar with a message and an action, shown at the
// bottom of the given view's layout until its action is tapped.
package android.support.design.widget;

import android.support.design.internal.SnackbarContentLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public final class Snackbar {
    private final ViewGroup parent;
    public final ViewGroup c;

    private Snackbar(ViewGroup parent) {
        this.parent = parent;
        this.c = new FrameLayout(parent.getContext());
        c.addView(new SnackbarContentLayout(parent.getContext()));
    }

    private SnackbarContentLayout content() {
        return (SnackbarContentLayout) c.getChildAt(0);
    }

    public static Snackbar a(View view, CharSequence text, int duration) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        Snackbar snackbar = new Snackbar(parent);
        snackbar.content().getMessageView().setText(text);
        return snackbar;
    }

    public Snackbar a(CharSequence text, final View.OnClickListener listener) {
        Button action = content().getActionView();
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                parent.removeView(c);
            }
        });
        return this;
    }

    public void a() {
        ViewGroup.LayoutParams params;
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params = bottom;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        parent.addView(c, params);
    }
}
