/*
 * Hosts one feed fragment at a time in R.id.container and switches it from the options menu. On a
 * first creation it shows the home feed, then asks for a user id only if none is stored, and
 * fetches the settings once that id exists. Categories are fetched on every creation, and the menu
 * is rebuilt when they arrive. Choosing Search or Filter copies the keyword field into a static
 * field before the feed is loaded. Failed or empty answers are ignored, so the menu then lacks
 * categories and stored values stay as they were.
 */
package com.prinorex.paharivideo;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.EditText;

import com.prinorex.paharivideo.fragment.FavouriteFragment;
import com.prinorex.paharivideo.fragment.HomeFragment;
import com.prinorex.paharivideo.model.Category;
import com.prinorex.paharivideo.model.Setting;
import com.prinorex.paharivideo.navigation.NavigationManager;
import com.prinorex.paharivideo.service.ApiClient;
import com.prinorex.paharivideo.service.ApiService;
import com.prinorex.paharivideo.util.Util;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: a keyword field above the feed on show, and a menu that picks the feed.
 */
public class MainActivity extends FragmentActivity implements NavigationManager {

    /**
     * Read by HomeFragment when it asks for a page.
     */
    public static String filterKeyword = "";
    /**
     * Set only when Search is chosen, before the new fragment is made. Like filterKeyword it is
     * static, so it outlives this activity and keeps its last value until overwritten.
     */
    public static String searchKeyword = "";

    // Menu ids besides HomeFragment's feed ids, which keep their values.
    private static final int FAVOURITES = -1;
    /**
     * Negative, so it cannot clash with the positive feed ids this class adds (1000, 2001 to
     * 2009).
     */
    private static final int FILTER = -2;
    /**
     * A menu group id, not an item id. Subcategory items go in this group so that
     * onOptionsItemSelected can tell them apart from category entries, which stay in group 0.
     */
    private static final int SUBCATEGORY = 1;

    /**
     * Made in onCreate, before any request is sent.
     */
    ApiService apiService = null;
    EditText keyword;
    /**
     * Stays null until the first non-empty categories answer. Until then, onCreateOptionsMenu adds
     * no category submenus.
     */
    ArrayList<Category> categories = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        keyword = findViewById(R.id.keyword);
        // Must come before the requests below, which all go through this service.
        apiService = ApiClient.getClient().create(ApiService.class);

        // Null only on a first creation. After a recreation the fragment manager restores the feed
        // itself, so adding one here would show a second feed. Skipping these calls also keeps to
        // one settings request per launch.
        if (savedInstanceState == null) {
            // 1000 is the Home menu id. No back-stack entry, so Back from the home feed leaves the
            // activity instead of emptying the container.
            defaultFragment(1000, false);
            // Once per launch: the user's id, then the settings, which count this open.
            if (Util.getUserId(this).isEmpty()) {
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // Settings are not fetched here, because they send the stored user id, which is
                // still empty. UserIdCallback fetches them after saving the id.
                apiService.getUserId(deviceId).enqueue(new UserIdCallback());
            } else {
                getSettings();
            }
        }
        // Outside the check above: the categories are not kept in saved state, so every creation
        // fetches them again.
        apiService.getCategories().enqueue(new CategoriesCallback());
    }

    private void getSettings() {
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new SettingCallback());
    }

    @Override
    public void defaultFragment(int selectedMenuItem, boolean addToBackStack) {
        show(HomeFragment.newInstance(selectedMenuItem, true), addToBackStack);
    }

    @Override
    public void favouriteFragment() {
        show(FavouriteFragment.newInstance(), true);
    }

    private void show(Fragment fragment, boolean addToBackStack) {
        // replace removes whatever fragment the container held, so only one feed is ever attached
        // there.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToBackStack) {
            // With an entry on the back stack, Back restores the feed that was shown before.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The order of adds is the display order, and the fixed entries always come before the
        // category submenus.
        menu.add(0, 1000, 0, R.string.home);
        menu.add(0, 2001, 0, R.string.hd);
        menu.add(0, 2002, 0, R.string.trending);
        menu.add(0, 2009, 0, R.string.latest);
        menu.add(0, 2003, 0, R.string.history);
        menu.add(0, FAVOURITES, 0, R.string.favourites);
        menu.add(0, HomeFragment.SEARCH, 0, R.string.search);
        menu.add(0, FILTER, 0, R.string.filter);
        // The system calls this method again after invalidateOptionsMenu. The first build has no
        // categories, and a later build adds them.
        if (categories != null) {
            for (Category category : categories) {
                SubMenu subMenu = menu.addSubMenu(category.getName());
                // Each submenu opens with the category itself in group 0. Choosing it falls to the
                // final else branch and goes through defaultFragment, while its subcategories use
                // group SUBCATEGORY.
                subMenu.add(0, category.getId(), 0, category.getName());
                for (Category subcategory : category.getSubcategories()) {
                    subMenu.add(SUBCATEGORY, subcategory.getId(), 0, subcategory.getName());
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A submenu header only opens its submenu; false leaves that to the system.
        if (item.hasSubMenu()) {
            return false;
        } else if (id == FAVOURITES) {
            favouriteFragment();
        } else if (id == FILTER) {
            // Filter keeps the fragment on screen and reloads it instead. The cast requires the
            // container's fragment to implement OnRefreshListener, or it throws
            // ClassCastException.
            filterKeyword = keyword.getText().toString();
            ((SwipeRefreshLayout.OnRefreshListener) getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        } else if (item.getGroupId() == SUBCATEGORY) {
            // Subcategory feeds are made with false as the second argument, unlike every feed
            // shown through defaultFragment.
            show(HomeFragment.newInstance(id, false), true);
        } else {
            if (id == HomeFragment.SEARCH) {
                // Written before the fragment is made, so the fragment finds the keyword when it
                // loads. Other menu ids leave the old value in place.
                searchKeyword = keyword.getText().toString();
            }
            // Fixed feeds, Search and category entries all end up here, and each is put on the
            // back stack. MenuTest relies on Back after a search returning to the home feed.
            defaultFragment(id, true);
        }
        return true;
    }

    class UserIdCallback implements Callback<String> {

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (response.body() != null) {
                // The id is saved first so that getSettings sends it. An answer with no body
                // stores nothing, so the next launch asks again.
                Util.saveUserId(MainActivity.this, response.body());
                getSettings();
            }
        }

        /**
         * A failure stores no id and fetches no settings for this launch. The next launch finds
         * the id still empty and retries.
         */
        @Override
        public void onFailure(Call<String> call, Throwable t) {
        }
    }

    class SettingCallback implements Callback<Setting> {

        @Override
        public void onResponse(Call<Setting> call, Response<Setting> response) {
            if (response.body() != null) {
                // With no body, such as an error status, the settings saved earlier are kept.
                Util.saveSetting(MainActivity.this, response.body());
            }
        }

        @Override
        public void onFailure(Call<Setting> call, Throwable t) {
        }
    }

    class CategoriesCallback implements Callback<ArrayList<Category>> {

        @Override
        public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
            if (response.body() != null) {
                // Replaces the whole list, not merging it with the old one. invalidateOptionsMenu
                // then makes the system call onCreateOptionsMenu again with the new categories.
                categories = response.body();
                invalidateOptionsMenu();
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
        }
    }
}
