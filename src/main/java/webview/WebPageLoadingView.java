/*
 * Shows an icon in a rounded container while a web page loads, inflating its children from a
 * layout and starting hidden with the default icon. show and hide run a 200ms fade through
 * animateVisibility, which makes the view VISIBLE when a fade starts and GONE only when a fade-out
 * ends. loadIcon swaps the icon for a remote image fetched by Glide, or back to the default icon.
 */
package webview;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.miniapp.core.R;
import io.miniapp.core.openplatform.miniapp.IResourcesProvider;
import io.miniapp.core.openplatform.miniapp.ui.views.RoundCornerFrameLayout;

import com.bumptech.glide.Glide;

import kotlin.text.StringsKt;

public final class WebPageLoadingView extends FrameLayout {
    public final IResourcesProvider resourcesProvider;
    public RoundCornerFrameLayout iconContainer;
    public ImageView iconView;
    public TextView textView;

    public WebPageLoadingView(Context context, IResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
        initViews();
    }

    public final void animateVisibility(final boolean show) {
        float currentAlpha = getAlpha();
        // The fade starts from the view's alpha property as it stands.
        final AlphaAnimation alphaAnimation = show ? new AlphaAnimation(currentAlpha, 1f) : new AlphaAnimation(currentAlpha, 0.0f);
        alphaAnimation.setDuration(200L);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!show) {
                    setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Setting VISIBLE here lets a fade-in start from GONE.
                setVisibility(VISIBLE);
            }
        });
        // Cancels any running fade so two fades never run together.
        clearAnimation();
        startAnimation(alphaAnimation);
    }

    public final void initViews() {
        // Children are inflated before loadIcon runs, because loadIcon dereferences iconView and
        // iconContainer.
        inflate(getContext(), R.layout.layout_webpage_loading, this);

        iconContainer = (RoundCornerFrameLayout) findViewById(R.id.iconImageContainer);
        iconView = (ImageView) findViewById(R.id.iconImageView);
        iconView.setVisibility(VISIBLE);

        if (textView != null)
            textView.setVisibility(GONE);

        // Starts hidden, so show() must be called to reveal it.
        setVisibility(GONE);
        loadIcon(null);
    }

    public final void hide() {
        // When the view is GONE or INVISIBLE, hide() only drops a pending fade-in.
        if (getVisibility() != VISIBLE) {
            clearAnimation();
            return;
        }
        animateVisibility(false);
    }

    public final void loadIcon(String url) {
        // A null or blank URL falls back to the default icon without rounded
        // corners.
        if (url == null || StringsKt.isBlank(url)) {
            iconView.setImageResource(R.drawable.icon_loading_default);
            iconContainer.setUseCornerRadius(false);
            return;
        }

        // Only remote icons get rounded corners.
        iconContainer.setUseCornerRadius(true);

        try {

            // The application context ties the request to the app's lifecycle rather than to this
            // view's Activity; the default icon shows until the image arrives.
            com.bumptech.glide.DrawableRequestBuilder load = Glide
                    .with(getContext().getApplicationContext())
                    .load(url)
                    .placeholder(R.drawable.icon_loading_default);

            load.into(iconView);
        } catch (IllegalArgumentException e) {
            // If Glide rejects the request, the error is printed and the icon set earlier stays.
            e.printStackTrace();
        }
    }

    public final void show() {
        // show() does nothing when the view is already VISIBLE and not animating.
        if (getVisibility() == VISIBLE && getAnimation() == null) {
            return;
        }
        // Also reached while a fade-out is still running, and the new fade-in replaces it.
        iconView.setVisibility(VISIBLE);
        if (textView != null)
            textView.setVisibility(GONE);

        animateVisibility(true);
    }
}
