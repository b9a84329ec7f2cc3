/*
 * Holds the shelf grid's two section headers and the bar's add and close icons, each as a
 * composable lambda built once when the object is created. Every getter returns that same lambda
 * instance on each call. The header texts are looked up through ResourceHelper only when a header
 * is composed, not when the object is created.
 */
package app.lazygrid

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resource.ResourceHelper
import com.mindmatrix.mp.R

/**
 * The shelf screen's fixed pieces (section headers, bar icons), each made once and shared.
 */
object ShelfComposables {

    /**
     * This lambda receives a LazyGridItemScope, so it can only be placed as an item of a lazy
     * grid.
     */
    private val shelvesHeaderContent: @Composable LazyGridItemScope.() -> Unit = {
        SectionHeader(ResourceHelper.getString(R.string.miniappsCurrentlyDisplayed))
    }

    private val offShelvesHeaderContent: @Composable LazyGridItemScope.() -> Unit = {
        SectionHeader(ResourceHelper.getString(R.string.miniappsNotDisplayed))
    }

    private val leadingIconContent: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_miniapp_add), contentDescription = "", tint = Color.Black)
    }

    private val trailingIconContent: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_close_black), contentDescription = "", tint = Color.Black)
    }

    fun shelvesHeader() = shelvesHeaderContent

    fun offShelvesHeader() = offShelvesHeaderContent

    fun leadingIcon() = leadingIconContent

    fun trailingIcon() = trailingIconContent

    /**
     * SectionHeader is private, so only the two header lambdas use it: full-width text with 8dp
     * above it, in fully opaque grey at 13sp.
     */
    @Composable
    private fun SectionHeader(title: String) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            style = TextStyle(
                color = Color(0xFF777777),
                fontSize = 13.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 18.sp
            )
        )
    }
}
