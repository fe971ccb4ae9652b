/*
 * A launch screen that fills a progress bar from 0 to 100 over three seconds with a decelerating
 * curve. When the animation ends it starts the Keeper activity and finishes itself, so pressing
 * back does not return here.
 */
package eren.best.skins;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class Far extends AppCompatActivity {

    /**
     * These fields are public and static, so other code can change the range or the duration
     * before onCreate runs.
     */
    public static int happyEnd = 100;
    public static int happyStart = 0;
    public static int durat = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_first);
        animateProgress();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private void animateProgress(){
        ProgressBar progressBar = findViewById(R.id.habits);

        ObjectAnimator va;
        // ofArgb interpolates each 8-bit colour channel separately. Values from 0 to 100 fit in
        // the lowest channel, so the progress moves like a plain integer.
        va = ObjectAnimator.ofArgb(progressBar, "progress", happyStart, happyEnd);

        va.setDuration(durat);
        va.setInterpolator(new DecelerateInterpolator());
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // An Animator also calls onAnimationEnd after a cancel, so the next screen opens in
            // that case too.
            @Override
            public void onAnimationEnd(Animator animation) {
                Intent intent = new Intent(Far.this, Keeper.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.start();
    };
}
