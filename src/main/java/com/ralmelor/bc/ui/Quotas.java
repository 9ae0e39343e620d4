/*
 * Static helpers that read the active user's usage limits when the DailyConnect preference is on,
 * and gate an action, the Runnable block, behind quota alerts. showAlertIfNeeded reads the
 * usageLimit JSON for entry and photo totals. It then opens the premium screen through the owner's
 * launcher, shows a warning or error dialog, or runs the block directly. showVideoAlertIfNeeded
 * works the same way from videoUsageLimit, using the percentage of videos used.
 * premiumAlertLauncher wires the premium screen's result back to the owner, and
 * showVideoUsageLimit formats a usage summary.
 */
package com.ralmelor.bc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.screens.purchases.DailyConnectSubscriptionChangeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;

import java.util.Date;
import java.util.logging.Level;

import org.json.JSONObject;

public class Quotas {

    /**
     * True only in DailyConnect mode with an active user whose usageLimit object is present.
     */
    public static boolean hasQuotaLimit() {
        if (!BCPreferences.isDailyConnect()) {
            return false;
        }

        BCUser user = BCUser.getActiveUser();
        if (user == null) {
            return false;
        }

        return user.usageLimit != null;
    }

    /**
     * registerForActivityResult must be called before the owner reaches the STARTED state. The
     * result is true only when the subscription screen returns RESULT_OK with an intent.
     */
    public static ActivityResultLauncher<Void> premiumAlertLauncher(ComponentActivity owner) {
        return owner.registerForActivityResult(new ActivityResultContract<Void, Boolean>() {
            @Override
            public Intent createIntent(Context context, Void input) {
                Intent intent = new Intent(owner, DailyConnectSubscriptionChangeActivity.class);
                Bundle b = new Bundle();
                b.putString("title", owner.getString(R.string.quota_exceeded_msg_error2));
                intent.putExtras(b);
                return intent;
            }

            @Override
            public Boolean parseResult(int resultCode, Intent intent) {
                return resultCode == Activity.RESULT_OK && intent != null;
            }
        }, (Boolean withAlert) -> {
            // activity has result
            if (!withAlert) {
                owner.finish();
            }
        });
    }

    // returns true if a blocking alert was shown
    public static boolean showAlertIfNeeded(BCActivity owner, Runnable block) {
        // Outside DailyConnect the block runs at once and nothing is shown.
        if (!BCPreferences.isDailyConnect()) {
            if (block != null) {
                block.run();
            }
            return false;
        }

        BCUser user = BCUser.getActiveUser();
        JSONObject limit = user == null ? null : user.usageLimit;
        if (limit != null) {
            BCUtils.log(Level.INFO, "limit: " + limit.toString());
        }
        // A missing WarnOnly reads as 0. A negative value turns alerts off, 0 makes the alert
        // blocking, and a positive value makes it a warning after which the block still runs.
        long warnOnly = limit == null ? 0 : limit.optLong("WarnOnly");
        boolean withAlert = (limit != null) && (warnOnly >= 0);

        boolean truncate = false;
        if (withAlert) {
            JSONObject total = limit.optJSONObject("Total");
            JSONObject photo = limit.optJSONObject("Photo");
            long maxTotal = total == null ? 0 : total.optLong("Max");
            long maxPhoto = photo == null ? 0 : photo.optLong("Max");
            boolean showPremiumAlert = limit.optLong("NeedPremium", 0) > 0;
            // Alerts when Total and Photo are both present and either Count is strictly above its
            // Max, or when NeedPremium is positive. Total {Count 51, Max 50} alerts, but Count 50
            // does not; a missing Max reads as 0, so any positive Count exceeds it.
            if (((total != null) && (photo != null)
                    && ((total.optLong("Count") > maxTotal) || (photo.optLong("Count") > maxPhoto))) || showPremiumAlert) {
                boolean finalWithAlert1 = showPremiumAlert;
                long finalWarnOnly = warnOnly;
                long finalMaxTotal = maxTotal;
                long finalMaxPhoto = maxPhoto;
                // The dialog is posted to the UI thread, so this method returns before the user
                // answers.
                owner.runOnUiThread(() -> {
                            if (finalWithAlert1) {
                                // The premium path never runs the block here; the launcher's
                                // result decides whether the owner closes.
                                owner.premiumAlertLauncher.launch(null);
                            } else {
                                BCUtils.showYesNoAlert(
                                        owner, BCUtils.getLabel(finalWarnOnly > 0 ? R.string.quota_exceeded_msg_warning : R.string.quota_exceeded_msg_error)
                                                .replace("%ENTRY_NR%", Long.toString(finalMaxTotal))
                                                .replace("%PHOTO_NR%", Long.toString(finalMaxPhoto)),
                                        BCUtils.getLabel(R.string.quota_exceeded_title),
                                        (dialog, which) -> {
                                            // Close closes the owner only when blocking, while
                                            // learn more opens the server's quota page and closes
                                            // the owner in both modes. With a nonzero WarnOnly the
                                            // block then runs after either button.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                if (finalWarnOnly == 0) {
                                                    owner.finish();
                                                }
                                            } else {
                                                owner.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(BCPreferences.getAppServerUrl() + "quota")));
                                                owner.finish();
                                            }
                                            if (finalWarnOnly != 0) {
                                                if (block != null) {
                                                    block.run();
                                                }
                                            }
                                        },
                                        R.string.Close,
                                        R.string.learn_more).setOnCancelListener(dialog -> {
                                    // Dismissing the dialog closes the owner only in blocking
                                    // mode, and the block is not run.
                                    if (finalWarnOnly == 0) {
                                        owner.finish();
                                    }
                                });
                            }
                        }
                );
                // True only for an alert with WarnOnly 0, whether dialog or premium screen; a
                // warning alert yields false.
                truncate = warnOnly == 0;
            } else {
                if (block != null) {
                    block.run();
                }
            }
        } else {
            if (block != null) {
                block.run();
            }
        }
        return truncate;
    }

    // returns true if a warning alert was shown
    public static boolean showVideoAlertIfNeeded(Activity owner, Runnable block) {
        BCUser user = BCUser.getActiveUser();
        JSONObject limit = user == null ? null : user.videoUsageLimit;
        // Applies only in DailyConnect mode with a videoUsageLimit present; otherwise the block
        // runs and false is returned.
        if (BCPreferences.isDailyConnect() && (limit != null)) {
            BCUtils.log(Level.INFO, "limit: " + limit.toString());
            long count = limit.optLong("Count", 0);   // videos used count
            long maxCount = limit.optLong("Limit", 0);  // videos limit
            long limitDate = limit.optLong("LimitDate");
            // LimitDate is read as a day timestamp and shown without the day name.
            Date cal = BCDateUtils.getDateWithDayTimeStamp(limitDate);
            String dateStr = BCDateUtils.formatDateTimeWithoutDay(cal, false, false);

            // For 9 of 10 videos the ratio is 90, giving a warning with 1 remaining, and 10 of 10
            // gives 100, an error. With a Limit of 0, double division gives Infinity for a
            // positive count, which is an error, and NaN for a count of 0, which fails both checks
            // so the block just runs.
            double ratio = ((double) count / (double) maxCount) * 100;
            boolean withAlert = ratio >= 100;

            String msg;
            boolean warn = false;

            if (!withAlert) {
                withAlert = ratio >= 90;
                if (withAlert) {
                    warn = true;
                    msg = BCUtils.getLabel(R.string.quota_video_exceeded_msg_warning, maxCount - count, dateStr);
                } else {
                    if (block != null) {
                        block.run();
                    }
                    return false;
                }
            } else {
                msg = BCUtils.getLabel(R.string.quota_video_exceeded_msg_error, dateStr);
            }

            boolean finalWarn = warn;
            BCUtils.showYesNoAlert(
                    owner, msg,
                    BCUtils.getLabel(R.string.quota_exceeded_title),
                    new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // In a warning Close runs the block, and in an error Close closes the
                        // owner; learn more opens the quota page and closes the owner in both
                        // cases.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (!finalWarn) {
                                owner.finish();
                            } else {
                                if (block != null) {
                                    block.run();
                                }
                            }
                        } else {
                            owner.startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse(BCPreferences.getAppServerUrl() + "quota")));
                            owner.finish();
                        }
                    }
                    },
                    R.string.Close,
                    R.string.learn_more).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dismissing acts like Close: an error closes the owner and a warning runs the
                    // block.
                    if (!finalWarn) {
                        owner.finish();
                    }else {
                        if (block != null) {
                            block.run();
                        }
                    }
                }
            });

            // The error dialog also returns false, so false does not mean no dialog appeared.
            return warn;
        }

        if (block != null) {
            block.run();
        }

        return false;
    }

    /**
     * Unlike the alert helpers, this does not check DailyConnect, and it returns an empty string
     * when there is no video limit.
     */
    public static String showVideoUsageLimit() {
        BCUser user = BCUser.getActiveUser();
        JSONObject limit = user == null ? null : user.videoUsageLimit;

        if (limit != null) {
            BCUtils.log(Level.INFO, "limit: " + limit.toString());
            long count = limit.optLong("Count", 0);   // videos used count
            long maxCount = limit.optLong("Limit", 0);  // videos limit
            long limitDate = limit.optLong("LimitDate");
            Date cal = BCDateUtils.getDateWithDayTimeStamp(limitDate);
            // The absolute value keeps the day count non-negative whichever side of the limit date
            // it falls.
            long diff = Math.abs(BCDateUtils.getNbDaysBetween2Date(cal));
            return BCUtils.getLabel(R.string.VideoMessageLimit, count, maxCount, diff);
        } else {
            return  "";
        }
    }
}
