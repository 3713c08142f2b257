// Plain stand-in for Google+'s +1 button: a view the layout inflates; the service is gone.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {
    private String url;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestCode is ignored here, unlike the real button.
     */
    public void initialize(String url, int requestCode) {
        this.url = url;
    }
}
