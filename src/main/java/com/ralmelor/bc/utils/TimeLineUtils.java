/*
 * Helpers for charting the active kid's status entries on a timeline. They provide a fixed list of
 * category ids to chart, a color for each category, a query that groups each allowed category's
 * recent entries, and a legend builder that merges diaper-type categories. The map's keys are
 * category ids of the kind getColorForcategory and normalizeLegendItem accept.
 */
package com.ralmelor.bc.utils;

import android.graphics.Color;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCKidLocalInfo;
import com.ralmelor.bc.core.BCStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TimeLineUtils {

    /**
     * Category ids to query, in this order; the map built from them keeps this order.
     */
    public static final int[] statusAllowed = new int[]{
            500,
            350,
            404,
            403,
            400,
            300,
            200,
            1500,
            2200,
            700,
            2500,
            2700,
            3500
    };

    /**
     * Maps a category to a fixed RGB color. The three diaper variants listed first share one
     * brown, and any category without a case gets dark grey.
     */
    public static int getColorForcategory(int category) {
        int color;
        switch (category) {
            case BCStatus.SCSTATUS_DIAPERS:
            case BCStatus.SCSTATUS_DIAPERS_BM:
            case BCStatus.SCSTATUS_DIAPERS_BMWET:
                color = Color.rgb(55, 14, 3); //marron foncé 60
                break;
            case BCStatus.SCSTATUS_CUP:
                color = Color.rgb(179, 220, 29); //vert clair
                break;
            case BCStatus.SCSTATUS_BIB:
                color = Color.rgb(236, 13, 54); //red
                break;
            case BCStatus.SCSTATUS_SLEEP:
                color = Color.rgb(104, 155, 222); //bleu clair
                break;
            case BCStatus.SCSTATUS_EATING:
                color = Color.rgb(70, 196, 8); //vert clair
                break;
            case BCStatus.SCSTATUS_NURSING:
                color = Color.rgb(254, 127, 237); // rose
                break;
            case BCStatus.SCSTATUS_DIAPERS_WET:
                color = Color.rgb(115, 218, 252); // bleu foncé 200
                break;
            case BCStatus.SCSTATUS_ACTIVITIES:
                color = Color.rgb(255, 128, 100); // rouge clair 400
                break;
            case BCStatus.SCSTATUS_MEDICINE:
                color = Color.rgb(255, 0, 0); // rouge
                break;
            case BCStatus.SCSTATUS_PUMPING:
                color = Color.rgb(7, 117, 148); // bleu 70
                break;
            case BCStatus.SCSTATUS_DIAPERS_DRY:
                color = Color.rgb(89, 133, 145); // bleu rougeatre 50
                break;
            case BCStatus.SCSTATUS_POTTY:
                color = Color.rgb(51, 64, 30); // vert forêt 30
                break;
            case BCStatus.SCSTATUS_BATH:
                color = Color.rgb(3, 168, 244); //Bleu Clair 500
                break;
            default:
                color = Color.rgb(55, 55, 55); //gris foncé
        }
        return color;
    }

    /**
     * map of category statutes for X day.
     *
     * @param daynumber last day number to display the chart. Ex if you want last 7 days, daynumber has to be 7.
     */
    public static Map<Integer, List<BCStatus>> getMapStatusForXDaysAndActiveKid(int daynumber) {

        // Insertion-ordered, so iteration follows statusAllowed.
        Map<Integer, List<BCStatus>> mapStatusList = new LinkedHashMap<>();

        BCKidLocalInfo kid = null;
        BCKid activeKid = BCKid.getActiveKid();
        if (activeKid != null) {
            kid = activeKid.getLocalInfo();
        }
        // Having no active kid, or one without local info, yields an empty map rather than null.
        if (kid == null) {
            return mapStatusList;
        }
        for (int i = 0; i < statusAllowed.length; i++) {
            // daynumber is passed straight through. Categories whose list is null or empty get no
            // key, so the map holds only categories that have data.
            List<BCStatus> statusListLastSevenDays = kid.getAllStatusOfCategory(statusAllowed[i], daynumber);
            if (statusListLastSevenDays != null && !statusListLastSevenDays.isEmpty()) {
                mapStatusList.put(statusAllowed[i], statusListLastSevenDays);
            }
        }
        return mapStatusList;
    }

    /**
     * Builds legend entries in the set's iteration order. Every category that normalizes to
     * SCSTATUS_DIAPERS collapses into one SCSTATUS_DIAPERS entry, placed where the first such
     * category appears. Other categories keep their original id, not the normalized one. For
     * example, a set {A, B, C} where A and C normalize to diapers gives [SCSTATUS_DIAPERS, B].
     */
    public static List<Integer> normalizeLegendItem(Set<Integer> categoriesSet) {
        List<Integer> newCategoryList = new ArrayList<>();
        for (Integer catId : categoriesSet) {
            int normalizedCatId = BCStatus.normalizeCategory(catId);
            // categories normalized to 400 share a single legend entry
            if (normalizedCatId == BCStatus.SCSTATUS_DIAPERS && !newCategoryList.contains(BCStatus.SCSTATUS_DIAPERS)) {
                newCategoryList.add(BCStatus.SCSTATUS_DIAPERS);
            } else if (normalizedCatId != BCStatus.SCSTATUS_DIAPERS) {
                newCategoryList.add(catId);
            }
        }
        return newCategoryList;
    }
}
