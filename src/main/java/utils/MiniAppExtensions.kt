package utils

import app.miniapp.DtoMapper
import io.miniapp.core.openplatform.common.apis.data.PeerParams
import io.miniapp.core.openplatform.miniapp.Peer
import io.miniapp.core.openplatform.miniapp.ui.DefaultWebViewFragment

/** The chat a mini app is launched from, as the launch request carries it. */
fun Peer.toPeerParams(): PeerParams = DtoMapper.toPeerParams(this)

/** Shows (or hides) the mini app's error page in place of its page. */
fun DefaultWebViewFragment.showErrorDialog(show: Boolean, animated: Boolean) = setErrorVisible(show, animated)
