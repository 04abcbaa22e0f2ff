/*
 * Builds a MultiLineRadioGroup of two LinearLayout rows holding two RadioButtons each, checks a
 * button in the first row and then one in the second, and expects the first to be unchecked, the
 * group to report the second as checked, and its listener to have heard each check once.
 */
package com.fensarel.nwapp_wh.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiLineRadioGroupTest {

    @Test
    public void checkingAButtonInAnotherRowUnchecksTheOthersAndReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        MultiLineRadioGroup group = new MultiLineRadioGroup(context);
        RadioButton[] buttons = new RadioButton[4];
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = 0; i < 2; i++) {
                RadioButton button = new RadioButton(context);
                // Ids run 100 to 103 and equal 100 plus the array index, e.g. row 1, i 1 gives
                // 103.
                button.setId(100 + row * 2 + i);
                buttons[row * 2 + i] = button;
                line.addView(button);
            }
            group.addView(line);
        }
        List<Integer> reported = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> reported.add(checkedId));

        buttons[0].setChecked(true);
        buttons[3].setChecked(true);

        assertFalse(buttons[0].isChecked());
        assertEquals(103, group.getCheckedRadioButtonId());
        // Unchecking button 0 adds no entry of its own.
        assertEquals(List.of(100, 103), reported);
    }
}
