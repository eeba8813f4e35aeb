package com.sylelin.tma.notify;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylelin.tma.AppSteps;
import com.sylelin.tma.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import launcher.AppLauncher;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the search and notification tests share: taps on buttons, the dialog shown, a list's rows and texts. */
final class Steps {

    private Steps() {
    }

    /** Lets the recorder's answers, posted to the main looper, arrive. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a TextButton (its clickable inner layout). */
    static void press(View textButton) {
        AppSteps.tap(textButton, R.id.linearLayout_layout_text_button);
    }

    /**
     * The dialog shown last; fails the test when none has been shown.
     */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The rows a list shows, laid out as the screen draws them. */
    static List<View> rows(RecyclerView list) {
        // Measures and lays out at a fixed 1080 by 20000 pixels, so the list builds a child for
        // every row a screen that tall holds. Before layout a RecyclerView has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        // A hidden list yields no rows even if its adapter has items, so a test sees what the user
        // sees.
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The visible texts of a row (or any view), in layout order. */
    static List<String> texts(View view) {
        return AppLauncher.visibleTexts(view);
    }
}
