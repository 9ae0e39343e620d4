/*
 * Keeps an in-memory cache of the active user's solid foods, loaded on first use from storage
 * under a key built from the user id and written back after each merge. Server updates, as JSON or
 * as objects, are merged into the cache by replacing entries with the same id or food id. The
 * three query methods read the cache and first stamp each food with the active kid's most recent
 * status. They then drop deleted foods, apply their own filters and sort by locale collation. With
 * a search, names are ordered by where the match starts. One shared instance serves every caller,
 * and reloadAllFoods forces the next query to reload from storage.
 */
package com.ralmelor.bc.ui.solidfoods;

import android.app.Activity;

import com.ralmelor.bc.R;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCSolidFood;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCConnectAsynchResult;
import com.ralmelor.bc.utils.BCUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SolidFoodHelper {
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static SolidFoodHelper INSTANCE = null;
    
    /**
     * Null means not loaded yet, so every accessor calls getAllSolidFoods before iterating;
     * reloadAllFoods sets it back to null.
     */
    private List<BCSolidFood> listSolidFoods = null;
	
	public static SolidFoodHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SolidFoodHelper();
        }
        return (INSTANCE);
    }	
    	
    /**
     * Overwrites the stored list with the whole cache, under the same user-keyed name that
     * getAllSolidFoods reads; it needs an active user.
     */
    public void saveSolidFoods() {
        // Write to persistent storage
        BCUtils.writeToFile("BCSolidFoods-"+BCUser.getActiveUser().userId, listSolidFoods);
    }

    /** Returns the cached list, loading it from persistent storage or creating an empty one if needed */
    private List<BCSolidFood> getAllSolidFoods() {
        // Once loaded, the cache is returned as is, even if the active user has changed since,
        // until reloadAllFoods clears it.
        if (listSolidFoods != null) { return listSolidFoods; }
    	
        // Load from persistent storage
        if(BCUser.getActiveUser() != null) {
            // Reads only when a user is active; with no user the field stays null and the next
            // step creates an empty list.
            listSolidFoods = (List<BCSolidFood>) BCUtils.readFromFile("BCSolidFoods-"+BCUser.getActiveUser().userId);
        }
        
        // Covers both no active user and nothing stored, so callers never receive null.
        if (listSolidFoods == null) {
            listSolidFoods = new ArrayList<>();
        }
        
        return listSolidFoods;
    }

    /**
     * Returns the first cached food whose food id equals the argument; foods without a food id are
     * skipped, and a null or unknown id yields null.
     */
    public BCSolidFood getSolidFoodById(String id) {
        if (listSolidFoods == null) { getAllSolidFoods(); }
    	
        BCSolidFood ret = null;
        for (BCSolidFood f : listSolidFoods) {
            if (f.getFoodId() != null && f.getFoodId().equals(id)) {
                ret = f;
                break;
            }
        }
        return ret;
    }

    public void updateSolidFoods(JSONArray jsonSolidFoods) {
        List<BCSolidFood> solidFoods = new ArrayList<>();
        
        // Each element is parsed on its own, so a malformed object is logged and skipped while the
        // rest are still merged.
        for (int i = 0; i < jsonSolidFoods.length(); i++) {
            try {
                BCSolidFood solidFood = new BCSolidFood();
                solidFood.setFromJSON(jsonSolidFoods.getJSONObject(i));
                solidFoods.add(solidFood);
            } catch (Exception e) {
                BCUtils.log(Level.SEVERE, "Error while parsing event", e);
            }
        }

        updateSolidFoods(solidFoods);
    }

    /**
     * Incoming foods replace cached ones one by one, then the cache is saved; a null or empty list
     * changes nothing and writes nothing.
     */
    public void updateSolidFoods(List<BCSolidFood> solidFoods) {
        if (listSolidFoods == null) { getAllSolidFoods(); }
        
        // Merge with current list
        if (solidFoods != null && solidFoods.size() > 0) {
            for (BCSolidFood s : solidFoods) {
            	addOrReplaceSolidFood(s);
            }

            saveSolidFoods();
       }
    }

    /**
     * Removes every cached entry that matches, not just the first: by numeric id when the incoming
     * id is positive, otherwise or additionally by food id. Removal goes through the iterator so
     * the list can shrink during the loop.
     */
    private void removeSolidFood(BCSolidFood solidFood) {
        for (Iterator<BCSolidFood> iter = listSolidFoods.iterator(); iter.hasNext();) {
            BCSolidFood f = iter.next();
            if (solidFood.getId() > 0 && f.getId() == solidFood.getId()) {
                iter.remove();
            } else if (solidFood.getFoodId() != null && solidFood.getFoodId().equals(f.getFoodId())) {
                iter.remove();
            }
        }
    }

    /**
     * Replaced foods move to the end of the list; order doesn't matter because every query sorts
     * its result.
     */
    private void addOrReplaceSolidFood(BCSolidFood solidFood) {
    	removeSolidFood(solidFood);
        listSolidFoods.add(solidFood);
    }	
    
    /**
     * Only drops the cache; the next access reloads from storage for whichever user is active
     * then.
     */
    public void reloadAllFoods() {
    	listSolidFoods = null;
    }
    
    /**
     * Sets each food's status to the newest status recorded for its food id and clears it for
     * foods with none. If there is no active kid, local info or status list, foods keep whatever
     * status they already had. Example: statuses for one food starting at 9:00 and 11:00 leave the
     * 11:00 one; equal start times keep the one seen first.
     */
    private void enrichFoodsWithLatestStatus(List<BCSolidFood> foods) {
        if (BCKid.getActiveKid() == null || BCKid.getActiveKid().getLocalInfo() == null) return;

        List<BCStatus> allStatus = BCKid.getActiveKid().getLocalInfo().getAllStatusForSolidFood();
        if (allStatus == null) return;

        Map<String, BCStatus> latestByFoodId = new HashMap<>();
        for (BCStatus status : allStatus) {
            String foodId = status.solidFoodId;
            if (latestByFoodId.containsKey(foodId)) {
                BCStatus existing = latestByFoodId.get(foodId);
                if (status.getStartTime().after(existing.getStartTime())) {
                    latestByFoodId.put(foodId, status);
                }
            } else {
                latestByFoodId.put(foodId, status);
            }
        }

        for (BCSolidFood food : foods) {
            if (latestByFoodId.get(food.getFoodId()) != null) {
                food.setStatus(latestByFoodId.get(food.getFoodId()));
            } else {
                food.setStatus(null);
            }
        }
    }

    /**
     * Asks the kid's local info directly, without touching the cache; false when no kid is active.
     */
    public boolean isSolidFoodTried(String foodId) {
        if (BCKid.getActiveKid() == null || BCKid.getActiveKid().getLocalInfo() == null) return false;
        return BCKid.getActiveKid().getLocalInfo().isStatusForSolidFoodId(foodId);
    }

    /**
     * An empty or null ages or categories list means no filter on that field. A sectionedIndex of
     * 1 keeps only foods with a status, 2 keeps only foods without one, and any other value keeps
     * both. The search is trimmed, lowercased in the default locale and matched as a substring of
     * the name.
     */
    public List<BCSolidFood> getSolidFoodsFiltered(String searchText, List<Integer> ages, List<String> categories, int sectionedIndex) {

        List<BCSolidFood> allFoods = getAllSolidFoods();
        // Must run before the loop, since the section filter reads the status it sets.
        enrichFoodsWithLatestStatus(allFoods);

        String search = (searchText == null) ? "" : searchText.trim().toLowerCase(Locale.getDefault());
        boolean hasSearch = !search.isEmpty();

        boolean hasAges = ages != null && !ages.isEmpty();
        boolean hasCategories = categories != null && !categories.isEmpty();

        List<BCSolidFood> foods = new ArrayList<>();
        for (BCSolidFood food : allFoods) {

            if (food.isDeleted()) {
                continue;
            }

            if (hasAges && !ages.contains(food.getAge())) {
                continue;
            }

            if (hasCategories) {
                String cat = food.getCategory();
                // Foods with no category are excluded whenever a category filter is given.
                if (cat == null || !categories.contains(cat)) {
                    continue;
                }
            }

            if (sectionedIndex == 1) {
                if (food.getStatus() == null) {
                    continue;
                }
            }

            if (sectionedIndex == 2) {
                if (food.getStatus() != null) {
                    continue;
                }
            }

            if (hasSearch) {
                String foodName = food.getName();
                // Foods without a name can never match a non-empty search.
                if (foodName == null || !foodName.toLowerCase(Locale.getDefault()).contains(search)) {
                    continue;
                }
            }

            foods.add(food);
        }

        if (hasSearch) {
            sortFoodBySearchText(search, foods);
        } else {
            sortFoodByName(foods);
        }
        return foods;
    }
    
    /**
     * Tried means the food currently has a latest status for the active kid.
     */
    public List<BCSolidFood> getTriedSolidFoods(String searchText) {

        List<BCSolidFood> solidFoods = getAllSolidFoods();
        enrichFoodsWithLatestStatus(solidFoods);

        String search = (searchText == null) ? "" : searchText.trim().toLowerCase(Locale.getDefault());
        boolean hasSearch = !search.isEmpty();

        List<BCSolidFood> foods = new ArrayList<>();
        for (BCSolidFood food : solidFoods) {

            if (food.isDeleted()) {
                continue;
            }

            if (food.getStatus() == null) {
                continue;
            }

            if (hasSearch) {
                String foodName = food.getName();
                if (foodName == null || !foodName.toLowerCase(Locale.getDefault()).contains(search)) {
                    continue;
                }
            }

            foods.add(food);
        }

        if (hasSearch) {
            sortFoodBySearchText(search, foods);
        } else {
            sortFoodByName(foods);
        }

        return foods;
    }

    public List<BCSolidFood> getFavoriteSolidFoods(String searchText) {

        List<BCSolidFood> solidFoods = getAllSolidFoods();
        enrichFoodsWithLatestStatus(solidFoods);

        String search = (searchText == null) ? "" : searchText.trim().toLowerCase(Locale.getDefault());
        boolean hasSearch = !search.isEmpty();

        List<BCSolidFood> foods = new ArrayList<>();
        for (BCSolidFood food : solidFoods) {

            if (food.isDeleted()) {
                continue;
            }

            // Favorite state comes from the active user object, which addToFavorite replaces on
            // success.
            if (!BCUser.getActiveUser().isSolidFoodFavorite(food.getFoodId())) {
                continue;
            }

            if (hasSearch) {
                String foodName = food.getName();
                if (foodName == null || !foodName.toLowerCase(Locale.getDefault()).contains(search)) {
                    continue;
                }
            }

            foods.add(food);
        }

        if (hasSearch) {
            sortFoodBySearchText(search, foods);
        } else {
            sortFoodByName(foods);
        }

        return foods;
    }

    /**
     * Names containing the search sort first, by how early the match starts, then by collation;
     * names without it follow in collation order. All three query methods pass only names that
     * already contain the search, so in practice position decides. Example: search "pe", with
     * "Pear" matching at 0 and "Grape" at 3, puts Pear first.
     */
    private static void sortFoodBySearchText(final String normalizedSearch, List<BCSolidFood> food) {

        final Collator collator = Collator.getInstance(Locale.getDefault());
        // Primary strength compares base letters only, so "apple" and "Apple" rank equal.
        collator.setStrength(Collator.PRIMARY);

        Collections.sort(food, new Comparator<BCSolidFood>() {

            @Override
            public int compare(BCSolidFood o1, BCSolidFood o2) {
                // Null names compare as empty strings, which collate before any other name.
                String n1 = (o1.getName() == null) ? "" : o1.getName();
                String n2 = (o2.getName() == null) ? "" : o2.getName();

                boolean hasSearch = normalizedSearch != null && !normalizedSearch.isEmpty();
                if (!hasSearch) {
                    return collator.compare(n1, n2);
                }

                String l1 = n1.toLowerCase(Locale.getDefault());
                String l2 = n2.toLowerCase(Locale.getDefault());

                int i1 = l1.indexOf(normalizedSearch);
                int i2 = l2.indexOf(normalizedSearch);

                boolean m1 = i1 >= 0;
                boolean m2 = i2 >= 0;

                if (m1 && m2) {
                    if (i1 != i2) {
                        return Integer.compare(i1, i2);
                    }
                    return collator.compare(n1, n2);
                }

                if (m1) {
                    return -1;
                }

                if (m2) {
                    return 1;
                }

                return collator.compare(n1, n2);
            }

        });
    }

    /**
     * Plain collation order by name, used when there is no search text.
     */
    private static void sortFoodByName(List<BCSolidFood> food) {
        final Collator collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);

        Collections.sort(food, new Comparator<BCSolidFood>() {
            @Override
            public int compare(BCSolidFood o1, BCSolidFood o2) {
                String n1 = (o1.getName() == null) ? "" : o1.getName();
                String n2 = (o2.getName() == null) ? "" : o2.getName();
                return collator.compare(n1, n2);
            }
        });
    }

    /**
     * Receives false on a blank id, a request error or a login redirect, and true after the
     * response has been stored.
     */
    public interface SolidFoodFavoriteCallback {
        void onComplete(boolean success);
    }

    /**
     * A blank or null id fails at once without any request. Otherwise it sends "UserSetInfo" with
     * the id as "sffav". On success it replaces and saves the active user from the response, so
     * later favorite checks see the server's state.
     */
    public void addToFavorite(Activity a, String solidFoodId, final SolidFoodFavoriteCallback completion) {

        if(solidFoodId == null || solidFoodId.trim().isEmpty()) {
            if (completion != null) completion.onComplete(false);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sffav", solidFoodId);

        BCConnect.asynchCommandRequest(a, R.string.pleaseWait, "UserSetInfo", new BCConnectAsynchResult() {
            @Override
            public void onError(String errorMessage, int errorId) {
                if(completion != null) completion.onComplete(false);
            }

            @Override
            public void redirectToLogin() {
                if(completion != null) completion.onComplete(false);
            }

            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                BCUser.setAndSaveActiveUser(response);
                if(completion != null) completion.onComplete(true);
            }
        }, params);
    }
}
