/*
 * Loads the image with Glide into one ImageView and routes every touch on it through two
 * detectors. The scale detector always sees the touch first, and the plain gesture detector sees
 * it only while no pinch is in progress, so a pinch is not read as a scroll or a tap. Zoom and pan
 * both go into one Matrix, and the view switches to the MATRIX scale type when the first pinch
 * starts.
 */
package com.calmemex.wxsproject.utils.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.calmemex.wxsproject.R;

/**
 * Full-screen viewer of one image (extra "imagePath", a URL or file path). Two fingers zoom
 * (1x to 5x), one finger moves the zoomed image, a tap closes the screen.
 */
public class PinchImageActivity extends AppCompatActivity {

    private static final float MAX_SCALE = 5f;

    private ImageView imageView;
    private final Matrix matrix = new Matrix();
    /**
     * Current zoom of the matrix relative to the fit-centre placement, kept between 1 and
     * MAX_SCALE.
     */
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_image);
        imageView = findViewById(R.id.pinch_image);
        String imagePath = getIntent().getStringExtra("imagePath");
        Glide.with(this).load(imagePath).into(imageView);

        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        useMatrix();
                        float factor = detector.getScaleFactor();
                        // The step is clamped so the total stays in range. At scale 4, a factor of
                        // 1.5 would give 6, so newScale becomes 5 and the factor actually applied
                        // is 1.25.
                        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                        factor = newScale / scale;
                        scale = newScale;
                        // Scaling about the fingers' focus point keeps the spot between them in
                        // place on the screen.
                        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        imageView.setImageMatrix(matrix);
                        return true;
                    }
                });
        final GestureDetector gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // Panning works only when zoomed in, so at 1x the image stays where the
                        // fit-centre placement put it.
                        if (scale > 1f) {
                            matrix.postTranslate(-distanceX, -distanceY);
                            imageView.setImageMatrix(matrix);
                        }
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (!scaleDetector.isInProgress()) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true keeps this view receiving the rest of each gesture.
                return true;
            }
        });
    }

    /**
     * Starts from the fit-center placement the first time the image is zoomed.
     */
    private void useMatrix() {
        // The check makes later pinches build on the accumulated matrix instead of copying the
        // view's matrix again.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }
}
