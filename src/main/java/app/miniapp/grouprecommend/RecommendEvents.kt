package app.miniapp.grouprecommend

import org.mp.lite.core.network.model.miniApp.MiniAppDetail

/** What the recommendation row sends to its view model. */
sealed class Event {
    /** An app of the row was tapped. */
    data class ShowDetail(val detail: MiniAppDetail) : Event()
}

/** One-off events from the view model to the row. */
sealed class RecommendEvent {
    /** The tapped app is to be launched. */
    data class OpenMiniApp(val detail: MiniAppDetail) : RecommendEvent()
}
