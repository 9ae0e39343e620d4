/*
 * Shows a tooth chart for the active kid and a list of that kid's recorded tooth statuses, and
 * opens PostTeethLayout to view or edit one tooth. reloadTeethMap colours every path of the chart
 * from the kid's stored tooth status, installs the tap handler, then calls reloadTeethStatus to
 * rebuild the list below the chart. The chart and the list share teethListStatus, which
 * reloadTeethMap must assign before reloadTeethStatus reads it. The reload runs on each onResume
 * and after a kid change, so the display follows the kid's current local info.
 */
package com.ralmelor.bc.ui.post;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.richpath.RichPath;
import com.richpath.RichPathView;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.TeethUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostMapTeethLayout extends PostGenericLayout2 {

    private List<BCStatus> teethListStatus;

    public void onCreate(Bundle savedInstanceState) {

        // The category and the single-kid flag are set before super.onCreate runs.
        category = BCStatus.SCSTATUS_TEETH;
        enableMultipleKid = false;

        super.onCreate(savedInstanceState);

        // When started with a status to edit, this screen forwards straight to the tooth editor
        // and passes the status params as the tooth id.
        if ( statusToEdit != null ) {
            openTeethStatus(statusToEdit, statusToEdit.params);
        }

    }

    @Override
    public void redrawTintedView() {
        super.redrawTintedView();
    }

    @Override
    public void onMultipleKidChanged() {
        // A different kid means different tooth data, so the chart and the list are rebuilt.
        super.onMultipleKidChanged();
        reloadTeethMap();

    }

    public void reloadTeethMap() {
        // Without an active kid or its local info the list falls back to empty, which makes
        // reloadTeethStatus show the help text instead of rows.
        if ( BCKid.getActiveKid() != null && BCKid.getActiveKid().getLocalInfo() != null ) {
            this.teethListStatus = BCKid.getActiveKid().getLocalInfo().getListTeeth();
        } else {
            this.teethListStatus = new ArrayList<>();
        }

        RichPathView teethMap = (RichPathView) this.findViewById(R.id.teethmap);
        // Each path's name identifies a tooth. TeethUtils turns it into a tooth name and a zone,
        // and the fill colour depends on the tooth, the zone and the erupted and lost flags.
        for ( int i = 0 ; i < teethMap.findAllRichPaths().length; i++ ) {
            RichPath richPath = teethMap.findAllRichPaths()[i];
            String name = richPath.getName();

            String tooth = TeethUtils.getToothNameFromId(name);
            String zone = TeethUtils.getToothTypeFromId(name);

            BCStatus teethStatus = BCKid.getActiveKid() != null && BCKid.getActiveKid().getLocalInfo() != null ? BCKid.getActiveKid().getLocalInfo().getStatusForTooth(tooth) : null;

            // A tooth with no stored status counts as neither erupted nor lost, so it gets the
            // plain colour for its zone.
            boolean isErupted = teethStatus != null && teethStatus.teethIsErupted();
            boolean isLost = teethStatus != null && teethStatus.teethIsLost();

            richPath.setFillColor(TeethUtils.getColorForTooth(tooth, zone, isErupted, isLost));
        }

        teethMap.setOnPathClickListener(new RichPath.OnPathClickListener() {
            @Override
            public void onClick(RichPath richPath) {
                // A tap maps the tapped path back to its tooth and opens the editor with that
                // tooth's stored status, or with no status when none is stored yet.
                String tooth = TeethUtils.getToothNameFromId(richPath.getName());

                BCStatus teethStatus = BCKid.getActiveKid().getLocalInfo().getStatusForTooth(tooth);
                openTeethStatus(teethStatus, TeethUtils.getToothNameFromId(tooth));
            }
        });

        this.reloadTeethStatus();
    }

    private void reloadTeethStatus() {
        // Old rows are removed first so that repeated reloads do not stack duplicates.
        LinearLayout teethList = (LinearLayout) this.findViewById(R.id.listTeethStatus);
        teethList.removeAllViews();

        if ( teethListStatus.size() > 0) {
            for ( final BCStatus status : teethListStatus  ) {
                // Each row reuses the generic status item layout. The plain image and the photo
                // area are hidden, and an SVG of the tooth, looked up from status.params, is shown
                // instead.
                LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.listitem_status2_new, null);
                row.findViewById(R.id.imageLayout).setBackground(null);

                TextView txtText = (TextView) row.findViewById(R.id.text1);

                ImageView image = (ImageView) row.findViewById(R.id.image);
                image.setVisibility(View.GONE);
                RichPathView imageSvg = (RichPathView) row.findViewById(R.id.imageSvg);
                imageSvg.setVectorDrawable(BCUtils.getDrawableById(status.params));

                imageSvg.setVisibility(View.VISIBLE);
                imageSvg.setScaleType(ImageView.ScaleType.FIT_START);

                // The SVG sub-paths named after the tooth with the "_background" and "_border"
                // suffixes get the same erupted and lost colouring as the chart. A missing
                // sub-path is skipped.
                RichPath background = imageSvg.findRichPathByName(status.params+"_background");
                if ( background != null )
                    background.setFillColor(TeethUtils.getColorForTooth(status.params, "background", status.teethIsErupted(), status.teethIsLost()));

                RichPath border = imageSvg.findRichPathByName(status.params+"_border");
                if ( border != null )
                    border.setFillColor(TeethUtils.getColorForTooth(status.params, "border", status.teethIsErupted(), status.teethIsLost()));

                FrameLayout photoLayout = (FrameLayout) row.findViewById(R.id.photoLayout);
                photoLayout.setVisibility(View.GONE);

                // Row and text colours follow night mode.
                if (ThemeUtils.getInstance().isNightModeEnabled()) {
                    row.setBackgroundColor(getResources().getColor(R.color.nightColor));
                    txtText.setTextColor(Color.WHITE);
                } else {
                    row.setBackgroundColor(Color.WHITE);
                    txtText.setTextColor(Color.BLACK);
                }

                // The label comes from the tooth id in params. Only when params is null does the
                // status text stand in.
                txtText.setText(status.params == null ? status.text() :  BCUtils.getLabel(status.params));
                txtText.setMaxLines(2);
                txtText.setVisibility(View.VISIBLE);

                // The detail line shows only when the status carries an erupted entry. Its "date"
                // value is read as epoch milliseconds, and a value of 0 or a missing key leaves
                // just the bare label. A set date gives "Erupted: <formatted date> (<age>)".
                if ( status.getEruptedParam() != null ) {
                    row.findViewById(R.id.teethDetailLayout).setVisibility(View.VISIBLE);
                    TextView txtEruptedDate = (TextView) row.findViewById(R.id.teethDetailErupted);
                    txtEruptedDate.setVisibility(View.VISIBLE);
                    String eruptedDateTxt = BCUtils.getLabel(R.string.Erupted);

                    long date = status.getEruptedParam().optLong("date", 0);
                    if ( date > 0 ) {

                        Date eruptedDate = new Date(date);
                        eruptedDateTxt += ": " + BCDateUtils.formatDate(eruptedDate);
                        // The age is added only when the active kid has a birthday to measure
                        // from.
                        if ( BCKid.getActiveKid() != null && BCKid.getActiveKid().birthday != null )
                            eruptedDateTxt += " ("+BCKid.getActiveKid().getFormattedAge(eruptedDate, false, true, false, false)+")";
                    }

                    txtEruptedDate.setText(eruptedDateTxt);
                }

                // This follows the erupted line above, using the lost entry and the lost text
                // view.
                if ( status.getLostParam() != null ) {
                    row.findViewById(R.id.teethDetailLayout).setVisibility(View.VISIBLE);
                    TextView txtLostDate = (TextView) row.findViewById(R.id.teethDetailLost);
                    txtLostDate.setVisibility(View.VISIBLE);
                    String lostDateTxt = BCUtils.getLabel(R.string.Lost);

                    long date = status.getLostParam().optLong("date", 0);
                    if ( date > 0 ) {
                        Date lostDate = new Date(date);
                        lostDateTxt += ": " + BCDateUtils.formatDate(lostDate);
                        if ( BCKid.getActiveKid() != null && BCKid.getActiveKid().birthday != null )
                            lostDateTxt += " ("+BCKid.getActiveKid().getFormattedAge(lostDate, false, true, false, false)+")";
                    }

                    txtLostDate.setText(lostDateTxt);
                }

                // Tapping a row opens the editor for that status, with its params as the tooth id.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTeethStatus(status, status.params);
                    }
                });

                teethList.addView(row);

            }

        } else {
            // With no stored tooth statuses, a centred italic help text takes the place of the
            // list.
            TextView txtEmptyHelp = new TextView(BCApplication.getContext());
            txtEmptyHelp.setText(BCUtils.getLabel(R.string.tooth_help));
            txtEmptyHelp.setTextColor(getThemeColor(29));
            txtEmptyHelp.setTextSize(16);
            txtEmptyHelp.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            txtEmptyHelp.setTypeface(null, Typeface.ITALIC);
            txtEmptyHelp.setPadding(32, 50, 32, 50);
            teethList.addView(txtEmptyHelp);
        }
    }

    /**
     * Both extras are optional: a null status or a null tooth id is left out of the intent, and
     * hideHistory is always set to true.
     */
    public void openTeethStatus( BCStatus status, String toothId ) {
        Intent postTeethLayoutIntent = new Intent(this, PostTeethLayout.class);

        postTeethLayoutIntent.putExtra("hideHistory", true);

        if ( status != null )
            postTeethLayoutIntent.putExtra("Status", status);
        if ( toothId != null )
            postTeethLayoutIntent.putExtra("toothId", toothId);

        startActivity(postTeethLayoutIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up data changed while another screen was in front, such as after
        // returning from the tooth editor.
        this.reloadTeethMap();
    }

    @Override
    public int getLayoutId() {
        return R.layout.postmapteethlayout;
    }
}
