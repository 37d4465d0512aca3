/*
 * Builds a year-month-day TimePickerView on a plain activity, gives it a year range and a start
 * date inside that range, and shows it. It then finds the confirm button in the latest dialog by
 * its label text and clicks it. The listener must receive exactly the start date's year, month and
 * day, and the picker must no longer be showing. findByText walks the view tree depth first and
 * returns the first TextView whose text equals the label.
 */
package com.weldaro.rider.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldaro.rider.ui.widget.pickerview.TimePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePickerViewTest {

    @Test
    public void datePickerHandsTheShownDateToItsListenerOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener store its result where the test can read
        // it after the click.
        final Date[] picked = new Date[1];
        // Set up as the card screens do: a year range, a start date, no looping.
        TimePickerView picker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        picker.setRange(2020, 2030);
        // The start date lies inside the 2020 to 2030 range, so the wheels can show it; confirming
        // without scrolling should hand back this same date.
        picker.setTime(new GregorianCalendar(2025, Calendar.MARCH, 15).getTime());
        picker.setCyclic(false);
        picker.setCancelable(true);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                picked[0] = date;
            }
        });
        picker.show();
        assertTrue(picker.isShowing());

        // getLatestDialog returns the most recently shown dialog, which the test takes to be the
        // picker's window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looked up by label text rather than by id; if the label differs the lookup returns null,
        // and the next assertion fails.
        View confirm = findByText(dialog.getWindow().getDecorView(), "确定");
        assertNotNull(confirm);
        confirm.performClick();

        assertNotNull(picked[0]);
        // Only year, month and day are compared, since this picker type offers no time of day.
        Calendar c = Calendar.getInstance();
        c.setTime(picked[0]);
        assertEquals(2025, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(15, c.get(Calendar.DAY_OF_MONTH));
        assertFalse(picker.isShowing());
    }

    private static View findByText(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Children are searched in index order, depth first, and the first match in the tree wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // No TextView in this subtree carries the label.
        return null;
    }
}
