package com.ralmelor.bc.ui.lesson;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCLesson;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONArray;

/**
 * Process-wide singleton over the lessons (plans, courses, lessons) the synchronisation receives,
 * kept in memory and in a file per user and, for a childcare admin, per childcare: the same scope
 * as the lessons' last synchronisation date (BCPreferences.getIdOfLessonSynch).
 */
public class LessonHelper {

    private static LessonHelper INSTANCE;

    private List<BCLesson> listLessons;
    /** The file the cached list belongs to. */
    private String listFileName;

    public static LessonHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LessonHelper();
        }
        return INSTANCE;
    }

    private static String fileName() {
        BCUser user = BCUser.getActiveUser();
        if (user == null) {
            return null;
        }
        long id = BCPreferences.getIdOfLessonSynch();
        return "BCLessons-" + user.userId + (id > 0 ? "-" + id : "");
    }

    /**
     * Never null: memory first, then the file of the current scope, else an empty list.
     */
    @SuppressWarnings("unchecked")
    public List<BCLesson> getAllLessons() {
        String fileName = fileName();
        if (listLessons != null && (fileName == null || fileName.equals(listFileName))) {
            return listLessons;
        }
        listLessons = fileName == null ? null : (List<BCLesson>) BCUtils.readFromFile(fileName);
        if (listLessons == null) {
            listLessons = new ArrayList<>();
        }
        listFileName = fileName;
        return listLessons;
    }

    /**
     * The next read goes back to the file (after a logout, a room change or a full resync).
     */
    public void reloadAllLessons() {
        listLessons = null;
        listFileName = null;
    }

    /**
     * The lesson, course or plan with this server id, deleted or not; null when none.
     */
    public BCLesson getLessonById(long lessonId) {
        for (BCLesson lesson : getAllLessons()) {
            if (lesson.getLessonId() == lessonId) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * Merges the lessons of a synchronisation; an entry that fails to parse is logged and skipped.
     */
    public void updateLessons(JSONArray jsonLessons) {
        List<BCLesson> lessons = new ArrayList<>();
        for (int i = 0; i < jsonLessons.length(); i++) {
            try {
                BCLesson lesson = new BCLesson();
                lesson.setFromJSON(jsonLessons.getJSONObject(i));
                lessons.add(lesson);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "Error while parsing lesson", e);
            }
        }
        updateLessons(lessons);
    }

    /**
     * Each lesson replaces the one with the same server id (or local id) and the list is saved; an
     * empty list changes nothing.
     */
    public void updateLessons(List<BCLesson> lessons) {
        List<BCLesson> all = getAllLessons();
        if (lessons == null || lessons.isEmpty()) {
            return;
        }
        for (BCLesson lesson : lessons) {
            for (Iterator<BCLesson> iterator = all.iterator(); iterator.hasNext(); ) {
                BCLesson l = iterator.next();
                if ((lesson.getLessonId() > 0 && l.getLessonId() == lesson.getLessonId())
                        || (lesson.getLocalId() > 0 && l.getLocalId() == lesson.getLocalId())) {
                    iterator.remove();
                }
            }
            all.add(lesson);
        }
        if (listFileName != null) {
            BCUtils.writeToFile(listFileName, all);
        }
    }
}
