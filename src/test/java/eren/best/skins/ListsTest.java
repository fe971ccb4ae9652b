/*
 * Robolectric tests for Keeper's list screens, run against an emptied Paper store. They check that
 * the first launch seeds the skin names and an all-zero favs list without overwriting an existing
 * one. They check that the two tab buttons swap AllSkins and FavsSkins in place_for_lists_of_skins
 * and toggle which buttons show. They check that stars flip a skin's entry in favs and switch its
 * colour between blue and orange, and that the favourites list shows only flagged skins. Finally,
 * AutofitRecyclerView must pick its column count from its width, with a floor of two.
 */
package eren.best.skins;

import static eren.best.skins.Screens.BLUE;
import static eren.best.skins.Screens.ORANGE;
import static eren.best.skins.Screens.click;
import static eren.best.skins.Screens.color;
import static eren.best.skins.Screens.launchKeeper;
import static eren.best.skins.Screens.list;
import static eren.best.skins.Screens.row;
import static eren.best.skins.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** Keeper's first launch and tabs, all skins, favourites and the grid's columns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsTest {
    /**
     * The order the store keeps; favs entries line up with these names by index.
     */
    private static final List<String> NAMES = Arrays.asList("crimson.png", "forest.png", "violet.png");

    @Before
    public void freshStore() {
        Screens.freshStore();
    }

    private static List<Integer> favs() {
        // Reads straight from the store, so each check sees what was saved rather than what the
        // screen shows.
        return Paper.book().read("favs");
    }

    @Test
    public void firstLaunchSeedsTheStoreOnceAndTabsSwapTheLists() {
        Keeper keeper = launchKeeper();
        assertEquals(NAMES, Paper.book().read("names"));
        assertEquals(Arrays.asList(0, 0, 0), favs());
        assertTrue(shown(keeper, R.id.place_for_lists_of_skins) instanceof AllSkins);

        // Overwriting favs before a second launch shows that seeding does not reset existing flags
        // on every start.
        Paper.book().write("favs", Arrays.asList(0, 1, 0));
        launchKeeper();
        assertEquals(Arrays.asList(0, 1, 0), favs());

        // Tapping the inactive favourites button shows FavsSkins. It also shows the active
        // favourites button and hides both the inactive one and the active skins button.
        click(keeper.findViewById(R.id.no_active_favButton));
        assertTrue(shown(keeper, R.id.place_for_lists_of_skins) instanceof FavsSkins);
        assertEquals(View.VISIBLE, keeper.findViewById(R.id.active_favButton).getVisibility());
        assertEquals(View.GONE, keeper.findViewById(R.id.no_active_favButton).getVisibility());
        assertEquals(View.GONE, keeper.findViewById(R.id.active_skinsButton).getVisibility());

        click(keeper.findViewById(R.id.no_active_skinsButton));
        assertTrue(shown(keeper, R.id.place_for_lists_of_skins) instanceof AllSkins);
        assertEquals(View.VISIBLE, keeper.findViewById(R.id.active_skinsButton).getVisibility());
        assertEquals(View.VISIBLE, keeper.findViewById(R.id.no_active_favButton).getVisibility());
    }

    @Test
    public void allSkinsStarsEverySkinAndOpensItsDetail() {
        Keeper keeper = launchKeeper();
        assertEquals(3, list(keeper).getAdapter().getItemCount());
        ImageView star = row(keeper, 1).findViewById(R.id.fiveSt);
        // An unflagged skin's star is blue, judged by the centre pixel of its bitmap.
        assertEquals(BLUE, color(star));
        assertNotNull(((ImageView) row(keeper, 1).findViewById(R.id.lBmp)).getDrawable());

        click(star);
        // Starring row 1 sets index 1 to 1 and leaves the other entries at 0.
        assertEquals(Arrays.asList(0, 1, 0), favs());
        assertEquals(ORANGE, color(row(keeper, 1).findViewById(R.id.fiveSt)));
        click(row(keeper, 1).findViewById(R.id.fiveSt));
        assertEquals(Arrays.asList(0, 0, 0), favs());

        click(row(keeper, 2));
        Fragment detail = shown(keeper, R.id.place_for_installator);
        assertTrue(detail instanceof Installator);
        // Opening row 2 passes that row's position and file name to Installator as arguments.
        assertEquals(2, detail.getArguments().getInt(Keeper.posit));
        assertEquals("violet.png", detail.getArguments().getString(Keeper.nameS));
    }

    @Test
    public void favouritesShowOnlyFlaggedSkinsAndDropUnstarredOnes() {
        Keeper keeper = launchKeeper();
        click(row(keeper, 1).findViewById(R.id.fiveSt));
        click(row(keeper, 2).findViewById(R.id.fiveSt));
        click(keeper.findViewById(R.id.no_active_favButton));
        // After skins 1 and 2 are starred, the favourites tab lists two rows, and its row 0 is
        // skin 1.
        assertEquals(2, list(keeper).getAdapter().getItemCount());
        assertEquals(ORANGE, color(row(keeper, 0).findViewById(R.id.fiveSt)));

        click(row(keeper, 1));
        Fragment detail = shown(keeper, R.id.place_for_installator);
        // The argument is the skin's index in the full list, 2, not its row number 1 in
        // favourites.
        assertEquals(2, detail.getArguments().getInt(Keeper.posit));
        assertEquals("violet.png", detail.getArguments().getString(Keeper.nameS));
        // Pops the detail so the favourites list is the top screen again.
        keeper.getSupportFragmentManager().popBackStackImmediate();

        click(row(keeper, 0).findViewById(R.id.fiveSt));
        // Unstarring favourites row 0 clears skin 1's flag, leaving [0, 0, 1], and the list drops
        // to one row.
        assertEquals(Arrays.asList(0, 0, 1), favs());
        assertEquals(1, list(keeper).getAdapter().getItemCount());
    }

    @Test
    public void gridFitsColumnsToItsWidthButNeverFewerThanTwo() {
        // A 300 px column width is set through the attribute that the view reads when it is built.
        AutofitRecyclerView grid = new AutofitRecyclerView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.columnWidth, "300px").build());
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // 1080 px divided into 300 px columns gives 3, by integer division.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // 500 px fits only one 300 px column, but the count is raised to the floor of two.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
