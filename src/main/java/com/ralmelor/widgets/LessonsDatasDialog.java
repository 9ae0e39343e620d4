/*
 * Keeps every lesson that is not deleted, sorted by order, plus a path of the rows picked so far.
 * refresh lists the children of the last row in path, filtered by type and parent id. A tap on a
 * lesson closes the dialog and answers; a tap on any other row is pushed onto path, and the back
 * key pops it.
 */
package com.ralmelor.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCLesson;
import com.ralmelor.bc.ui.lesson.LessonHelper;
import com.ralmelor.bc.utils.LessonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Walks the lessons synchronised for the user: lesson plans, then a plan's courses, then a
 * course's lessons (each level skipped when there is none above it). Picking a lesson answers
 * it; the back key goes up a level.
 */
public class LessonsDatasDialog extends AlertDialog {

    private final LessonsDatasListener listener;
    /**
     * Loaded once in the constructor, so later changes in LessonHelper do not show.
     */
    private final List<BCLesson> all = new ArrayList<>();
    /**
     * The rows drilled into, top level first; empty while the top level is shown.
     */
    private final List<BCLesson> path = new ArrayList<>();
    private final LessonAdapter adapter;
    private List<BCLesson> shown = new ArrayList<>();

    public LessonsDatasDialog(Context context, final LessonsDatasListener listener) {
        super(context);
        this.listener = listener;
        for (BCLesson lesson : LessonHelper.getInstance().getAllLessons()) {
            if (!lesson.isDeleted()) all.add(lesson);
        }
        // Integer.compare orders by order value without the overflow a subtraction could give. The
        // sort is stable, so equal orders keep LessonHelper's order.
        Collections.sort(all, (a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        adapter = new LessonAdapter(context, shown, BCLesson.LESSONTYPE_LESSONPLAN, this);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match shown because refresh hands the same list to the adapter.
            BCLesson picked = shown.get(position);
            if (picked.getType() == BCLesson.LESSONTYPE_LESSON) {
                dismiss();
                listener.onReturn(picked);
            } else {
                path.add(picked);
                refresh();
            }
        });
        setView(list);
        setTitle(context.getString(R.string.lesson));
        setButton(BUTTON_NEGATIVE, context.getString(R.string.Cancel), (dialog, which) -> cancel());
        // The Cancel button and the back key at the top level both end here through cancel().
        setOnCancelListener(dialog -> listener.onCancel());
        refresh();
    }

    /** Lists the level under the last row picked, or the top level. */
    private void refresh() {
        BCLesson parent = path.isEmpty() ? null : path.get(path.size() - 1);
        // A child's type is its parent's type plus one, the same stepping the topType loop uses.
        int type = parent == null ? topType() : (int) parent.getType() + 1;
        shown = new ArrayList<>();
        for (BCLesson lesson : all) {
            if (lesson.getType() != type) continue;
            // At the top level every row of the type is shown. Below it, a row must point to the
            // parent's id through the field that matches the parent's type.
            if (parent == null
                    || (parent.getType() == BCLesson.LESSONTYPE_LESSONPLAN && lesson.getLessonPlanId() == parent.getLessonId())
                    || (parent.getType() == BCLesson.LESSONTYPE_COURSE && lesson.getCourseId() == parent.getLessonId())) {
                shown.add(lesson);
            }
        }
        setTitle(parent == null ? getContext().getString(R.string.lesson) : parent.getTitle());
        adapter.setDatas(shown);
        adapter.setType(type);
        adapter.notifyDataSetChanged();
    }

    private int topType() {
        // Takes the first type, from lesson plan upward, that has any lesson, so a user with no
        // plans starts at courses. With no rows at all it falls back to lessons and the list is
        // empty.
        for (int type = BCLesson.LESSONTYPE_LESSONPLAN; type < BCLesson.LESSONTYPE_LESSON; type++) {
            for (BCLesson lesson : all) {
                if (lesson.getType() == type) return type;
            }
        }
        return BCLesson.LESSONTYPE_LESSON;
    }

    @Override
    public void onBackPressed() {
        if (path.isEmpty()) {
            super.onBackPressed();
        } else {
            // Goes up one level. At the top, super cancels the dialog, which reaches onCancel.
            path.remove(path.size() - 1);
            refresh();
        }
    }
}
