/*
 * Shows one skin's preview with two export actions and a favorite toggle. It reads the skin file
 * name and its list position from the fragment arguments, and loads the saved favorites list from
 * Paper before drawing the star. Export to gallery decodes the skin asset and writes it as a PNG
 * into shared image storage. Export to the game writes force.json and manifest.json next to a copy
 * of the skin in a private folder, zips that folder into a .mcpack, then opens it or the Minecraft
 * Play Store page. Both exports need storage permission first, and the exportToGallery flag tells
 * the permission result which export to resume.
 */
package eren.best.skins;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import eren.best.skins.databinding.FragmentInstallBinding;

import io.paperdb.Paper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Installator extends Fragment implements Touchable{
    FragmentInstallBinding fragmentInstallBinding;
    /**
     * Copy of the favorites entry at this skin's position, 0 or 1; the star toggle flips this
     * value and the list entry together.
     */
    private int currentFav = 0;
    /**
     * Loaded from the Paper key favs; index i belongs to the skin at list position i, in the order
     * Keeper seeded it.
     */
    private List<Integer> favorites;
    /**
     * Must carry both the name and posit entries, since onCreateView reads them directly.
     */
    Bundle arguments = null;
    /**
     * Skin file name without .png; it names the pack folder and the archive, and it is written
     * into both JSON files.
     */
    String packName = "";
    /**
     * Records which button asked for permission: true resumes the gallery copy after a grant,
     * false resumes the pack export.
     */
    boolean exportToGallery = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentInstallBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_install, container, false);
        View view = fragmentInstallBinding.getRoot();
        fragmentInstallBinding.setInstall(this);

        try {
            // The Paper read runs on a worker thread, but join blocks until it finishes, so
            // favorites is set before the lines below index into it.
            Thread thread = new Thread(() -> favorites = Paper.book().read("favs"));
            thread.start();
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        arguments = getArguments();
        Picasso.with(getContext()).load(Keeper.assets + Keeper.imageFolderName +
                separator() + arguments.getString(Keeper.nameS)).into(fragmentInstallBinding.mBmpBmp);
        // A nonzero entry shows the orange star, zero the blue one.
        Picasso.with(getContext()).
                load(favorites.get(arguments.getInt(Keeper.posit)) !=0 ? R.drawable.kk_star_orange
                        : R.drawable.ll_star_blue ).into(fragmentInstallBinding.bmpfiveStar);

        currentFav = favorites.get(arguments.getInt(Keeper.posit));

        // Example: knight.png becomes knight, giving the folder filesDir/knight and the archive
        // filesDir/knight.mcpack.
        packName = arguments.getString(Keeper.nameS).replaceAll(".png","");

        fragmentInstallBinding.exToG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the permission check so that a grant arriving later runs the gallery
                // copy.
                exportToGallery  = true;
                if (hasStoragePermission(getActivity())){
                    try {
                        copyToGallery(arguments.getString(Keeper.nameS), getActivity());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else requestStoragePermission();
            }
        });

        fragmentInstallBinding.exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared so that a grant arriving later runs the pack export instead of the
                // gallery copy.
                exportToGallery = false;
                if (hasStoragePermission(getActivity())){
                    new  ImportToMineCraftWholeJob().execute();
                }
                else requestStoragePermission();
            }
        });


        // After the toggle, the host activity is asked to refresh both list screens; only the one
        // currently shown accepts, because Keeper catches the ClassCastException raised for the
        // other.
        fragmentInstallBinding.bmpfiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These only swap the star image and are posted to the UI thread from the worker
                // below.
                Runnable makeItNotFavorite = new Runnable() {
                    @Override
                    public void run() {
                        fragmentInstallBinding.bmpfiveStar.setImageDrawable( Objects.requireNonNull(getActivity())
                                .getResources().getDrawable(R.drawable.ll_star_blue));
                    }
                };

                Runnable makeItFavorite = new Runnable() {
                    @Override
                    public void run() {
                        fragmentInstallBinding.bmpfiveStar.setImageDrawable( Objects.requireNonNull(getActivity())
                                .getResources().getDrawable(R.drawable.kk_star_orange));
                    }
                };

                try {
                    // Flips the entry between 1 and 0 in both favorites and currentFav, posts the
                    // matching image, then saves the whole list under favs. join waits for the
                    // save, but the posted image change may run after it returns.
                    Thread thread = new Thread( ()-> {
                            if (currentFav == 1){
                                favorites.set( arguments.getInt(Keeper.posit),0);
                                currentFav = 0;

                                getActivity().runOnUiThread(makeItNotFavorite);

                            }
                            else{
                                favorites.set( arguments.getInt(Keeper.posit),1);
                                currentFav = 1;
                                getActivity().runOnUiThread(makeItFavorite);
                            }
                            Paper.book().write("favs",favorites); });
                    thread.start();
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ((Keeper)getActivity()).callM();
                ((Keeper)getActivity()).callMFav();
            }
        });

        return view;
    }

    /**
     * Both Touchable callbacks are empty; this screen wires its own clicks in onCreateView.
     */
    @Override
    public void mainClick(int position) {
    }

    @Override
    public void starClick(int position) {

    }


    /**
     * Runs the whole game export in doInBackground: it writes the JSON files and the skin copy,
     * zips the folder, then starts the install intent. As a raw AsyncTask it takes and returns
     * plain Objects, and it returns null.
     */
    class ImportToMineCraftWholeJob extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] objects) {
            // force.json text with one skin entry whose texture is fxro.png; after the rename
            // below the texture matches the copied skin file, e.g. knight.png.
            String textMan = openBrace() + "  \"geometry\": \"skinpacks/force.json\",\n" +
                    "  \"localization_name\": \"fxro\",\n" +
                    "  \"serialize_name\": \"fxro\",\n" +
                    "  \"force\": [\n" +
                    "    {\n" +
                    "      \"geometry\": \"geometry.humanoid.custom\",\n" +
                    "      \"localization_name\": \"current\",\n" +
                    "      \"texture\": \"fxro.png\",\n" +
                    "      \"type\": \"free\"\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";

            // manifest.json text with a header and one skin_pack module, each carrying a fixed
            // uuid string and version 1.0.0.
            String textMani = openBrace() + "  \"format_version\": 1,\n" +
                    "  \"header\": {\n" +
                    "    \"name\": \"fxro\",\n" +
                    "    \"uuid\": \"602105e9\",\n" +
                    "    \"version\": [\n" +
                    "      1,\n" +
                    "      0,\n" +
                    "      0\n" +
                    "    ]\n" +
                    "  },\n" +
                    "  \"modules\": [\n" +
                    "    {\n" +
                    "      \"type\": \"skin_pack\",\n" +
                    "      \"uuid\": \"7c92786c\",\n" +
                    "      \"version\": [\n" +
                    "        1,\n" +
                    "        0,\n" +
                    "        0\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ]\n" +
                    "}";

            // Every fxro becomes packName. For knight, localization_name and serialize_name become
            // knight and the texture becomes knight.png.
            textMan = textMan.replaceAll("fxro", packName);

            textMani = textMani.replaceAll("fxro", packName);
            // Both fixed uuid strings are replaced with new random UUIDs on every export, so the
            // header and module ids differ from each other and from earlier exports.
            textMani = textMani.replaceAll(
                    "602105e9", UUID.randomUUID().toString());
            textMani = textMani.replaceAll(
                    "7c92786c", UUID.randomUUID().toString());


            // Each writeJob call also copies the skin PNG into the pack folder, so after these two
            // calls the folder holds force.json, manifest.json and the skin image.
            writeJob(getActivity(),"force.json", textMan, packName);
            writeJob(getActivity(),"manifest.json", textMani, packName);

            try{
                File file = new File(getActivity().getFilesDir() +
                        separator() + packName);
                // file.list() names every file in filesDir/packName, including any left from
                // earlier exports of the same skin, and all of them go into packName.mcpack as
                // flat entries.
                zipFiles(file.toString() + separator(), file.list(),
                        getActivity().getFilesDir() +
                                separator() + packName + packExtension());
                // Reached only if zipping succeeded; otherwise the exception is logged and nothing
                // is opened.
                installPack();
            }
            catch (Exception e){
                Log.e("fileTozip", e.toString());
            }

            return null;
        }

        /**
         * Creates filesDir/packName if it is absent, writes the text into fileToWriteIn
         * (FileWriter overwrites any earlier file), then copies the skin PNG beside it. Failures
         * are only printed, so the caller carries on.
         */
        public void writeJob(Context context, String fileToWriteIn, String fileEnterData, String packName){
            File direct = new File(context.getFilesDir(), packName);
            if (!direct.exists()) {
                direct.mkdir();
            }
            try {
                File file = new File(direct, fileToWriteIn);
                FileWriter writer = new FileWriter(file);
                writer.append(fileEnterData);
                writer.flush();
                writer.close();

                copySkinPng(direct);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Streams the file of the same name from the skins asset folder into the given folder, 1
         * KB at a time, until read returns no bytes.
         */
        public void copySkinPng(File directoryToCopy) throws IOException {
            OutputStream myOutput = new FileOutputStream(directoryToCopy + separator() + arguments.getString(Keeper.nameS));
            byte[] buffer = new byte[1024];
            int length;
            InputStream myInput = getActivity().getAssets().open(Keeper.ASSETS_SKINS_FOLDER_NAME + separator()
                    + arguments.getString(Keeper.nameS));
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myInput.close();
            myOutput.flush();
            myOutput.close();
        }

        /**
         * Builds a content URI for filesDir/packName.mcpack through the FileProvider whose
         * authority is the package name plus .newprov, and grants read access so the app handling
         * ACTION_VIEW can open the private file.
         */
        private void openPack(){
            final File filesDir = new File(getActivity().getFilesDir(), "");
            File packFile = new File(filesDir.getPath(), packName + packExtension());
            Uri uri = FileProvider.getUriForFile(getActivity(),
                    getActivity().getPackageName() + ".newprov", packFile);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(uri,"application/octet-stream");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);
        }

        /**
         * If Minecraft is installed the pack is opened; otherwise its Play Store page is shown and
         * the pack stays in private storage.
         */
        private void installPack(){
            if (isMinecraftInstalled(getContext())){
                openPack();
                return;
            }

            Intent googlePlayIntent = new Intent();
            googlePlayIntent.setAction(Intent.ACTION_VIEW);
            googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            googlePlayIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe"));
            startActivity(googlePlayIntent);
        }

        private String openBrace(){
            return "{\n";
        }
        private String packExtension(){
            return ".mcpack";
        }
    }

    /**
     * Pops the top entry of the host activity's fragment back stack.
     */
    public void close(){
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Decodes the skin asset to a Bitmap and re-encodes it as PNG into shared storage, then shows
     * a toast. On Android Q and later it inserts a MediaStore image row named without the
     * extension; earlier versions write the file under its full name into the public DCIM folder,
     * creating the folder if it is missing.
     */
    public static void copyToGallery(String name, Context context)
            throws IOException {

        AssetManager assetManager = context.getAssets();
        String newFileName = name.
                replaceAll(".png","");

        InputStream myInput = assetManager.open(Keeper.ASSETS_SKINS_FOLDER_NAME + separator()
                + name);

        Bitmap bitmap = BitmapFactory.decodeStream(myInput);
        myInput.close();
        OutputStream fos = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues);

            fos = resolver.openOutputStream(imageUri);
        }
        else{
            String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + File.separator;
            File file = new File(imagesDir);
            if (!file.exists()) {
                file.mkdir();
            }
            File image = new File(imagesDir, name);
            fos = new FileOutputStream(image);
        }

        try {
            // The finally closes the output even when compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }

        Toast.makeText(context, R.string.espirt_to_ga_suc, Toast.LENGTH_SHORT).show();
    }


    /**
     * Handles request code 313 from requestStoragePermission. Only the first result, the write
     * permission, is checked, and exportToGallery picks which export to resume; a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 313) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!exportToGallery) {
                    new ImportToMineCraftWholeJob().execute();
                }
                else {
                    try {
                        copyToGallery(arguments.getString(Keeper.nameS),
                                Objects.requireNonNull(getActivity()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Writes each named file, read from directory + name, as one entry of a new zip at
     * zippedFileName, replacing any existing file. Entry names keep only the part after the last
     * slash, so the archive is flat. directory must end with a slash, as the export task passes
     * it.
     */
    public static void zipFiles(String directory, String[] filesNames, String zippedFileName) throws IOException {
        FileOutputStream fos = new FileOutputStream(zippedFileName);
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

        try {
            // 6 KB buffer reused for every file; each BufferedInputStream is given the same size.
            byte bytes[] = new byte[6*1024];
            for (int i=0; i < filesNames.length; i++) {
                FileInputStream fis = new FileInputStream(directory + filesNames[i]);
                BufferedInputStream bis = new BufferedInputStream(fis, bytes.length);
                int bytesRead;
                try {
                    ZipEntry entry = new ZipEntry(
                            filesNames[i].substring(filesNames[i].lastIndexOf(separator()) + 1));

                    zos.putNextEntry(entry);

                    while ((bytesRead = bis.read(bytes, 0, bytes.length)) != -1) {
                        zos.write(bytes, 0, bytesRead);
                    }
                } finally {
                    // Each input is closed here even when copying throws; the outer finally closes
                    // the zip stream, which also closes the file stream it wraps.
                    bis.close();
                }
            }
        } finally {
            zos.close();
        }
    }

    /**
     * True only when both write and read external storage are granted.
     */
    public static boolean hasStoragePermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // The answer comes back to onRequestPermissionsResult under code 313.
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 313);
    }

    /**
     * Scans every installed application for the Minecraft package name.
     */
    private static boolean isMinecraftInstalled(Context context)
    {
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(PackageManager.GET_META_DATA))
            if (info.packageName.equals("com.mojang.minecraftpe"))
                return true;
        return false;
    }

    /**
     * Slash used to build asset paths and file paths, and to split zip entry names.
     */
    private static String separator () {
        return "/";
    }

}
