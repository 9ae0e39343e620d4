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

/**
 * Category lists and colours for the status timeline chart.
 */
public class TimeLineUtils {

    /**
     * Only these categories are charted. Their order here sets the order of the map built below.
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
     * 400, 401 and 402 share one colour. Any category without its own case falls back to dark
     * grey.
     */
    public static int getColorForcategory(int category) {
        int color;
        switch (category) {
            case 400:
            case 401:
            case 402:
                color = Color.rgb(55, 14, 3); //marron foncé 60
                break;
            case 2700:
                color = Color.rgb(179, 220, 29); //vert clair
                break;
            case 300:
                color = Color.rgb(236, 13, 54); //red
                break;
            case 500:
                color = Color.rgb(104, 155, 222); //bleu clair
                break;
            case 200:
                color = Color.rgb(70, 196, 8); //vert clair
                break;
            case 350:
                color = Color.rgb(254, 127, 237); // rose
                break;
            case 403:
                color = Color.rgb(115, 218, 252); // bleu foncé 200
                break;
            case 700:
                color = Color.rgb(255, 128, 100); // rouge clair 400
                break;
            case 1500:
                color = Color.rgb(255, 0, 0); // rouge
                break;
            case 2200:
                color = Color.rgb(7, 117, 148); // bleu 70
                break;
            case 404:
                color = Color.rgb(89, 133, 145); // bleu rougeatre 50
                break;
            case 2500:
                color = Color.rgb(51, 64, 30); // vert forêt 30
                break;
            case 3500:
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

        // LinkedHashMap keeps statusAllowed order for the chart and its legend.
        Map<Integer, List<BCStatus>> mapStatusList = new LinkedHashMap<>();

        BCKidLocalInfo kid = null;
        BCKid activeKid = BCKid.getActiveKid();
        if (activeKid != null) {
            kid = activeKid.getLocalInfo();
        }
        // With no active kid or no local info, the result is an empty map.
        if (kid == null) {
            return mapStatusList;
        }
        for (int i = 0; i < statusAllowed.length; i++) {
            List<BCStatus> statusListLastSevenDays = kid.getAllStatusOfCategory(statusAllowed[i], daynumber);
            // Categories with no statuses in the period get no key at all.
            if (statusListLastSevenDays != null && !statusListLastSevenDays.isEmpty()) {
                mapStatusList.put(statusAllowed[i], statusListLastSevenDays);
            }
        }
        return mapStatusList;
    }

    /**
     * Every category that normalizes to 400 collapses into one 400 entry, placed where the first
     * such one appears. Other categories keep their original id, unnormalized. Order follows the
     * set's iteration order.
     */
    public static List<Integer> normalizeLegendItem(Set<Integer> categoriesSet) {
        List<Integer> newCategoryList = new ArrayList<>();
        for (Integer catId : categoriesSet) {
            int normalizedCatId = BCStatus.normalizeCategory(catId);
            // categories normalized to 400 share a single legend entry
            if (normalizedCatId == 400 && !newCategoryList.contains(400)) {
                newCategoryList.add(400);
            } else if (normalizedCatId != 400) {
                newCategoryList.add(catId);
            }
        }
        return newCategoryList;
    }
}
