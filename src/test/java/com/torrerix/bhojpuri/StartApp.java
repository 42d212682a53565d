/*
 * Follows the launch path a user would take: the launcher activity from the package manager, its
 * accept button, then whatever activity that starts. The visible text of each screen is printed as
 * an indented tree, with the texts of each list row marked.
 */
package com.torrerix.bhojpuri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: runs the app under Robolectric from the manifest's launcher activity against
 * the stand-in content server, accepts the privacy notice and prints what each screen shows. Not
 * part of the test run (see the pom).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is resolved from the manifest at run time, so the walk follows
        // whatever activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher, launch).setup().get();
        print(first);
        first.findViewById(R.id.button4).performClick();
        // The second screen is whatever the accept button launched, read back from the first
        // activity.
        Intent next = shadowOf(first).getNextStartedActivity();
        Class<? extends Activity> main = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(main, next).setup().get();
        final RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A layout pass runs once the adapter has items, so the rows are present among the views
        // printed below.
        layOut(list);
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView(), "  ");
    }

    private static void printTexts(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // A view whose parent is a RecyclerView is a row, and its children get one extra "| "
            // prefix; deeper levels inherit that prefix without adding more.
            boolean row = view.getParent() instanceof RecyclerView;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), row ? indent + "| " : indent);
            }
        }
    }
}
