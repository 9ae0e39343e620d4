/*
 * Shows the screen that ends childcare registration: a logo, a green confirmation banner, and a
 * paragraph with two tappable links, to a pricing page and a billing page, each opened in
 * WebViewActivity. The activity composes Screen, reads the showRegisterKid flag from its launch
 * extras and asks BCPreferences to refresh the user from the server. When the OK button in the
 * bottom bar is tapped, it reads that flag to choose between kid settings for the first room and
 * the childcare admin home. If setting the content fails, the error is logged and the app restarts
 * at LoginActivity in a new, cleared task.
 */
package com.ralmelor.bc.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.WebViewActivity
import com.ralmelor.bc.ui.isTablet
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareListActivity
import com.ralmelor.bc.ui.theme.DC_AppTheme
import com.ralmelor.bc.ui.theme.NoDataThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.ThemingPreview
import com.ralmelor.bc.ui.theme.ThemingPreviewData
import com.ralmelor.bc.ui.theme.components.BCButton
import com.ralmelor.bc.ui.theme.components.bcTextStyleDefaults
import com.ralmelor.bc.utils.BCUtils
import com.ralmelor.bc.utils.Base64Coder
import java.util.logging.Level

class ChildcareRegisterCompleteActivity : BCActivity() {
    /**
     * Set from the launch extras in onCreate and read by the OK button when it is tapped: true
     * opens kid settings, and false, the default, opens the admin home.
     */
    var showRegisterKid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only exceptions thrown by the setContent call itself are caught. On failure the two
        // flags clear the task, so Back cannot return to this screen.
        runCatching {
            setContent {
                DC_AppTheme {
                    Screen(this@ChildcareRegisterCompleteActivity)
                }
            }
        }.onFailure {
            BCUtils.log(Level.SEVERE, it.stackTraceToString())
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        // This is read after setContent, which still works because the button lambda reads the
        // field when tapped, not when composed. getBoolean gives false when the key is absent.
        val bundle = getIntent().extras
        if (bundle != null) {
            showRegisterKid = bundle.getBoolean("showRegisterKid")
        }

        BCPreferences.updateUserFromServer()
    }
}

@Composable
internal fun Screen(activity: ChildcareRegisterCompleteActivity) {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Scaffold(
            contentWindowInsets = WindowInsets(0.dp),
            bottomBar =  {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    // Remembering the lambda keyed on the activity keeps the same instance across
                    // recompositions. On tap it tells the main activity the kid changed and
                    // finishes this screen before starting the next one, which uses the main
                    // activity or this one as context.
                    BCButton(onClick = remember(activity) {
                        {
                            HomeActivity.gMainActivity.onKidChangedInternal()
                            activity.finish()
                            if (activity.showRegisterKid) {
                                // Uses the first room of the active user's childcare. If the user,
                                // the childcare or the rooms are null, both userId and ccId fall
                                // back to 0.
                                val roomInfo = BCUser.getActiveUser().childCare?.rooms?.get(0)
                                KidSettingsActivity.startActivity(
                                    HomeActivity.gMainActivity,
                                    roomInfo?.userId ?: 0,
                                    roomInfo?.ccId ?: 0
                                )
                            } else {
                                AdminChildcareListActivity.goToChildcareAdminHome(activity)
                            }
                        }
                    }) {
                        Text(stringResource(id = R.string.ok), style = bcTextStyleDefaults(align = TextAlign.Center))
                    }
                }
            }
        ) { paddings ->
            Column(
                modifier = Modifier
                    .padding(paddings),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp)
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center
                ) {

                    Image(
                        painter = painterResource(id = R.drawable.dailyconnect_logo_with_name_vert),
                        contentDescription = "",
                        contentScale = ContentScale.Fit
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                // The banner and the paragraph take half the width on tablets and 80% elsewhere.
                // On an 800dp-wide window that is 400dp or 640dp.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(if (isTablet()) .5f else .8f)
                        .background(Color(0xFFD2EAD2))
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        stringResource(id = R.string.childcare_complete_title),
                        color = Color(0xFF0EA312)
                    )
                }
                Spacer(modifier = Modifier.height(30.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth(if (isTablet()) .5f else .8f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each pushStringAnnotation/pop pair tags exactly the styled link text between
                    // them. A tap inside that text finds the tag, and the plain text around it
                    // carries none.
                    val text = buildAnnotatedString {
                        append(stringResource(id = R.string.childcare_complete_more_1))
                        pushStringAnnotation("pricing", "https://en.service.example/pricing")
                        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)) {
                            append(stringResource(id = R.string.childcare_complete_more_pricing))
                        }
                        pop()
                        append(stringResource(id = R.string.childcare_complete_more_and_enter_your))
                        pushStringAnnotation("billing", "https://www.service.example/settings_subscribe_dc?m=1")
                        withStyle(style = SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)) {
                            append(stringResource(id = R.string.childcare_complete_more_3))
                        }
                        pop()
                        append('\n')
                        append(stringResource(id = R.string.childcare_complete_more_4))
                    }
                    ClickableText(
                        text = text,
                        style = bcTextStyleDefaults(align = TextAlign.Center),
                        onClick = remember(text, activity) {{
                            text.getStringAnnotations("pricing", it, it).firstOrNull()?.let {
                                val intent = Intent(activity,WebViewActivity::class.java)
                                // The pricing link opens the URL stored in its own annotation.
                                intent.data = Uri.parse(it.item)
                                activity.startActivity(intent)
                            }
                            text.getStringAnnotations("billing", it, it).firstOrNull()?.let {
                                // The billing branch ignores its annotation's URL and builds its
                                // own. It joins the user name with a colon to the UUID, or to the
                                // password when the UUID is null, and Base64Coder encodes the
                                // result as the k parameter.
                                val auth = BCPreferences.getUserName() + ":" + (BCPreferences.getUuid() ?: BCPreferences.getPassword())
                                val authtoken = Base64Coder.encode(auth.toByteArray())
                                // The server URL is prefixed with no separator added. A base
                                // ending in a slash therefore gives
                                // <base>settings_subscribe_dc?m=1&k=<token>.
                                val url = String.format("%ssettings_subscribe_dc?m=1&k=%s", BCPreferences.getAppServerUrl(), String(authtoken))
                                val intent = Intent(activity,WebViewActivity::class.java)
                                intent.data = Uri.parse(url)
                                activity.startActivity(intent)
                            }
                        }}
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 500, heightDp = 500)
@Composable
private fun Preview(@PreviewParameter(NoDataThemingPreviewDataProvider::class) data: ThemingPreviewData<String>) {
    ThemingPreview(data = data) {
    }
}
