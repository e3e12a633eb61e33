/*
 * Writes a ProjectDeclaraDetail into a Parcel and reads it back, checking the nested
 * normal-context text and the evaluate flag written after it.
 */
package com.norlerio.enterprise.net.obj;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProjectDeclaraDetailTest {

    @Test
    public void aDeclarationKeepsItsCompanyTextAndWhatFollowsItAcrossAParcel() {
        ProjectDeclaraDetail detail = new ProjectDeclaraDetail();
        detail.getContext_normal().setContext("企业简介");
        detail.setEvaluate_flag("1");
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(detail, 0);
        // Rewinds to the start so the read sees what was just written.
        parcel.setDataPosition(0);
        ProjectDeclaraDetail rebuilt = parcel.readParcelable(ProjectDeclaraDetail.class.getClassLoader());
        assertEquals("企业简介", rebuilt.getContext_normal().getContext());
        // A misaligned read of the nested part would shift this later field.
        assertEquals("1", rebuilt.getEvaluate_flag());
    }
}
