/*
 * Base detail screen for one saved collection item. It inflates a shared layout with avatar,
 * nickname and time views and places the view from the createContentView hook in the FrameLayout.
 * initData reads the item from the "data" Parcelable argument and fills the header, so initView
 * must have run first; subclasses read the same collection field.
 */
package app.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mindmatrix.mp.R;

import app.chat4.ChatHelper;
import app.chat4.LocaleTimeFormatter;
import app.data.DialogCache;

import org.mp.base.core.BaseFragment;
import org.mp.foundation.db.greendao.bean.Collection;
import org.lanvizo.mpnet.MPLocalRPC;

public class CollectionDetailFragment extends BaseFragment {
    protected Collection collection;
    ImageView avatar;
    TextView nickText;
    TextView createTimeText;
    FrameLayout contentContainer;

    @Override
    public void initData() {
        setupHeaderView(LocaleTimeFormatter.getStringOrError("Detail", R.string.Detail));
        Bundle bundle = getArguments();
        if (bundle != null) {
            collection = bundle.getParcelable("data");
        }
        if (collection != null) {
            bindCollection(collection);
        }
    }

    /**
     * Hook for subclasses; returning null, as here, adds nothing to the content container.
     */
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collection_common, container, false);
        avatar = (ImageView) v.findViewById(androidx.media.R.id.icon);
        nickText = (TextView) v.findViewById(R.id.tv_nick);
        contentContainer = (FrameLayout) v.findViewById(R.id.f_layout);
        createTimeText = (TextView) v.findViewById(R.id.tv_time);

        // Subclass views are created and bound here, which is why subclass initData code can
        // already use them.
        View contentView = createContentView(inflater, contentContainer);
        if (contentView != null) {
            contentContainer.addView(contentView);
        }

        return v;
    }

    public void bindCollection(Collection collection) {
        // The time label is the collection_by string directly followed by the formatted
        // createTime.
        String label = getString(R.string.collection_by) + LocaleTimeFormatter.formatDate(collection.createTime);
        createTimeText.setText(label);

        MPLocalRPC.LUser user = DialogCache.getInstance().getCachedUser(collection.srcId);
        // Only users already in DialogCache are shown; otherwise the avatar and nickname keep
        // their layout defaults.
        if (user == null) {
            return;
        }

        String avatarUrl = user.smallAvatarUrl;
        ChatHelper.loadAvatar(avatar, avatarUrl, R.drawable.default_user_icon);

        nickText.setText(user.name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
