/*
 * Prints a text picture of main after a normal launch: its title and the tab shown, then, in
 * view-tree order, every visible checkbox with its state and every visible button's label.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way a user taps its icon, in Robolectric, and prints what main shows. Runs
 * only when named: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        main screen = Host.openMain();
        System.out.println("== " + screen.getTitle() + " ==");
        TabHost tabs = screen.findViewById(R.id.tabHost);
        System.out.println("tab: " + tabs.getCurrentTabTag());
        print(screen.getWindow().getDecorView());
    }

    /**
     * A view that is not VISIBLE is skipped along with everything inside it. CheckBox is tested
     * before Button because a CheckBox is also a Button, and other leaf views print nothing. A
     * checked box labelled A prints [x] A.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CheckBox) {
            CheckBox box = (CheckBox) view;
            System.out.println((box.isChecked() ? "[x] " : "[ ] ") + box.getText());
        } else if (view instanceof Button) {
            System.out.println("(" + ((Button) view).getText() + ")");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
