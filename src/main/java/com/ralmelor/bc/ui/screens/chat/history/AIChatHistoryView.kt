/*
 * Shows one kid's AI chat history as a scrolling list, in pages, where each chat can be opened or
 * deleted. DisplayAiChatHistory reloads the view model on every resume and draws the header with
 * the app bar. The list is drawn only once the view model holds a kid. History reads the view
 * model's chatList, loading and loadingMore state. It asks for more items when the user scrolls
 * near the end. It calls deleteChat from a bottom sheet attached to each row and goes to a chat
 * when its row is tapped. Preview draws the screen with data from PreviewDataProvider.
 */
package com.ralmelor.bc.ui.screens.chat.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.OnResume
import com.ralmelor.bc.ui.screens.chat.ChatNavController
import com.ralmelor.bc.ui.screens.chat.getPreviewChatNavController
import com.ralmelor.bc.ui.screens.chat.chat.ScreenAiChatNav
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCBackgroundButton
import com.ralmelor.bc.ui.theme.components.BCButtonNoBackground
import com.ralmelor.bc.ui.theme.components.BCText
import com.ralmelor.bc.ui.theme.components.BottomSheetState
import com.ralmelor.bc.ui.theme.components.ListMessage
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.ui.theme.components.bottomSheet
import com.ralmelor.bc.ui.theme.components.genderedAppBarColors
import com.ralmelor.bc.ui.theme.components.genderedAppBarTitle
import com.ralmelor.bc.ui.theme.layouts.BackHeaderLayout

@Composable
fun DisplayAiChatHistory(
  nav: ChatNavController,
  vm: IAiChatHistoryViewModel
) {
  // Keyed on vm, so OnResume gets the same lambda on each recomposition and a new one only when
  // the view model changes.
  val load = remember(vm) { { vm.load() } }
  OnResume(load)
  // Read once for the app bar colours; while no kid is loaded, genderedAppBarColors receives null.
  val kid = vm.kid.value
  BackHeaderLayout(
    nav = nav,
    title = { genderedAppBarTitle("chat.chat_history") },
    colors = genderedAppBarColors(kid?.gender),
    loading = vm.loading,
  ) {
    Surface(modifier = Modifier.padding(it).fillMaxSize()) {
      // Until a kid is present the Surface stays blank, so the empty-list message cannot show
      // before the kid loads.
      if (vm.kid.value != null) {
        Column(
          modifier = Modifier.padding(16.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          History(vm, nav)
        }
      }
    }
  }
}

@Composable
private fun History(
  model: IAiChatHistoryViewModel,
  controller: ChatNavController
) {
  val listState = rememberLazyListState()
  // derivedStateOf limits updates to changes of this flag, not every scroll frame, so the effect
  // below restarts only when the flag flips.
  val reachedBottom: Boolean by remember {
    derivedStateOf {
      // With 20 chats the list holds 21 items, counting the footer, so the flag turns true once
      // the last visible index reaches 17. Index 0 is excluded, so a list showing only its first
      // item never counts as the bottom. With nothing visible the index is null and
      // Integer.MIN_VALUE makes the comparison false.
      val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
      (lastVisibleItem?.index != 0 && (lastVisibleItem?.index ?: Integer.MIN_VALUE) >= listState.layoutInfo.totalItemsCount - 4)
    }
  }
  // Because the effect is keyed on reachedBottom, loadMore runs once each time the flag goes from
  // false to true, not on every frame spent near the end.
  LaunchedEffect(reachedBottom) {
    // A list with fewer than 20 chats never asks for more, even though with 0 chats the empty
    // message and footer make reachedBottom true.
    if (reachedBottom && model.chatList.value.size >= 20) {
      model.loadMore()
    }
  }
  LazyColumn(state = listState) {
    // Both loading flags are checked so the no-data message does not flash while the first page or
    // a further page is still loading.
    if (!model.loadingMore.value && !model.loading.value && model.chatList.value.isEmpty()) {
      item {
        ListMessage(
          stringResource(R.string.general__no_data_to_show),
          isError = false,
          inset = false,
          icon = {
            Icon(Icons.Default.Info, "")
          }
        )
      }
    }
    for (i in model.chatList.value) {
      item {
        // bottomSheet hands its content a state setter as it, which the delete action uses to
        // close the sheet. The returned history function opens it.
        val history = bottomSheet {
          Column(
            modifier = Modifier.fillMaxWidth()
          ) {
            Row(
              Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.Top
            ) {
              BCButtonNoBackground(
                onClick = remember(model, i, it) {
                  {
                    // The sheet closes right after the delete request, whatever the result of
                    // deleteChat.
                    model.deleteChat(i.id)
                    it(BottomSheetState.CLOSE)
                  }
                },
                content = {
                  Icon(
                    painter = painterResource(R.drawable.ic_delete),
                    contentDescription = ""
                  )
                  Spacer(Modifier.width(12.dp))
                  BCText(
                    stringResource(R.string.general__delete)
                  )
                }
              )
            }
          }
        }
        // Opens the chat using the view model's kidId together with this row's chat id.
        BCBackgroundButton(
          onClick = remember(controller, model, i) { {ScreenAiChatNav.goToChat(controller, model.kidId, i.id) } },
          modifier = Modifier.fillMaxWidth(),
          contentPadding = PaddingValues(start = 24.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
        ) {
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Column(
              Modifier.weight(.8f, fill = false)
            ) {
              // When there is no title the date becomes the main text, and the second line below
              // shows the date only when a title exists, so the date never appears twice.
              BCText(i.title ?: i.date)
              if (i.title != null) {
                BCText(i.date, style = bcTextStyleDefaults(fontSize = 14.sp, lineHeight = 16.sp, color = MaterialTheme.colorScheme.secondary), modifier = Modifier.padding(top = 12.dp))
              }
            }

            BCBackgroundButton(
              onClick = remember(history) { { history(BottomSheetState.OPEN) } },
              content = { Icon(painterResource(R.drawable.ic_horizontal_ellipsis), contentDescription = "") }, contentPadding = PaddingValues(0.dp))
          }
        }
        Spacer(Modifier.height(8.dp))
      }
    }

    // The footer item is always present, even when empty, so it always counts toward the
    // totalItemsCount that reachedBottom relies on.
    item {
      if (model.loadingMore.value) {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 10.dp),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          CircularProgressIndicator(
            Modifier
              .padding(end = 14.dp)
              .height(50.dp)
              .width(50.dp),
            trackColor = MaterialTheme.colorScheme.surface,
            color = MaterialTheme.colorScheme.primary
          )
        }
      }
    }
  }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAiChatHistoryViewModel>) {
  ThemingPreview(data) {
    // data.data!! throws if the preview provider supplies no view model.
    DisplayAiChatHistory(
      nav = getPreviewChatNavController(),
      data.data!!
    )
  }
}
