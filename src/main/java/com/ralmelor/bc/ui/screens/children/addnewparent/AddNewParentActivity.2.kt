package com.ralmelor.bc.ui.screens.children.addnewparent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralmelor.bc.R
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCText

/**
 * Declared as an extension on the activity, so this@Screen is the activity that both actions act
 * on.
 */
@Composable
internal fun AddNewParentActivity.Screen(
  vm: IAddNewParentViewModel,
  childcareId: Long,
  kidId: Long,
  skipButton: Boolean,
) {
  // Inside with(vm), this@with is the view model, which is passed on as the save action's model.
  with(vm) {
    Scaffold(
      topBar = {
        Row(
          modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primaryContainer)
            .padding(horizontal = 5.dp, vertical = 10.dp),
          horizontalArrangement = Arrangement.SpaceBetween,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          // The back arrow finishes the activity without saving, just like the skip button.
          IconButton(onClick = FinishAddNewParentAction(this@Screen)) {
            Icon(Icons.Default.ArrowBack, contentDescription = null)
          }
          BCText(
            text = stringResource(R.string.registerKid2Title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
          )
        }
      },
      bottomBar = {
        Surface {
          // SpaceBetween puts save at the start and skip at the end; with skip hidden, save sits
          // alone at the start.
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // The ids are captured when the composable runs, so a tap saves against the values
            // from the latest recomposition.
            IconButton(
              onClick = SaveNewParentAction(
                model = this@with,
                activity = this@Screen,
                childcareId = childcareId,
                kidId = kidId,
              )
            ) {
              Icon(Icons.Default.Check, contentDescription = null)
            }
            // The skip action simply closes the screen without saving
            if (skipButton) {
              IconButton(onClick = FinishAddNewParentAction(this@Screen)) {
                Icon(Icons.Default.Close, contentDescription = null)
              }
            }
          }
        }
      },
    ) {
      // The Scaffold padding keeps this content clear of the top and bottom bars.
      Surface(modifier = Modifier.padding(it).fillMaxSize()) {
      }
    }
  }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAddNewParentViewModel>) {
  ThemingPreview(data) {
    // With no preview data the preview renders nothing.
    data.data?.let {
      // skipButton is true so the preview also shows the close button.
      AddNewParentActivity().Screen(vm = it, childcareId = 1L, kidId = 1L, skipButton = true)
    }
  }
}
