/*
 * Supplies the DragViewActivity pager with its image list, page views and one fragment class per
 * image. Big images get ImageViewerFragment; all other ImageInfo entries get ChatImageFragment.
 */
package chat.imageviewer;

import com.teldetix.aclib.bean.ImageInfo;

import java.util.ArrayList;

import org.mp.foundation.photoViewer.DragViewActivity;

public class ImagePageSource implements DragViewActivity.PhotoSource {
    private ArrayList listViews;
    private ArrayList imageInfos, fragmentClasses;

    public ImagePageSource(ArrayList listViews, ArrayList imageInfos) {
        this.listViews = listViews;
        this.imageInfos = imageInfos;
        this.fragmentClasses = new ArrayList();
        // Entries that are not ImageInfo get no class, so with mixed lists fragmentClasses is
        // shorter than imageInfos and later indices no longer line up.
        for(Object item: imageInfos)if(item instanceof ImageInfo) {
            fragmentClasses.add(((ImageInfo)item).isBigImage()?ImageViewerFragment.class:ChatImageFragment.class);
        }
    }


    @Override
    public ArrayList getImageInfos() {
        return imageInfos;
    }

    @Override
    public boolean isLooping() {
        // Always true, so the pager is told to wrap around from the last page to the first.
        return true;
    }

    @Override
    public ArrayList getFragmentClasses() {
        return fragmentClasses;
    }

    @Override
    public ArrayList getListView() {
        return listViews;
    }

    @Override
    public void init() {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
