package eren.best.skins;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.paperdb.Paper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Steps that the tests share: a fresh store, Keeper as the app opens it, and what a screen shows. */
final class Screens {
    /**
     * Star tints: orange means a favourite and blue means not.
     */
    static final int ORANGE = 0xFFFF9800;
    static final int BLUE = 0xFF2196F3;

    private Screens() {
    }

    /** Paper keeps its books across tests, so each test starts from an empty one. */
    static void freshStore() {
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    static Keeper launchKeeper() {
        Keeper keeper = Robolectric.buildActivity(Keeper.class).setup().get();
        // Keeper's images load off the main thread, so the method waits before returning.
        settle();
        return keeper;
    }

    /** Lets Picasso's threads finish and hands their results to the main looper. */
    static void settle() {
        // Each round sleeps 40 ms of real time and then runs 100 ms of looper time. That totals
        // about 0.4 s real and 1 s simulated.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static Fragment shown(Keeper keeper, int containerId) {
        return keeper.getSupportFragmentManager().findFragmentById(containerId);
    }

    static RecyclerView list(Keeper keeper) {
        return shown(keeper, R.id.place_for_lists_of_skins).getView().findViewById(R.id.main_list_shields);
    }

    static View row(Keeper keeper, int position) {
        // Throws a NullPointerException if the position has no laid-out view holder.
        return list(keeper).findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View view) {
        view.performClick();
        settle();
    }

    static int color(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads the centre pixel, so the tint must cover the middle of the bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
