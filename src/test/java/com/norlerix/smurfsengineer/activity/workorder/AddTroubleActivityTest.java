/*
 * Robolectric test of the fault entry form AddTroubleActivity. Saving needs a type picked from a
 * six-item list and a description that is not blank, and a valid fault comes back as JSON with
 * result code 102. chooseType, text and type come from RepairForms.
 */
package com.norlerix.smurfsengineer.activity.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.Gson;
import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.model.FaultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddTroubleActivityTest extends RepairForms {

    @Test
    public void aFaultNeedsATypeFromTheListAndADescription() throws Exception {
        signIn();
        AddTroubleActivity trouble = Robolectric.buildActivity(AddTroubleActivity.class).setup().get();
        // With nothing filled in, saving only shows a toast.
        click(trouble, R.id.iv_menu);
        waitForToast("填写信息不完整");
        // Position 2 of the type list is picked, which must come back as id 3 in the result.
        ListView types = chooseType(trouble, 2);
        assertEquals(6, types.getAdapter().getCount());
        assertEquals("定影器故障", text(trouble, R.id.tv_trouble_type));
        // A description of spaces counts as empty: saving shows exactly one more toast and leaves
        // the form open.
        type(trouble, R.id.et_describe, "  ");
        int toasts = ShadowToast.shownToastCount();
        click(trouble, R.id.iv_menu);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(trouble.isFinishing());

        type(trouble, R.id.et_describe, "定影器高温报警");
        click(trouble, R.id.iv_menu);
        assertTrue(trouble.isFinishing());
        assertEquals(102, shadowOf(trouble).getResultCode());
        // The result intent carries the fault as a JSON string under fault, and Gson reads it back
        // into FaultBean for the field checks.
        FaultBean fault = new Gson().fromJson(shadowOf(trouble).getResultIntent().getStringExtra("fault"), FaultBean.class);
        assertEquals("3", fault.getId());
        assertEquals("定影器故障", fault.getName());
        assertEquals("定影器高温报警", fault.getNote());
    }
}
