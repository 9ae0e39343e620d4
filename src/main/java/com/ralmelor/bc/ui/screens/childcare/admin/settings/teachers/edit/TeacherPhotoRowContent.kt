/*
 * Draws the teacher's photo cell inside a row. It shows the loaded photo when the view model holds
 * one, and otherwise a placeholder frame with an icon and an upload hint. Because it reads the
 * photo state during composition, the cell switches between the two whenever that value changes.
 * Both branches are drawn at 100 by 100 dp.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.teachers.edit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralmelor.bc.R
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.string
import com.ralmelor.bc.ui.theme.components.BCAsyncImage
import com.ralmelor.bc.ui.theme.components.BCText

internal class TeacherPhotoRowContent(
    private val vm: IChildcareTeacherEditViewModel
) : @Composable (RowScope.() -> Unit) {
    @Composable
    override fun invoke(scope: RowScope) {
        if (vm.photo.value != null) {
            // The image loader needs the HTTP values interface, so the view model is cast to it;
            // the cast throws ClassCastException if the view model does not implement that
            // interface.
            val bcValues = vm as IBCHttpValues
            // The photo value is turned into a string by the template, so whatever the value holds
            // becomes the address handed to the loader.
            BCAsyncImage(
                "${vm.photo.value}",
                string(R.string.adminchildcare_teacher_photo_desc),
                bcValues,
                modifier = Modifier.width(100.dp).height(100.dp),
            )
        } else {
            // Placeholder frame with an icon and an upload hint when no photo is set
            Box(
                modifier = with(scope) {
                    // align is only available in RowScope, so the passed scope is brought in to
                    // centre the placeholder vertically in the row.
                    Modifier.align(Alignment.CenterVertically)
                },
                contentAlignment = Alignment.TopStart
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.photo_box),
                    contentDescription = null,
                    modifier = Modifier.width(100.dp).height(100.dp)
                )

                // The Box stacks this column over the frame image at the same 100 by 100 dp size,
                // so the icon and text sit centred on the frame.
                Column(
                    modifier = Modifier.width(100.dp).height(100.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Filled.AccountBox,
                        contentDescription = string(R.string.adminchildcare_teacher_photo_placeholder_desc),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    BCText(
                        string(R.string.adminchildcare_teacher_photo_upload),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }
}
