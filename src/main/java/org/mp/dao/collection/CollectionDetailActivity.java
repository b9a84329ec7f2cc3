/*
 * Opens the detail screen for one collected item and picks a fragment from the integer "type"
 * extra. Extras 300, 200, 100 and 400 map to the audio, image, text and video fragments. Each
 * fragment receives the activity's full intent extras as its arguments, so it reads the same keys
 * the caller put in. Any other value, including a missing extra, adds no fragment and leaves the
 * container empty.
 */
package org.mp.dao.collection;

import android.content.Intent;
import android.os.Bundle;

import com.mindmatrix.mp.R;

import app.collection.AudioPlayerFragment;
import app.collection.CollectionImageFragment;
import app.collection.CollectionTextFragment;
import app.collection.CollectionVideoFragment;

import org.mp.base.MainActivity;
import org.mp.base.core.BaseActivity;

public class CollectionDetailActivity extends BaseActivity {
    /**
     * The early returns mean only the first matching branch adds a fragment. Each fragment is
     * tagged with its class's simple name.
     */
    private void showFragmentForType(int type) {
        if (type == 300) {
            AudioPlayerFragment playerFragment = new AudioPlayerFragment();
            playerFragment.setArguments(getIntent().getExtras());
            addFragment(R.id.layout_fragment_container, playerFragment,
                    AudioPlayerFragment.class.getSimpleName());
            return;
        }
        if (type == 200) {
            CollectionImageFragment imageFragment = new CollectionImageFragment();
            imageFragment.setArguments(getIntent().getExtras());
            addFragment(R.id.layout_fragment_container, imageFragment,
                    CollectionImageFragment.class.getSimpleName());
            return;
        }
        if (type == 100) {
            CollectionTextFragment textFragment = new CollectionTextFragment();
            textFragment.setArguments(getIntent().getExtras());
            addFragment(R.id.layout_fragment_container, textFragment,
                    CollectionTextFragment.class.getSimpleName());
            return;
        }
        if (type == 400) {
            CollectionVideoFragment videoFragment = new CollectionVideoFragment();
            videoFragment.setArguments(getIntent().getExtras());
            addFragment(R.id.layout_fragment_container, videoFragment,
                    CollectionVideoFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same handling as in the list screen: a RESULT_OK for request 111 brings MainActivity
        // back to the top with CLEAR_TOP.
        if (resultCode == RESULT_OK && requestCode == 111) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Defaults to 0 when the extra is absent, which matches no branch in showFragmentForType.
        int type = getIntent().getIntExtra("type", 0);
        showFragmentForType(type);
    }
}
