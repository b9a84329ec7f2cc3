/*
 * Signs in a user without a server and opens the sticker screen, whose grid starts with only the
 * add tile. pick taps that tile, follows the started ImagePickerActivity, and answers the chooser
 * it opens with a file URI, the way the system would. The same PNG from picture is picked twice,
 * so the second pick shows a dialog and adds nothing. The stored stickers are checked through
 * DataRepository.observeSearch by uin and category, beside the grid's item count.
 */
package org.mp.dao.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.mindmatrix.mp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp.foundation.db.greendao.bean.User;
import org.mp.foundation.ui.imagepicker.ImagePickerActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.data.DataRepository;
import server.TestServerRule;

/**
 * Stickers: on the sticker screen a picture picked through the add tile becomes a sticker of the
 * user (EXPRESSION, "gif_category"), the same picture is not added twice, and a sticker marked in
 * edit mode is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    /**
     * Writes an 8 by 8 PNG of one fixed color to the same cache file on every call, so both picks
     * deliver the same picture.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add tile and picks the file in the system chooser that the picker opens. */
    private static void pick(RecyclerView grid, File file) {
        // Child 0 of the grid is the add tile; stickers follow it.
        grid.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), started.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, started).setup().get();
        // The picker opens the chooser for a result; the test takes that intent and feeds back
        // RESULT_OK with the file's URI as the data.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the result's handling that was posted to the main looper run before the caller
        // checks the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPickedPictureBecomesAStickerOnceAndCanBeDeleted() throws Exception {
        User me = new User();
        me.uin = 6226L;
        me.nickName = "Sol";
        me.smallAvatarUrl = "";
        TestServerRule.signInWithoutServer(me);

        ExpressionManagerActivity screen = Robolectric.buildActivity(ExpressionManagerActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount()); // the add tile alone

        File file = picture();
        pick(grid, file);
        // Saving happens asynchronously, so the test waits until the add tile and one sticker give
        // a count of 2.
        TestServerRule.await("the new sticker", () -> grid.getAdapter().getItemCount() == 2);
        List<?> stored = (List<?>) DataRepository.getInstance().observeSearch(6226L, "gif_category").blockingFirst();
        assertEquals(1, stored.size());

        pick(grid, file);
        // The same file a second time gives a dialog and keeps the count at 2, and so no second
        // sticker is stored.
        assertNotNull(ShadowDialog.getLatestDialog()); // "already saved"
        assertEquals(2, grid.getAdapter().getItemCount());

        screen.findViewById(R.id.edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode a tap on child 1, the only sticker, marks it for the delete button.
        grid.getChildAt(1).performClick();
        screen.findViewById(R.id.delete).performClick();
        TestServerRule.await("the deletion", () -> grid.getAdapter().getItemCount() == 1);
        // Deleted from the store too, not only from the grid.
        assertTrue(((List<?>) DataRepository.getInstance().observeSearch(6226L, "gif_category").blockingFirst()).isEmpty());
    }
}
