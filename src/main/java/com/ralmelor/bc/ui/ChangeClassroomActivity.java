/*
 * Bottom sheet that lets the active user pick a classroom, with rooms grouped by child care, and
 * reports the chosen pair of ids to a listener. Once the view exists, it looks up views on the
 * dialog, builds the groups from the user's data, installs the adapter and list callbacks, and
 * then wires the close button and search box. Later steps use fields set by earlier ones, so this
 * order matters. Personal and director entries are appended under child care id 0, whose header is
 * hidden and kept expanded.
 */
package com.ralmelor.bc.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.listview.RowChild;
import com.ralmelor.bc.ui.listview.RowGroup;
import com.ralmelor.bc.utils.BCUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeClassroomActivity extends BottomSheetDialogFragment {

    private Button closeButton;
    private ExpandableListView listView;
    private EditText searchInput;
    private ChangeClassroomListener listener;

    private ChangeClassroomAdapter adapter;
    private List<RowGroup> groups = new ArrayList<>();
    /**
     * Both ids stay -1 until a room row is clicked, and the listener is called only when both
     * differ from -1.
     */
    private long selectedCcId = -1;
    private long selectedRoomId = -1;
    /**
     * Position of the group most recently expanded, or -1. The expand listener uses it to collapse
     * the previous group when another one opens.
     */
    private int lastExpanded = -1;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.changeclassroom_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setViews must run first because initAdapter and setListener dereference listView and
        // closeButton, and initAdapter needs the groups built by initDatas.
        setViews();
        initDatas();
        initAdapter();
        setListener();
    }

    private void initDatas() {

        BCUser user = BCUser.getActiveUser();
        boolean hasPersonalKids = !user.getAllKids().isEmpty();
        // A clccid of 0 means there is no active child care, so isDirector ends up false.
        BCChildCare activeChildCare = (user.clccid != 0) ? user.getChildCare(user.clccid) : null;

        boolean isDirector = activeChildCare != null && activeChildCare.isAdmin();

        JSONArray roomsList;
        String teacherName = null;
        long teacherId = 0;

        // With no teacher object, rooms come from roomsAvailableToTeach and hasPersonalKids comes
        // from the user's own kids. Otherwise both come from the teacher JSON, whose
        // hasPersonalKids flag replaces the earlier value.
        if (user.teacher == null) {
            // Parsing the text again yields a separate array, so appending entries below leaves
            // the user's data unchanged. Any parse failure gives an empty list.
            try { roomsList = new JSONArray(user.roomsAvailableToTeach.toString()); } catch (Exception e) { roomsList = new JSONArray(); }
            if (hasPersonalKids || isDirector) teacherName = user.name;
            if (hasPersonalKids || isDirector) teacherId = user.userId;
        } else {
            // If there is no teach array, optJSONArray returns null, the toString call throws, and
            // the catch falls back to an empty list.
            try { roomsList = new JSONArray(user.teacher.optJSONArray("teach").toString()); } catch (Exception e) { roomsList = new JSONArray(); }
            hasPersonalKids = user.teacher.optBoolean("hasPersonalKids", false);
            if (hasPersonalKids || isDirector) teacherName = user.teacher.optString("Name");
            if (hasPersonalKids || isDirector) teacherId = user.teacher.optLong("Id");
        }

        // teacherName was assigned above because hasPersonalKids is true in this branch.
        if (hasPersonalKids) {
            String title = BCUtils.getLabel(R.string.login_as_teacher_perso).replace("%NAME%", teacherName);
            // The entry uses ccId 0 and perso true, so buildGroups places it in the hidden-header
            // group and sorts it after regular rooms.
            try { JSONObject personalRoom = new JSONObject(); personalRoom.put("ccId", 0); personalRoom.put("ccName", ""); personalRoom.put("id", teacherId); personalRoom.put("roomName", title); personalRoom.put("perso", true); roomsList.put(personalRoom); } catch (Exception ignored) {}
        }

        // A user who has personal kids and is also a director gets two entries, both with ccId 0
        // and the same id.
        if (isDirector) {
            String title = BCUtils.getLabel(R.string.login_as_teacher_admin).replace("%NAME%", teacherName);
            try { JSONObject personalRoom = new JSONObject(); personalRoom.put("ccId", 0); personalRoom.put("ccName", ""); personalRoom.put("id", teacherId); personalRoom.put("roomName", title); personalRoom.put("perso", true); roomsList.put(personalRoom); } catch (Exception ignored) {}
        }

        groups = buildGroups(roomsList);

    }

    /**
     * Folds the flat room array into one group per ccId in first-seen order. It then sorts groups
     * by title and each group's rooms with personal rooms last, using a locale-aware PRIMARY
     * comparison. Example: {ccId 5 'B'}, {ccId 0 perso 'Me'}, {ccId 5 'a'} become group 0 ['Me']
     * first, since its title is empty, then group 5 ['a', 'B'].
     */
    List<RowGroup> buildGroups(JSONArray roomsList) {

        List<RowGroup> groups = new ArrayList<>();
        // Maps a ccId to its group's index, which stays valid because groups is only appended to
        // until the sort runs.
        Map<Long, Integer> indexByCcId = new LinkedHashMap<>();

        if (roomsList != null){
            for (int i = 0; i < roomsList.length(); i++) {
                JSONObject o = roomsList.optJSONObject(i);
                if (o == null) continue;

                // Rooms flagged notavailable never appear in any group.
                if (o.optBoolean("notavailable")) continue;

                long ccId = o.optLong("ccId", 0);
                String ccName = o.optString("ccName", "");

                long roomId = o.optLong("id", 0);
                String roomName = o.optString("roomName", "");

                // Some room objects carry their label under name, which is used when roomName is
                // empty or missing.
                if (roomName.isEmpty()) roomName = o.optString("name", "");

                boolean perso = o.optBoolean("perso", false);

                RowChild child = new RowChild(roomId, roomName, perso);

                Integer idx = indexByCcId.get(ccId);
                if (idx != null) {
                    groups.get(idx).children.add(child);
                } else {
                    List<RowChild> children = new ArrayList<>();
                    children.add(child);
                    groups.add(new RowGroup(ccId, ccName, children));
                    indexByCcId.put(ccId, groups.size() - 1);
                }
            }
            // PRIMARY strength makes letters differing only in case or accent compare equal, so
            // 'a' and 'A' sort together.
            Collator collator = Collator.getInstance(Locale.getDefault());
            collator.setStrength(Collator.PRIMARY);

            Collections.sort(groups, new Comparator<RowGroup>() {
                @Override public int compare(RowGroup a, RowGroup b) {
                    String ca = (a.title != null) ? a.title : "";
                    String cb = (b.title != null) ? b.title : "";
                    return collator.compare(ca, cb);
                }
            });

            for (RowGroup g : groups) {
                Collections.sort(g.children, new Comparator<RowChild>() {
                    @Override public int compare(RowChild a, RowChild b) {
                        // A personal room compares greater than a regular one, so personal rooms
                        // come after every regular room in the group.
                        if (a.personal != b.personal) {
                            return a.personal ? 1 : -1;
                        }
                        String ta = (a.title != null) ? a.title : "";
                        String tb = (b.title != null) ? b.title : "";
                        return collator.compare(ta, tb);
                    }
                });
            }
        }

        return groups;
    }


    private void initAdapter() {

        adapter = new ChangeClassroomAdapter(getContext(), groups);
        listView.setAdapter(adapter);

        // The search box is shown only when the groups hold more than 10 rooms in total; with
        // exactly 10 it stays hidden.
        if (searchInput != null && adapter != null) {
            int totalChildren = 0;
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                totalChildren += adapter.getChildrenCount(i);
            }
            boolean show = totalChildren > 10;
            searchInput.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        // Group 0 has no visible header, so it is expanded up front; otherwise its rooms could not
        // be reached. This runs before the expand listener exists, so lastExpanded is not updated.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroupId(i) == 0L) {
                listView.expandGroup(i);
            }
        }

        // Returning true consumes the click, so group 0 cannot be toggled, while other groups
        // expand and collapse normally.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return adapter.getGroupId(groupPosition) == 0L;
        });

        // Opening a different group collapses the one recorded in lastExpanded before recording
        // the new position.
        listView.setOnGroupExpandListener(groupPosition -> {
            if (lastExpanded != -1 && groupPosition != lastExpanded) {
                listView.collapseGroup(lastExpanded);
            }
            lastExpanded = groupPosition;
        });

        // Both ids are read by position from the adapter's current, possibly filtered, lists. The
        // row is marked checked, the listener is notified and the sheet closes.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            selectedCcId   = adapter.getGroupId(groupPosition);
            selectedRoomId = adapter.getChildId(groupPosition, childPosition);
            adapter.setSelected(selectedCcId, selectedRoomId);

            if (selectedCcId != -1 && selectedRoomId != -1 && listener != null) {
                listener.onClassroomSelected(selectedCcId, selectedRoomId);
            }
            dismiss();
            return true;
        });
    }

    private void setViews() {

        // Views are looked up on the fragment's dialog, so getDialog must return a dialog with
        // this content by the time onViewCreated runs.
        Dialog dialogView = getDialog();
        closeButton =  dialogView.findViewById(R.id.closeButton);
        listView =  dialogView.findViewById(R.id.classroomListView);
        searchInput = dialogView.findViewById(R.id.searchInput);

    }

    private void setListener(){

        closeButton.setOnClickListener(v -> {
            dismiss();
        });

        if (searchInput != null) {
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (adapter != null) {
                        String q = s != null ? s.toString() : "";
                        adapter.filter(q);
                        if (listView != null) {
                            lastExpanded = -1;
                            // An empty query collapses every regular group and re-expands group 0,
                            // while any other query expands all groups so every match shows.
                            // lastExpanded is reset before each expand so the expand listener
                            // never collapses the group opened just before.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                if (q.isEmpty() && adapter.getGroupId(i) != 0L) {
                                    listView.collapseGroup(i);
                                } else {
                                    lastExpanded = -1;
                                    listView.expandGroup(i);
                                }
                            }
                        }
                    }
                }
                @Override public void afterTextChanged(Editable s) {}
            });
        }
    }

    /**
     * Without a listener the sheet still closes on selection, but nothing is reported.
     */
    public void setClassroomListener(ChangeClassroomListener l) {
        this.listener = l;
    }

}
