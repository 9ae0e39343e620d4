/*
 * Lets the user post a new location status for the active kid, or view and edit a saved one, on a
 * map. onCreate reads an optional "Status" extra, builds the kid header and asks for the map
 * asynchronously. onMapReady then takes one of two paths. For a new status it checks permission
 * and starts fused location updates, whose fixes reach onLocationChanged to redraw the marker and
 * accuracy text. For a saved status it shows the coordinates stored in its params. Save turns the
 * latest fix or the stored params into a BCStatus, queues it on the kid's local info and closes
 * the screen; onDestroy stops the updates.
 */
package com.ralmelor.bc.ui.post;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCareRoomInfo;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.HomeActivity;
import com.ralmelor.bc.utils.BCDateUtils;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.Date;

/**
 * onLocationChanged is called from the LocationCallback built in startLocationUpdates; the
 * activity itself is never registered as a listener here.
 */
public class PostMapLayout extends FragmentActivity implements
        LocationListener,
        View.OnClickListener,
        OnMapReadyCallback, ActivityCompat.OnRequestPermissionsResultCallback
{
    /**
     * Active kid captured in onCreate; its id seeds new statuses and its local info receives saves
     * and deletes.
     */
    BCKid kid;
    int category;
    /**
     * Non-null means edit mode: the map shows stored coordinates, no permission is requested, and
     * save reuses this same object.
     */
    BCStatus statusToEdit;
    /**
     * Set once doSave queues a status so a second tap cannot queue it again; it is never reset
     * because the activity finishes right after.
     */
    boolean isSaving = false;
    /**
     * Parsed from the "HeightUnit" setting: 2 means meters, any other value makes accuracies
     * display in feet.
     */
    int targetUnit;
    String unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Theme is applied before super.onCreate and setContentView so the inflated layout picks
        // it up.
        ThemeUtils.getInstance().setTheme(this);
        // Set before buildKidHeader because setHeaderTitle reads it to label the header.
        category = BCStatus.SCSTATUS_LOCATION;

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            statusToEdit = (BCStatus)extras.getSerializable("Status");
        }

        this.kid = BCKid.getActiveKid();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.postmaplayout);

        statusTextView = (TextView)findViewById(R.id.status);
        text = (TextView)findViewById(R.id.TextEntry);

        // Integer.valueOf throws on a non-numeric stored string; the default "0" selects feet.
        targetUnit = Integer.valueOf(BCPreferences.getStringSettings("HeightUnit", "0"));
        unit = BCUtils.getLabel(targetUnit == 2 ? R.string.meter : R.string.ft);

        addOnClickListener();
        buildKidHeader();

        findViewById(R.id.ButtonList).setVisibility(View.INVISIBLE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapview);
        // The rest of setup continues in onMapReady; location updates start only from there or
        // from the permission result, so mapView is set before any fix arrives.
        mapFragment.getMapAsync(this);

    }

    public void buildKidHeader() {
        setHeaderTitle();

        final TextView childAge = (TextView)findViewById(R.id.childAge);

        BCKid kid = BCKid.getActiveKid();
        if(kid != null) {
            TextView childName = (TextView) findViewById(R.id.childName);
            childName.setText(kid.name);

            final ImageView img = (ImageView)findViewById(R.id.childImage);

            String url = kid.getPhotoUrl(true);
            if(url == null)
            {
                img.setImageResource(R.drawable.baby_photo);
            }
            else
            {
                // On a failed load the placeholder photo replaces the image; returning false keeps
                // Glide's own failure handling running as well.
                GlideUtils.loadImage(url, img, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                img.setImageResource(R.drawable.baby_photo);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });
            }

            findViewById(R.id.MainToolbar).setBackgroundColor(BCPreferences.getHeaderBackgroundColor(null));
            findViewById(R.id.childNameButton).setClickable(false);
            findViewById(R.id.ButtonRight).setVisibility(View.INVISIBLE);
            redrawTintedView();
        }
    }

    /**
     * Tints the text entry's background and the map button with the kid's colors; it dereferences
     * text, so onCreate must assign it first.
     */
    public void redrawTintedView()
    {
        Drawable background = text.getBackground();
        //noinspection deprecation
        background.setColorFilter(getTintColor(), PorterDuff.Mode.SRC_ATOP);
        Button mapButton = (Button)findViewById(R.id.ButtonMap);
        mapButton.setTextColor(getButtonColor());
    }

    public int getTintColor()
    {
        return BCPreferences.getNavBarColor(null);
    }

    public int getButtonColor() {
        return BCPreferences.getColorButtonTextForKid(null);
    }

    public void setHeaderTitle() {
        TextView catName = (TextView)findViewById(R.id.categoryName);
        catName.setText(BCStatus.getCategoryLabel(category));

    }

    GoogleMap mapView;
    TextView statusTextView;
    TextView text;
    Marker currLocationMarker;
    FusedLocationProviderClient  mFusedLocationClient;
    Location lastLocation;

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 3;

    /**
     * Returns true when fine location is granted; otherwise it shows an error alert whose button
     * cancels and finishes the activity, so a false result always ends this screen.
     */
    private boolean checkPermissions() {
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        BCUtils.showAlert(this,BCUtils.getLabel(R.string.locationError), BCUtils.getLabel(R.string.ErrorTitle ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });

        return false;
    }

    /**
     * Edit mode never asks for permission. The grant or denial comes back in
     * onRequestPermissionsResult with request code 3.
     */
    private void requestPermissions() {

        if(statusToEdit != null) {
            return;
        }

        // permission for location has not been granted and must be requested.
        if (ContextCompat.checkSelfPermission(PostMapLayout.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not available.Request it
            ActivityCompat.requestPermissions(PostMapLayout.this, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * We need to hook into the MapFragment to know when the map is ready to get the current location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mapView = googleMap;

            UiSettings uiSettings  = mapView.getUiSettings();

            if(uiSettings!=null)
            {
                uiSettings.setZoomControlsEnabled(true);
                uiSettings.setCompassEnabled(true);
            }

            // Initial zoom only; once a location is shown the camera moves to it at zoom 16.
            mapView.animateCamera(CameraUpdateFactory.zoomTo(18));

            // New status: without permission the request is made and setup stops here; location
            // updates start later from onRequestPermissionsResult.
            if(statusToEdit == null) {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                    return;
                }
                if( checkPermissions()) {
                    mapView.setMyLocationEnabled(true);
                    startLocationUpdates();
                }
                return;
            }

            // Params hold "latitude longitude accuracy" separated by spaces, as written by
            // getStatusParam. With fewer than three tokens no marker is drawn, but the text and
            // delete button are still shown.
            String []tokens = null;
            if(statusToEdit.params != null)
                tokens = statusToEdit.params.split(" ");

            if(tokens != null && tokens.length > 2) {
                float accuracy = Float.valueOf(tokens[2]).floatValue();
                if(targetUnit != 2) {
                    // Meters to feet: an accuracy of 10 m becomes 32.8, and the int cast displays
                    // it as 32.
                    accuracy *= 3.28083989501312;
                }

                statusTextView.setText(" " + BCUtils.getLabel(R.string.mapAccuracy) + " " + (int)accuracy + " " + unit);

                LatLng latLng = new LatLng(Float.valueOf(tokens[0]).floatValue(), Float.valueOf(tokens[1]).floatValue());

                //move to location
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title(statusToEdit.text());
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                Marker marker = mapView.addMarker(markerOptions);
                // Opens the marker's info window so the status text set as its title shows at
                // once.
                marker.showInfoWindow();

                if(mapView != null) {
                    mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                }
            }

            text.setText(statusToEdit.text());
            // The delete button is made visible only here, so it appears only when editing a saved
            // status.
            View delete = findViewById(R.id.ButtonDelete);
            delete.setVisibility(View.VISIBLE);

        }
        catch(Exception e) {
            BCUtils.showAlert(this,BCUtils.getLabel(R.string.locationError), BCUtils.getLabel(R.string.ErrorTitle ), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });

        }
    }

    /**
     * Location services
     */

    private long UPDATE_INTERVAL = 10000;  /* 10 secs */
    /**
     * Fixes are asked for every 10 seconds, but may arrive as often as every 2 seconds.
     */
    private long FASTEST_INTERVAL = 2000; /* 2 sec */

    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    protected void startLocationUpdates() {
        // Create the location request
        mLocationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(UPDATE_INTERVAL)
                .setFastestInterval(FASTEST_INTERVAL);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        settingsClient.checkLocationSettings(locationSettingsRequest);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Only the newest location of each batch is forwarded to onLocationChanged.
        mLocationCallback = new LocationCallback() {
          public void onLocationResult(LocationResult locationResult) {
              onLocationChanged(locationResult.getLastLocation());
          }
        };
        // Callbacks run on the calling thread's looper; both callers, onMapReady and
        // onRequestPermissionsResult, run on the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper() /* Looper */);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix overwrites the previous one; save and the external map button read this value.
        lastLocation = location;

        String status = BCUtils.getLabel(R.string.mapDeterminingLocation);
        float accuracy = location.getAccuracy();
        // An accuracy of 0 means the fix has none, so only the "determining location" label is
        // shown.
        if(accuracy > 0) {
            //meter to feet
            if(targetUnit != 2) {
                accuracy *= 3.28083989501312;
            }
            status += " " + BCUtils.getLabel(R.string.mapAccuracy) + " " + (int)accuracy + " " + unit;
        }
        statusTextView.setText(status);

        // Removing the previous marker keeps a single current-position marker on the map.
        if(currLocationMarker != null) {
            currLocationMarker.remove();
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        //move to location
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        currLocationMarker = mapView.addMarker(markerOptions);

        if(mapView != null) {
            mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        }
    }

    /**
     * Prefers the live fix, e.g. latitude 48.85, longitude 2.35 and accuracy 12.0 give "48.85 2.35
     * 12.0". Otherwise it falls back to the edited status's stored params, and returns null for a
     * new status that has no fix yet.
     */
    public String getStatusParam()
    {
        if(lastLocation != null) {
            return lastLocation.getLatitude() + " " + lastLocation.getLongitude() + " " + lastLocation.getAccuracy();
        }

        return statusToEdit != null ? statusToEdit.params : null;
    }

    /**
     * Edits the saved status in place, or creates one for the active kid. Duration, end time,
     * notes and photo are cleared on every save.
     */
    public BCStatus getStatusForSave() {

        BCStatus status = statusToEdit;
        if(status == null) {
            status = new BCStatus(kid.kidId);
        }

        // current user
        BCUser activeUser = BCUser.getActiveUser();

        // add the status to send
        status.category = category;
        status.duration = 0;
        status.endTime = null;
        status.setNotes(null);
        status.params = getStatusParam();
        status.photoId = 0;
        status.setText(text.getText().toString());

        if(statusToEdit == null) {
            // Only new statuses get a fresh local id; an edit keeps its id so it updates the
            // existing entry.
            status.localId = BCStatus.generateNewLocalId();
        }

        // The staff id is chosen in order: the user's own staff id, then the user's room's active
        // staff, then the classroom selected on the home screen. In that last case postedById also
        // switches to the room's user, but only when that room has a non-zero active staff.
        status.postedById = activeUser.userId;
        if(activeUser.staffId != 0)
            status.staffId = activeUser.staffId;
        else if(activeUser.roomInfo != null) {
            status.staffId = activeUser.roomInfo.activeStaffId;
        } else {
            // if story posted while looking at the feed
            // is needs to have the right postedbyid
            if(HomeActivity.getClassroomSelected() != null) {
                BCChildCareRoomInfo roomInfo = HomeActivity.getClassroomSelected();
                status.staffId = roomInfo.activeStaffId;
                if(status.staffId != 0)
                    status.postedById = roomInfo.userId;
            }
        }

        // Edits keep their original start date and time; only a new status is stamped with the
        // current moment.
        if(statusToEdit == null) {
            // set the start date/time as now
            Date date = new Date();
            status.startDate = BCDateUtils.getDayTimeStampFromDate(date);
            status.startTime = BCDateUtils.getTimeTimeStampFromDate(date);
        }
        return status;
    }

    /**
     * Returns true only when it queued the status and closed the screen; it returns false on a
     * repeated call once isSaving is set.
     */
    public boolean doSave() {
        // create the status to send
        BCStatus status = getStatusForSave();

        // if we have a status to save and if we are not in the process of saving
        if(status != null && !isSaving) {
            // set the marker for the current save session
            isSaving = true;

            // save status
            kid.getLocalInfo().addEntryToSend(status, 0, 0);

            // close the layout
            finish();
            return true;
        }
        return false;
    }

    public void addOnClickListener() {
        BCUtils.safeSetOnClickListener(R.id.ButtonSave, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonDelete, this, this);
        BCUtils.safeSetOnClickListener(R.id.ButtonMap, this, this);
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ButtonDelete:
                // After a confirmed "yes" the screen closes and the edited status is queued for
                // deletion on the kid's local info.
                BCUtils.showYesNoAlert(this,BCUtils.getLabel(R.string.ConfirmDeleteStatus), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finish();
                            kid.getLocalInfo().addEntryToDelete(statusToEdit);
                        }
                    }
                });
                break;

            case R.id.ButtonHome:
                finish();
                break;

            // Builds a geo URI for an external map app. Stored params "48.85 2.35 12" give
            // "geo:48.85,2.35"; without them the live fix is used, and "geo:0,0" when there is
            // neither.
            case R.id.ButtonMap: {
                String []tokens = null;

                if(statusToEdit != null && statusToEdit.params != null) {
                    tokens = statusToEdit.params.split(" ");
                }

                String uri = "geo:";

                if(tokens != null && tokens.length>1)
                {
                    uri += tokens[0]+","+tokens[1];
                }
                else if(lastLocation == null) {
                    uri += "0,0";
                }
                else {
                    uri += lastLocation.getLatitude() +","+lastLocation.getLongitude();
                }

                Intent implIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(implIntent);

            }
            break;

            case R.id.ButtonSave: {

                // Saving a new status without any fix is refused with an error instead of sending empty params.
                if(lastLocation == null && statusToEdit == null) {
                    BCUtils.showAlert(this, R.string.locationError);
                }
                else if(lastLocation != null && lastLocation.hasAccuracy() && lastLocation.getAccuracy() > 1000) {
                    float accuracy = lastLocation.getAccuracy();
                    if(targetUnit != 2) {
                        accuracy *= 3.28083989501312;
                    }
                    BCUtils.showYesNoAlert(PostMapLayout.this, BCUtils.getLabel(R.string.locationConfirmAccuracy).replace("%1",(int)accuracy + " " + unit),
                            BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        doSave();
                                    }
                                }
                            });
                }
                else {
                    doSave();
                }
            }
        }
    }


    public void recalcStatusText() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Short-circuit order matters: checkPermissions runs only for this request code once the
        // map exists, and on a denial its alert closes the screen.
        if(requestCode == MY_PERMISSIONS_REQUEST_LOCATION && mapView != null && checkPermissions()) {
            mapView.setMyLocationEnabled(true);
            startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        // Both are null unless startLocationUpdates ran, which never happens in edit mode or while
        // permission is missing.
        if(mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }
}
