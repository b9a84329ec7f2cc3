package base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView

/**
 * An activity whose whole screen is one composable: readArguments takes what the intent carries,
 * then content is shown in a ComposeView.
 */
abstract class BaseComposeActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        setContentView(ComposeView(this).apply {
            setContent { content() }
        })
    }

    /** Reads the intent's extras; called before the content is composed. */
    protected open fun readArguments() {}

    @Composable
    protected abstract fun content()
}
