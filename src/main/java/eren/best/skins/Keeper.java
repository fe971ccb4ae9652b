/*
 * Hosts the skin screens. On first launch it seeds Paper with the skin names from the preview
 * asset folder and an all-zero favorites list, then shows the full skin list. Two tab buttons swap
 * the all-skins and favorites screens in the same container, and callM and callMFav let a child
 * screen ask whichever list is shown to refresh.
 */
package eren.best.skins;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Keeper extends AppCompatActivity {

    private static final String PLAYMARKETURI = "https://play.google.com/store/apps/details?id=com.mojang.minecraftpe";

    /**
     * Fragment argument keys for the skin file name and its list position; the position indexes
     * the favs list.
     */
    public static String nameS = "name";
    public static String posit = "posit";
    /**
     * Asset URL prefix for Picasso. imageFolderName holds the previews and
     * ASSETS_SKINS_FOLDER_NAME holds the files exported under the same names.
     */
    public static String assets = "file:///android_asset/";
    public static String ASSETS_SKINS_FOLDER_NAME = "force";
    public static String imageFolderName = "bailey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.actxivxixty_main);

        SharedPreferences pref = getSharedPreferences("key", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();

        // Preference that marks seeding as done; it is set once seeding has run, so later launches
        // skip it.
        Boolean seeded = pref.getBoolean("key", false);

        LinearLayout skinsNoActive = findViewById(R.id.no_active_skinsButton);
        LinearLayout skinsActive = findViewById(R.id.active_skinsButton);
        LinearLayout favNoActive = findViewById(R.id.no_active_favButton);
        LinearLayout favActive = findViewById(R.id.active_favButton);

        // Each tab has an active and an inactive layout. A tap on the inactive one shows its
        // active twin, resets the other tab and replaces the list fragment.
        skinsNoActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favActive.setVisibility(View.GONE);
                favNoActive.setVisibility(View.VISIBLE);

                skinsActive.setVisibility(View.VISIBLE);
                skinsNoActive.setVisibility(View.GONE);

                Keeper.this.getSupportFragmentManager().
                        beginTransaction().replace(R.id.place_for_lists_of_skins, new AllSkins())
                        .commit();
            }
        });

        favNoActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                favActive.setVisibility(View.VISIBLE);
                favNoActive.setVisibility(View.GONE);

                skinsActive.setVisibility(View.GONE);
                skinsNoActive.setVisibility(View.VISIBLE);

                Keeper.this.getSupportFragmentManager().
                        beginTransaction().replace(R.id.place_for_lists_of_skins, new FavsSkins())
                        .commit();
            }
        });

        // Paper must be initialised before any book is read or written, both here and in the child
        // screens.
        Paper.init(this);
        if(!seeded) {
            try {
                // One favorites entry per preview file, all 0, so entry i matches names[i]; e.g.
                // 40 previews give 40 zeros.
                final List<String> skinNames = Arrays.asList(getAssets().list(imageFolderName));
                final List<Integer> favorites = new ArrayList<>();

                for ( int i = 0; i < skinNames.size(); i++){
                    favorites.add(0);
                }

                // join keeps onCreate waiting until both lists are stored, so they exist before
                // the flag is set and the first list screen is added.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Paper.book().write("favs",favorites);
                        Paper.book().write("names",skinNames);
                    }
                });
                thread.start();
                thread.join();
            } catch (InterruptedException | IOException e) {
                e.printStackTrace();
            }

            editor.putBoolean("key", true);
            editor.apply();
            Log.e("per11son","wri11te");
        }
            // The full list is shown on every creation, whether or not seeding ran.
            getSupportFragmentManager().
                    beginTransaction().replace(R.id.place_for_lists_of_skins, new AllSkins())
                    .commit();
    }


    /**
     * Refreshes the container only when it holds AllSkins; for any other fragment the failed cast
     * is caught and printed.
     */
    public void callM(){
        try {
            AllSkins screen = (AllSkins) getSupportFragmentManager().findFragmentById(R.id.place_for_lists_of_skins);
            screen.transferClick();
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * Same as callM, for the favorites screen.
     */
    public void callMFav(){
        try {
            FavsSkins screen = (FavsSkins) getSupportFragmentManager().findFragmentById(R.id.place_for_lists_of_skins);
            screen.transferClick();
        }
        catch (ClassCastException e){
           e.printStackTrace();
        }
    }

}
