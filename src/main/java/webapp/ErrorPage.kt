package webapp

import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment

/** Shows (or hides) the mini app's error page in place of its page. */
fun DefaultWebViewFragment.showErrorPage(show: Boolean, animated: Boolean) = setErrorVisible(show, animated)
