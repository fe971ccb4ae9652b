/*
 * Robolectric tests, with native graphics so bitmaps hold real pixels, for the skin detail
 * fragment that Keeper shows in place_for_installator. Each test starts from an emptied Paper
 * store and a newly launched Keeper, then opens the first skin's detail from the list and acts on
 * it. The star flips that skin's flag in the stored favs list, and the gallery button asks for
 * storage and writes the PNG through MediaStore. The export button builds an .mcpack archive in
 * the files dir and sends a view intent either to Minecraft or to its store page. The static
 * zipFiles helper is also tested on its own in a temporary folder.
 */
package eren.best.skins;

import static eren.best.skins.Screens.BLUE;
import static eren.best.skins.Screens.ORANGE;
import static eren.best.skins.Screens.click;
import static eren.best.skins.Screens.color;
import static eren.best.skins.Screens.launchKeeper;
import static eren.best.skins.Screens.row;
import static eren.best.skins.Screens.settle;
import static eren.best.skins.Screens.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The skin detail screen: its star and close, the gallery and Minecraft. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstallatorTest {
    /**
     * Order matters, because the request and the grant are compared element by element against
     * this array.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Gives the zip test a scratch directory that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Keeper keeper;

    @Before
    public void openKeeper() {
        // Must run before the launch, so that Keeper seeds its lists into an empty store.
        Screens.freshStore();
        keeper = launchKeeper();
    }

    /** Opens the detail of the first skin (crimson.png) from the list. */
    private Fragment openDetail() {
        // Row 0 is the first skin in seeded order, and Screens.click settles afterwards so the
        // fragment transaction has run.
        click(row(keeper, 0));
        return shown(keeper, R.id.place_for_installator);
    }

    @Test
    public void detailStarShowsAndTogglesTheFlagAndCloseReturnsToTheList() {
        // Starring the skin in the list first sets favs to [1, 0, 0], so the detail opens with its
        // star already orange.
        click(row(keeper, 0).findViewById(R.id.fiveSt));
        Fragment detail = openDetail();
        ImageView star = detail.getView().findViewById(R.id.bmpfiveStar);
        assertEquals(ORANGE, color(star));

        click(star);
        // One click clears the flag to [0, 0, 0] and turns both the detail star and the list row's
        // star blue.
        assertEquals(Arrays.asList(0, 0, 0), Paper.book().read("favs"));
        assertEquals(BLUE, color(star));
        assertEquals(BLUE, color(row(keeper, 0).findViewById(R.id.fiveSt)));
        click(star);
        assertEquals(Arrays.asList(1, 0, 0), Paper.book().read("favs"));
        assertEquals(ORANGE, color(star));

        // The first child of the detail's root acts as its close control. After the click the
        // detail container is empty and the list container still holds AllSkins.
        click(((ViewGroup) detail.getView()).getChildAt(0));
        assertNull(shown(keeper, R.id.place_for_installator));
        assertTrue(shown(keeper, R.id.place_for_lists_of_skins) instanceof AllSkins);
    }

    @Test
    public void galleryAsksForStorageAndSavesThePngOnceGranted() {
        Fragment detail = openDetail();
        click(detail.getView().findViewById(R.id.exToG));
        // Without a grant, the first click only requests both storage permissions and shows no
        // toast.
        ShadowActivity.PermissionsRequest request = shadowOf(keeper).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        assertNull(ShadowToast.getLatestToast());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Captures the bytes written to the URI that the first MediaStore insert is expected to
        // return, the images URI with /1 appended.
        shadowOf(keeper.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The grant is recorded in the shadow application before the result is delivered, so a
        // permission check made during the save passes.
        keeper.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();

        ContentValues values = shadowOf(keeper.getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The display name drops the .png extension of crimson.png.
        assertEquals("crimson", values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        Bitmap png = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // Decodes the written bytes and checks the pixel at (32, 32) against a fixed ARGB value,
        // which shows real image data was saved rather than an empty stream.
        assertEquals(0xFFC62828, png.getPixel(32, 32));
        assertEquals(keeper.getString(R.string.espirt_to_ga_suc), ShadowToast.getTextOfLatestToast());
    }

    /** Grants storage, runs the export's AsyncTask to its end and returns the activity it starts. */
    private Intent export() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Runs AsyncTask work inline on the calling thread, so the archive is complete and the
        // activity has started by the time click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(openDetail().getView().findViewById(R.id.exportButton));
        return shadowOf(keeper).getNextStartedActivity();
    }

    private static String text(ZipFile zip, String name) throws Exception {
        try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty entry would make it throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void installBuildsTheFlatPackAndHandsItToMinecraft() throws Exception {
        // Registering a package under Minecraft's package name makes the app see Minecraft as
        // installed.
        PackageInfo minecraft = new PackageInfo();
        minecraft.packageName = "com.mojang.minecraftpe";
        minecraft.applicationInfo = new android.content.pm.ApplicationInfo();
        minecraft.applicationInfo.packageName = minecraft.packageName;
        shadowOf(keeper.getPackageManager()).installPackage(minecraft);

        Intent view = export();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The archive is shared through the app's file provider under the skin's name with an
        // .mcpack extension, and the read grant lets the receiving app open it.
        assertEquals("content://eren.best.skins.newprov/files/crimson.mcpack", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        try (ZipFile zip = new ZipFile(new File(keeper.getFilesDir(), "crimson.mcpack"))) {
            Map<String, ZipEntry> entries = new HashMap<>();
            zip.stream().forEach(entry -> entries.put(entry.getName(), entry));
            // Exactly three entries, the two JSON files and the skin PNG, all at the archive's top
            // level.
            assertEquals(3, entries.size());
            assertTrue(entries.keySet().containsAll(Arrays.asList("force.json", "manifest.json", "crimson.png")));
            String manifest = text(zip, "manifest.json");
            // None of these three fixed fragments may appear in the written manifest.
            assertFalse(manifest.contains("fxro") || manifest.contains("602105e9") || manifest.contains("7c92786c"));
            assertTrue(manifest.contains("\"name\": \"crimson\""));
            // Splitting on the uuid key gives three pieces only when the manifest holds exactly
            // two uuid values. The first 36 characters after each key are parsed, and the two
            // values must differ.
            String[] uuids = manifest.split("\"uuid\": \"");
            assertEquals(3, uuids.length);
            assertFalse(UUID.fromString(uuids[1].substring(0, 36)).equals(UUID.fromString(uuids[2].substring(0, 36))));
            assertTrue(text(zip, "force.json").contains("\"texture\": \"crimson.png\""));
            try (InputStream packed = zip.getInputStream(entries.get("crimson.png"));
                 InputStream asset = keeper.getAssets().open("force/crimson.png")) {
                // The packed PNG must match the asset under force/ byte for byte.
                assertArrayEquals(asset.readAllBytes(), packed.readAllBytes());
            }
        }
    }

    @Test
    public void installWithoutMinecraftOpensItsStorePage() {
        // With no Minecraft package installed, the export opens Minecraft's Play Store page
        // instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe",
                export().getDataString());
    }

    @Test
    public void zipFilesStoresEntriesFlatUnderTheirLastName() throws Exception {
        // Builds a folder with one top-level file and one file in a subfolder, each holding its
        // own relative path as content.
        File dir = folder.newFolder("pack");
        new File(dir, "inner").mkdir();
        for (String name : new String[] {"one.json", "inner/two.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(name.getBytes("UTF-8"));
            }
        }
        File zipped = new File(folder.getRoot(), "pack.mcpack");
        // Passes the folder path with a trailing slash, together with names relative to it.
        Installator.zipFiles(dir + "/", new String[] {"one.json", "inner/two.png"}, zipped.toString());
        try (ZipFile zip = new ZipFile(zipped)) {
            // Entries keep the order of the names array and are stored under their last path
            // segment, so inner/two.png becomes two.png.
            assertEquals(Arrays.asList("one.json", "two.png"),
                    Arrays.asList(zip.stream().map(ZipEntry::getName).toArray()));
            // The content shows that two.png was read from the nested file.
            assertEquals("inner/two.png", text(zip, "two.png"));
        }
    }
}
