/*
 * Game-image variant of the image browser: each page is a PicturePreviewFragment built from the
 * entry at that position in the inherited images list, and both the head and tail loading hooks
 * return null instead of a list.
 */
package org.mp.dao.common.browsepic.game;

import androidx.fragment.app.Fragment;

import app.picture.PicturePreviewFragment;

import com.teldetix.aclib.bean.ImageInfo;

import java.util.List;

import org.mp.dao.common.browsepic.BrowseImageActivity;

public class GameImageActivity extends BrowseImageActivity {

    @Override
    protected List loadHeadImages(List nowArray) {
        return null;
    }

    @Override
    protected Fragment createFragment(int position) {
        return PicturePreviewFragment.newInstance(images.get(position));
    }

    @Override
    protected List loadTailImages(List nowArray) {
        return null;
    }

}
