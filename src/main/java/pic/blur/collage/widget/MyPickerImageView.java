/*
 * Draws an order badge over the base PickerImageView's image and stores the uri the cell shows, so
 * callers can read it back. setNumber stores the number without asking for a redraw.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;

import pic.blur.collage.mediapicker.widget.PickerImageView;

/**
 * Gallery cell that also knows the uri it shows and draws its 1-based selection number in a
 * badge at the top right; 0 draws no badge.
 */
public class MyPickerImageView extends PickerImageView {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private Uri uri;

    public MyPickerImageView(Context context) {
        this(context, null);
    }

    public MyPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        // Sized in sp through scaledDensity, so the user's font scale enlarges the badge too.
        badgePaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setNumber(int number) {
        // The new number appears only at the next redraw.
        this.number = number;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number > 0) {
            // The radius equals the text size: 12 sp at scaledDensity 3 is 36 px, so the centre
            // sits 43.2 px from the top and right edges.
            float radius = badgePaint.getTextSize();
            float cx = getWidth() - radius * 1.2f;
            float cy = radius * 1.2f;
            badgePaint.setColor(0xFF2196F3);
            canvas.drawCircle(cx, cy, radius, badgePaint);
            badgePaint.setColor(Color.WHITE);
            // Moving the baseline by half of ascent plus descent centres the digits vertically on
            // cy.
            canvas.drawText(String.valueOf(number), cx, cy - (badgePaint.ascent() + badgePaint.descent()) / 2, badgePaint);
        }
    }
}
