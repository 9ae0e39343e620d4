/*
 * Reads the kid id, childcare id and skip flag from the launch extras, then renders Screen with a
 * lazily obtained view model. On every resume it asks that view model to load for the same two
 * ids. Screen builds a scaffold whose top bar holds a back button and a centred title. Its bottom
 * bar holds a confirm button wired to a save action with the view model, activity and ids, plus an
 * optional close button. The preview renders Screen with preview data whenever that data carries a
 * view model.
 */
package com.ralmelor.bc.ui.screens.children.addnewparent

import android.os.Bundle
import androidx.activity.compose.setContent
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
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.theme.AppTheme
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCText

class AddNewParentActivity : BCActivity() {
    /**
     * Stays 0 when the extra is absent, because Bundle.getLong defaults to 0, and is then replaced
     * by the active kid in onCreate.
     */
    private var kidId: Long = 0
    /**
     * Has no fallback here, so 0 is passed on and the view model decides how to resolve it.
     */
    private var childcareId: Long = 0
    /**
     * Lazy, so create runs on first use, which is after super.onCreate has run rather than at
     * construction.
     */
    private val vm: IAddNewParentViewModel by lazy { AddNewParentViewModel.create(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var showSkip = false
        val bundle = intent.extras
        if (bundle != null) {
            kidId = bundle.getLong("kidId")
            childcareId = bundle.getLong("ccid")
            showSkip = bundle.getBoolean("showSkip")
        }
        // A kid id of 0 means none was supplied, for example when the extras are missing entirely.
        if (0L == kidId) kidId = BCKid.getActiveKid().kidId

        setContent {
            AppTheme {
                Screen(vm, childcareId, kidId, showSkip)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground and rebuilds the additional-field list with empty
        // values, so any text typed into those fields is reset.
        vm.load(childcareId, kidId)
    }
}

@Composable
internal fun AddNewParentActivity.Screen(
  vm: IAddNewParentViewModel,
  childcareId: Long,
  kidId: Long,
  skipButton: Boolean,
) {
  // Makes the view model the receiver, so this@with below refers to it and is what the save action
  // gets as its model.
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
          // The back button gets the same action object as the optional close button in the bottom
          // bar.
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
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // The save action captures the ids given to Screen, not the activity fields, so the
            // preview's fixed ids reach it as well.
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
      // Applies the scaffold's inner padding so the content area sits between the two bars.
      Surface(modifier = Modifier.padding(it).fillMaxSize()) {
      }
    }
  }
}

@Preview
@Composable
fun Preview(@PreviewParameter(PreviewDataProvider::class) data: ThemingPreviewData<IAddNewParentViewModel>) {
  ThemingPreview(data) {
    data.data?.let {
      // Constructs the activity only as a receiver for the extension, so its onCreate never runs
      // and none of its fields are set.
      AddNewParentActivity().Screen(vm = it, childcareId = 1L, kidId = 1L, skipButton = true)
    }
  }
}
