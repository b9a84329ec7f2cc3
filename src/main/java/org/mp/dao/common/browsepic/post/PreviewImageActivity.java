/*
 * Full-screen image preview. It reads the image list and the start index from the launching
 * Intent, pages through them with ImagePagerAdapter, and closes when any image is tapped.
 */
package org.mp.dao.common.browsepic.post;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.mindmatrix.mp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 类说明：查看大图预览界面
 */
public class PreviewImageActivity extends AppCompatActivity implements ImagePagerAdapter.OnImageClickListener {

    private ViewPager viewPager;
    private List imageInfoList = new ArrayList<>();
    private int currentIndex = 0;
    private ImagePagerAdapter adapter;

    private void loadIntentExtras() {
        // The "currentIndex" extra defaults to 0 when absent. The images come from the "imageInfo"
        // parcelable list extra.
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
        imageInfoList = getIntent().getParcelableArrayListExtra("imageInfo");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The extras must be read before the adapter is built, because the adapter is given the
        // list reference read here.
        loadIntentExtras();
        adapter = new ImagePagerAdapter(PreviewImageActivity.this, imageInfoList);
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so the pager has pages when it jumps to the start index.
        viewPager.setCurrentItem(currentIndex);
        adapter.setOnImageClickListener(this);
    }

    @Override
    public void onImageClick() {
        finish();
    }
}
