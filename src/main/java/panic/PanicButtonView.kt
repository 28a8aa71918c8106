/*
 * Renders the panic footer bar and wires it to PanicAnimationHelper. Pointer presses and releases
 * on the inner row call the helper's onTouchDown and onTouchUp. The helper's progress drives a red
 * rounded fill revealed from left to right across that row. When the helper reports a completed
 * hold, PanicButtonView calls onClick and then resets the pressed flag. Both flows are collected
 * with lifecycle awareness, so each progress emission recomposes the bar and redraws the fill.
 */
package panic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.translations.cleanText
import fortuna.vegas.android.R

/**
 * The helper is passed in rather than created here, so its animators, timer and flows outlive
 * recompositions of this composable.
 */
@Composable
fun PanicButtonView(
        animationHelper: PanicAnimationHelper,
        onClick: () -> Unit
) {
    val progressValue = animationHelper.progress.collectAsStateWithLifecycle()
    val pressedValue = animationHelper.pressedFlow.collectAsStateWithLifecycle()

    // Keyed on the flag, the effect reruns whenever it flips. On true it calls onClick and then
    // reset. The resulting flip to false reruns the effect, but the check skips it.
    LaunchedEffect(pressedValue.value.pressed) {
        if (pressedValue.value.pressed) {
            onClick()
            animationHelper.reset()
        }
    }

    // Bound method references pass touch events straight to the helper without extra state in this
    // composable.
    PanicButton(
            progressValue = progressValue.value,
            onPressed = animationHelper::onTouchDown,
            onReleased = animationHelper::onTouchUp
    )
}

/**
 * Панель кнопки АЛАРМ
 */
@Suppress("FunctionName")
@Composable
private fun PanicButton(
        progressValue   : ProgressValue,
        onPressed       : () -> Unit,
        onReleased      : () -> Unit,
){
    // Resolved here because colorResource and LocalDensity are composable reads, unavailable
    // inside the drawBehind lambda.
    val lineColor       = colorResource(R.color.panic_line)
    val lineWidth       = with(LocalDensity.current) { 1.dp.toPx() }

    // Линия сверху панели
    Row(
            modifier                = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(colorResource(R.color.panic_background))
                    .drawBehind {
                        // Spans x from 0 to the full width at y = 0, forming a one-dp border along
                        // the top edge of the 32 dp bar.
                        drawLine(
                                color       = lineColor,
                                start       = Offset(0f, 0f),
                                end         = Offset(size.width, 0f),
                                strokeWidth = lineWidth)
                    },
            horizontalArrangement   = Arrangement.Center,
            verticalAlignment       = Alignment.CenterVertically,
    ) {
        // AЛАРМ Прогрессбар
        Row(            modifier                = Modifier
                            .wrapContentWidth()
                            .fillMaxHeight()
                            .drawBehind
                            {
                                // The path is a rectangle from the left edge to progress times
                                // width. Progress 0.25 on a 200 px row keeps only the first 50 px,
                                // and progress 0 leaves nothing visible.
                                val path = Path().apply {
                                    moveTo(0f, 0f)
                                    lineTo(size.width * progressValue.value, 0f)
                                    lineTo(size.width * progressValue.value, size.height)
                                    lineTo(0f, size.height)
                                }
                                clipPath(path) {
                                    // Without an explicit size the round rect covers the whole
                                    // row, and the clip decides how much shows. Alpha rises
                                    // linearly from 0.3 at progress 0 to 1.0 at progress 1, so 0.5
                                    // gives 0.65.
                                    drawRoundRect(
                                            color           = Color.Red,
                                            cornerRadius    = CornerRadius(8.dp.toPx()),
                                            alpha           = progressValue.value * 0.7f + 0.3f,
                                    )
                                }
                            }
                            // Нажатие и отпускание кнопки
                            .pointerInput(Unit) {
                                // The loop has no exit of its own. It stops only when the
                                // pointerInput coroutine is cancelled, which with the constant
                                // Unit key happens when the modifier leaves composition.
                                awaitPointerEventScope {
                                    while (true) {
                                        val event = awaitPointerEvent()
                                        // Only Press and Release events trigger callbacks. Moves
                                        // and other types fall through, and no event is consumed
                                        // here.
                                        if (event.type == PointerEventType.Press) {
                                            onPressed()
                                        } else if (event.type == PointerEventType.Release) {
                                            onReleased()
                                        }
                                    }
                                }
                            }
                            .padding(
                                    start   = 16.dp,
                                    top     = 0.dp,
                                    end     = 16.dp,
                                    bottom  = 0.dp
                            ),
                        horizontalArrangement   = Arrangement.Center,
                        verticalAlignment       = Alignment.CenterVertically
        ) {
            // Слева Иконка АЛАРМ
            Icon(
                painterResource(id = R.drawable.ic_panic_alarm),
                contentDescription  = null,
                modifier            = Modifier.size(14.dp),
                tint                = colorResource(R.color.panic_content)
            )
            // Four dp gap between the 14 dp icon and the title text.
            Spacer(Modifier.width(4.dp))
            // Текст справа от иконки
            Text(
                    text                = "panic.footer.title".cleanText(),
                    modifier            = Modifier.wrapContentSize(),
                    color               = colorResource(R.color.panic_content),
                    fontSize            = 12.sp,
                    letterSpacing       = (0.2).sp,
                    lineHeight          = 14.sp
            )
        }// AЛАРМ Прогрессбар
    }
}
