// Stand-in for androidx.appcompat.app.ActionBar (androidx.appcompat): the support action bar, here
// backed by the platform ActionBar that the activity's Toolbar provides.
package androidx.appcompat.app;

public abstract class ActionBar {
    public abstract void setDisplayShowTitleEnabled(boolean showTitle);

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    static final class Platform extends ActionBar {
        private final android.app.ActionBar bar;

        Platform(android.app.ActionBar bar) {
            this.bar = bar;
        }

        @Override
        public void setDisplayShowTitleEnabled(boolean showTitle) {
            bar.setDisplayShowTitleEnabled(showTitle);
        }

        @Override
        public void show() {
            bar.show();
        }

        @Override
        public void hide() {
            bar.hide();
        }

        @Override
        public boolean isShowing() {
            return bar.isShowing();
        }
    }
}
